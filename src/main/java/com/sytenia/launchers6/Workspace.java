/*
 * Extends PagedView with the desktop's pages, item lookup across the desktop and the dock, three
 * display states and gesture detection. Pages are CellLayouts made by addPage, and items are found
 * through each layout's ShortcutsContainer. Dock layouts come from the Launcher's Hotseat, so
 * setup must run before dock placement. dispatchTouchEvent decides per touch whether it is a
 * vertical swipe or a two-finger gesture, after which interception keeps the touch from the pages.
 * onSwipe, onRotateEnd, onTwoFingerEnd and onDoubleTap check a finished gesture against the flags
 * and thresholds and run the configured action through ComponentLauncher.
 */
package com.sytenia.launchers6;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.sytenia.launchers6.gesture.FlingDetector;
import com.sytenia.launchers6.gesture.RotationGestureDetector;
import com.sytenia.launchers6.gesture.TwoFingerGestureDetector;
import com.sytenia.launchers6.setting.prefs.GestureSettings;
import com.sytenia.launchers6.util.ComponentLauncher;

import java.util.ArrayList;

/**
 * The desktop: pages of CellLayout that the user swipes between, each page's items placed in its
 * cells.
 */
public class Workspace extends PagedView {
    static final int STATE_NORMAL = 0;
    /** A tap on a shortcut edits its swipe targets; the page outlines show. */
    static final int STATE_EDIT = 1;
    /** The desktop shrunk to an overview of itself. */
    static final int STATE_OVERVIEW = 2;

    private Launcher launcher;
    private int state = STATE_NORMAL;
    private View.OnLongClickListener longClickListener;

    public Workspace(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Workspace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        contentRefreshable = false;
        // Gesture flags and detectors are set up in the constructor, so the static flags follow
        // the settings as soon as a desktop is inflated.
        setupGestures(context);
    }

    /**
     * Needed before addInScreen places a dock item, because that path calls launcher.getHotseat
     * without a null check.
     */
    void setup(Launcher launcher) {
        this.launcher = launcher;
    }

    /** Whether the desktop shows its pages as usual, neither shrunk nor in a mode of its own. */
    public boolean isNormalState() {
        return state == STATE_NORMAL;
    }

    /** Removes every page and makes count empty ones. */
    void setPageCount(int count) {
        // Item views go with their pages, so items must be placed again with addInScreen
        // afterwards.
        removeAllViews();
        for (int i = 0; i < count; i++) {
            addPage();
        }
    }

    /** Adds an empty page after the last one. */
    void addPage() {
        CellLayout page = new CellLayout(getContext());
        // the desktop margin of the settings, in edge margins
        int margin = GestureSettings.getDesktopMargin(getContext())
                * LauncherAppState.getInstance().getGrid().getDeviceProfile().edgeMarginPx;
        // For example, a setting of 2 with an 8 px edge margin gives 16 px of padding on every
        // side.
        page.setPadding(margin, margin, margin, margin);
        // New pages take the listener last given to setOnLongClickListener, so pages added later
        // behave like the earlier ones.
        page.setOnLongClickListener(longClickListener);
        addView(page, new HotseatLayoutParams(HotseatLayoutParams.MATCH_PARENT, HotseatLayoutParams.MATCH_PARENT));
    }

    /** Long presses on the pages (on empty cells; item views have their own) go to the listener. */
    @Override
    public void setOnLongClickListener(View.OnLongClickListener listener) {
        // Stored rather than set on the workspace itself, so long presses reach the listener only
        // through the pages; the loop updates pages that already exist.
        longClickListener = listener;
        for (int i = 0; i < getChildCount(); i++) {
            getPageAt(i).setOnLongClickListener(listener);
        }
    }

    /**
     * Puts the view at the item's cell: on the dock for a dock item (whose position must be
     * normalised), otherwise on the desktop page of its screen. Returns false when there is no
     * such page or cell.
     */
    boolean addInScreen(View child, ItemInfo info) {
        CellLayout layout;
        int x;
        int y;
        // For a dock item, screenId holds its position in the dock, which the Hotseat turns into x
        // and y through getCellIndex and getOppositeIndex; hotseatPage picks the dock layout.
        if (info.container == ItemInfo.CONTAINER_HOTSEAT) {
            Hotseat hotseat = launcher.getHotseat();
            layout = hotseat.getLayoutById(info.hotseatPage);
            x = hotseat.getCellIndex((int) info.screenId);
            y = hotseat.getOppositeIndex((int) info.screenId);
        } else {
            // A screen without a page is refused and no page is created; for example, screenId 5
            // with 5 pages returns false.
            if (info.screenId < 0 || info.screenId >= getChildCount()) {
                return false;
            }
            layout = (CellLayout) getPageAt((int) info.screenId);
            x = info.cellX;
            y = info.cellY;
        }
        if (layout == null) {
            return false;
        }
        CellLayout.LayoutParams lp = new CellLayout.LayoutParams(x, y, info.spanX, info.spanY);
        // The item id, narrowed to int, is passed along, and the layout's own result is returned,
        // so a refusal there also gives false.
        return layout.addViewToCellLayout(child, -1, (int) info.id, lp);
    }

    /** The desktop and dock pages, in that order. */
    private ArrayList getAllLayouts() {
        ArrayList layouts = new ArrayList();
        for (int i = 0; i < getChildCount(); i++) {
            layouts.add(getPageAt(i));
        }
        // Before setup the dock is left out and only desktop pages are returned.
        Hotseat hotseat = launcher != null ? launcher.getHotseat() : null;
        if (hotseat != null) {
            for (int i = 0; i < hotseat.getChildCount(); i++) {
                layouts.add(hotseat.getLayoutAt(i));
            }
        }
        return layouts;
    }

    /** The item views of the desktop and the dock. */
    ArrayList getItemViews() {
        ArrayList views = new ArrayList();
        ArrayList layouts = getAllLayouts();
        for (int i = 0; i < layouts.size(); i++) {
            // Only children of each layout's ShortcutsContainer count as item views.
            ShortcutsContainer container = ((CellLayout) layouts.get(i)).getShortcutsContainer();
            for (int j = 0; j < container.getChildCount(); j++) {
                views.add(container.getChildAt(j));
            }
        }
        return views;
    }

    /** The view showing the item on the desktop or the dock, or null. */
    View getViewForTag(Object tag) {
        ArrayList views = getItemViews();
        for (int i = 0; i < views.size(); i++) {
            View view = (View) views.get(i);
            // Matches by identity, so the tag must be the very object the view carries, not an
            // equal copy.
            if (view.getTag() == tag) {
                return view;
            }
        }
        return null;
    }

    /**
     * The shortcut views on the desktop and the dock that open the same thing as the intent: the
     * same component, or for an intent without one, the same intent.
     */
    public ArrayList getViewsForIntent(Intent intent) {
        ArrayList result = new ArrayList();
        if (intent == null) {
            return result;
        }
        ComponentName component = intent.getComponent();
        ArrayList views = getItemViews();
        for (int i = 0; i < views.size(); i++) {
            View view = (View) views.get(i);
            if (!(view.getTag() instanceof ShortcutInfo)) {
                continue;
            }
            Intent itemIntent = ((ShortcutInfo) view.getTag()).intent;
            if (itemIntent == null) {
                continue;
            }
            // An intent with a component matches any shortcut whose intent names that component,
            // whatever its action or extras. An intent without one needs Intent.filterEquals,
            // which ignores extras.
            boolean same = component != null ? component.equals(itemIntent.getComponent())
                    : intent.filterEquals(itemIntent);
            if (same) {
                result.add(view);
            }
        }
        return result;
    }

    // Modes

    private static final float EDIT_SCALE = 0.9f;
    /**
     * EDIT_SCALE and OVERVIEW_SCALE are the sizes the desktop is drawn at in those states, 1 being
     * full size.
     */
    private static final float OVERVIEW_SCALE = 0.6f;

    /** Action 5, the default screen: brings the first page into view. */
    public void setSearchVisible(boolean visible) {
        // Hiding does nothing; only showing moves to page 0.
        if (visible) {
            snapToScreen(0);
        }
    }

    /** Turns edit mode on or off; a locked desktop, or one with editing switched off, is not edited. */
    public void setEditMode(boolean edit) {
        // Only switching edit mode on is refused, so a desktop locked while editing can still
        // leave edit mode.
        if (edit && (GestureSettings.isDesktopGestureBlocked(getContext()) || !GestureSettings.isDesktopEditingEnabled(getContext()))) {
            return;
        }
        setState(edit ? STATE_EDIT : STATE_NORMAL);
    }

    public boolean isEditMode() {
        return state == STATE_EDIT;
    }

    void setOverviewMode(boolean overview) {
        // With a single state field, switching the overview off always lands in the normal state,
        // even when edit mode was on.
        setState(overview ? STATE_OVERVIEW : STATE_NORMAL);
    }

    boolean isOverviewMode() {
        return state == STATE_OVERVIEW;
    }

    /** Back to the plain desktop from edit mode or the overview. */
    void exitMode() {
        setState(STATE_NORMAL);
    }

    private void setState(int newState) {
        // The state and the visuals change together: the overview scales to 0.6, edit mode to 0.9
        // and the normal state to 1, and page backgrounds are fully shown in either mode and
        // hidden in normal.
        state = newState;
        float scale = newState == STATE_OVERVIEW ? OVERVIEW_SCALE : newState == STATE_EDIT ? EDIT_SCALE : 1f;
        setScaleX(scale);
        setScaleY(scale);
        for (int i = 0; i < getChildCount(); i++) {
            ((CellLayout) getPageAt(i)).setBackgroundAlpha(newState == STATE_NORMAL ? 0f : 1f);
        }
    }

    // Desktop gestures: each runs the action the settings give it through ComponentLauncher.

    /**
     * Which gestures are watched. They follow the settings (a gesture with an action is on), and
     * the gesture picker turns them on as it saves a choice.
     */
    public static boolean swipeGestureEnabled;
    public static boolean pinchGestureEnabled;
    public static boolean doubleTapGestureEnabled;
    public static boolean twoFingerGestureEnabled;
    public static boolean rotateGestureEnabled;
    /** The shortcut whose swipe targets the gesture picker is choosing. */
    public static final SwipeEditHost editHost = new SwipeEditHost();

    /** A pinch ends with the fingers at most this part of their first distance (in), or at least its inverse (out). */
    static final float PINCH_RATIO = 0.7f;
    /** A rotation turns the fingers by at least this many degrees. */
    static final float ROTATE_DEGREES = 30f;
    /** Two fingers move up or down by at least this many dp. */
    static final int TWO_FINGER_DISTANCE = 50;

    private GestureDetector doubleTapDetector;
    private RotationGestureDetector rotationDetector;
    private TwoFingerGestureDetector twoFingerDetector;
    private FlingDetector flingDetector;
    private float downX;
    private float downY;
    /** The workspace took this touch for a swipe up or down. */
    private boolean verticalSwipe;
    /** The workspace took this touch for a gesture of two fingers. */
    private boolean multiTouch;
    /** A gesture of two fingers already ran for this touch. */
    private boolean multiTouchDone;
    /**
     * Finger distance in pixels when the second finger went down; the pinch ratio is measured
     * against it.
     */
    private float startSpan;
    /** The item view the swipe started on, or null. */
    private View swipedItem;

    /** Turns on the gestures that have an action in the settings. */
    static void readGestureFlags(Context context) {
        // A gesture is on when either of its directions has a non-zero action, so a swipe down
        // action alone turns swipeGestureEnabled on.
        swipeGestureEnabled = GestureSettings.swipeUpAction(context) != 0 || GestureSettings.swipeDownAction(context) != 0;
        pinchGestureEnabled = GestureSettings.pinchInAction(context) != 0 || GestureSettings.pinchOutAction(context) != 0;
        doubleTapGestureEnabled = GestureSettings.desktopDoubleTapAction(context) != 0;
        twoFingerGestureEnabled = GestureSettings.twoFingersUpAction(context) != 0 || GestureSettings.twoFingersDownAction(context) != 0;
        rotateGestureEnabled = GestureSettings.twoFingersRotateCcwAction(context) != 0 || GestureSettings.twoFingersRotateCwAction(context) != 0;
    }

    private void setupGestures(Context context) {
        // Flags come first so they hold before the first touch; the detectors are built once per
        // workspace, with listeners that refer back to it.
        readGestureFlags(context);
        doubleTapDetector = new GestureDetector(context, new DesktopDoubleTapListener(this));
        rotationDetector = new RotationGestureDetector(context, new DesktopRotationListener(this));
        twoFingerDetector = new TwoFingerGestureDetector(context, new DesktopTwoFingerListener(this));
        flingDetector = new FlingDetector();
        flingDetector.setListener(new DesktopFlingListener(this));
    }

    /**
     * Watches every touch on the desktop for the gestures; the pages and their items get it as
     * well until a swipe up or down or a second finger makes it a gesture.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch resets every per-touch decision, so nothing from the previous
                // gesture carries over.
                downX = ev.getX();
                downY = ev.getY();
                verticalSwipe = false;
                multiTouch = false;
                multiTouchDone = false;
                swipedItem = null;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a two-finger gesture, and only if the touch is not
                // already a vertical swipe or a page scroll. Cancelling the long press stops the
                // page from acting on two fingers held down.
                if (ev.getPointerCount() == 2 && !verticalSwipe && touchState != TOUCH_STATE_SCROLLING) {
                    multiTouch = true;
                    startSpan = span(ev);
                    cancelCurrentPageLongPress();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A vertical swipe is claimed once, with one finger, while the pager is at rest.
                // For example, 30 px down and 10 px across with a slop of 24 px claims it,
                // provided desktop swipes are on or the touched shortcut has its own target.
                if (!verticalSwipe && !multiTouch && touchState == TOUCH_STATE_REST && ev.getPointerCount() == 1) {
                    float dx = Math.abs(ev.getX() - downX);
                    float dy = Math.abs(ev.getY() - downY);
                    View item = getTouchedItem();
                    if (dy > touchSlop && dy > dx && (swipeGestureEnabled || hasSwipeTarget(item))) {
                        verticalSwipe = true;
                        swipedItem = item;
                        cancelCurrentPageLongPress();
                    }
                }
                break;
        }
        // The normal dispatch goes through onInterceptTouchEvent and onTouchEvent below; the
        // detectors watch the event afterwards, whatever that dispatch returned.
        boolean handled = super.dispatchTouchEvent(ev);
        doubleTapDetector.onTouchEvent(ev);
        // Fling detection is skipped once two fingers are in play, so a pinch or a two-finger move
        // cannot also count as a swipe.
        if (!multiTouch) {
            flingDetector.handleTouch(ev);
        }
        // A pinch is judged when a finger of the pair lifts: the span then divided by startSpan,
        // so 300 px shrinking to 180 px gives 0.6.
        if (ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP && multiTouch) {
            onPinchEnd(span(ev) / startSpan);
        }
        rotationDetector.onTouchEvent(ev);
        twoFingerDetector.onTouchEvent(ev);
        // These flags clear at the end of the touch; multiTouchDone is reset only at the next
        // down.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            verticalSwipe = false;
            multiTouch = false;
        }
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = super.onInterceptTouchEvent(ev);
        // Once a touch is claimed, the rest of it is taken from the pages, which get ACTION_CANCEL
        // in the usual Android way.
        return intercept || verticalSwipe || multiTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (verticalSwipe || multiTouch) {
            // A claimed touch is consumed here without scrolling the pages.
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private static float span(MotionEvent ev) {
        // Distance between the first two pointers, so the event must hold at least two.
        return (float) Math.hypot(ev.getX(1) - ev.getX(0), ev.getY(1) - ev.getY(0));
    }

    /** The item view under the last touch down on the current page, or null. */
    private View getTouchedItem() {
        View page = getPageAt(currentPage);
        return page instanceof CellLayout ? ((CellLayout) page).getLastTouchedItem().view : null;
    }

    private static boolean hasSwipeTarget(View item) {
        // Lets a shortcut with a non-zero swipe up or down action claim a vertical swipe even
        // while the desktop swipe gesture is off.
        if (item == null || !(item.getTag() instanceof ShortcutInfo)) {
            return false;
        }
        ShortcutInfo info = (ShortcutInfo) item.getTag();
        return info.swipeUpAction != 0 || info.swipeDownAction != 0;
    }

    private void runGesture(int gesture) {
        // Desktop gestures go through performGesture with their gesture code; a shortcut's own
        // swipe targets use performGestureAction instead.
        ComponentLauncher.performGesture(gesture, getContext(), launcher, this);
    }

    /**
     * A swipe up (3) or down (4). On a shortcut with a target for that swipe, the target runs and
     * then the shortcut's own click; elsewhere the desktop's swipe gesture runs.
     */
    void onSwipe(int direction) {
        // Only a touch claimed as a vertical swipe counts, and direction 0 is ignored.
        if (!verticalSwipe || direction == 0) {
            return;
        }
        ShortcutInfo info = swipedItem != null && swipedItem.getTag() instanceof ShortcutInfo
                ? (ShortcutInfo) swipedItem.getTag() : null;
        // The item's own target wins. A swipe up (3) on a shortcut with an up action runs that
        // action, while a swipe down on it with no down action falls through to the desktop swipe,
        // if that is enabled.
        int action = info == null ? 0 : direction == 3 ? info.swipeUpAction : info.swipeDownAction;
        if (action != 0) {
            ComponentLauncher.performGestureAction(9, getContext(), launcher, this, action,
                    direction == 3 ? info.swipeUpAppString : info.swipeDownAppString,
                    direction == 3 ? info.swipeUpIntentUri : info.swipeDownIntentUri);
            swipedItem.performClick();
        } else if (swipeGestureEnabled) {
            runGesture(direction);
        }
    }

    /** The first finger lifted: ratio is the distance of the fingers then, over that at the start. */
    private void onPinchEnd(float ratio) {
        // Whichever two-finger gesture runs first sets multiTouchDone, so one touch runs at most
        // one pinch, rotation or two-finger move.
        if (multiTouchDone || !pinchGestureEnabled) {
            return;
        }
        // A ratio of 0.6 is at most 0.7, so 5 runs; 1.5 is at least 1/0.7, about 1.43, so 6 runs.
        // Anything in between runs nothing and leaves the touch open for the other gestures.
        if (ratio <= PINCH_RATIO) {
            multiTouchDone = true;
            runGesture(5);
        } else if (ratio >= 1 / PINCH_RATIO) {
            multiTouchDone = true;
            runGesture(6);
        }
    }

    /** Degrees the fingers turned; on the screen, whose y grows downwards, a positive turn is clockwise. */
    void onRotateEnd(float degrees) {
        // Brings the angle into (-180, 180], so 350 degrees becomes -10, a small anticlockwise
        // turn below the threshold.
        if (degrees > 180) {
            degrees -= 360;
        } else if (degrees <= -180) {
            degrees += 360;
        }
        // The touch must have been claimed as two-finger in dispatchTouchEvent, and the turn must
        // reach 30 degrees either way.
        if (!multiTouch || multiTouchDone || !rotateGestureEnabled || Math.abs(degrees) < ROTATE_DEGREES) {
            return;
        }
        multiTouchDone = true;
        // A positive, clockwise turn runs 13 and a negative one runs 12.
        runGesture(degrees > 0 ? 13 : 12);
    }

    /** Pixels the middle of the two fingers moved down (negative: up). */
    void onTwoFingerEnd(float dy) {
        // TWO_FINGER_DISTANCE is in dp and is scaled by getDensity, so at a density of 2 the
        // fingers must move 100 px.
        if (!multiTouch || multiTouchDone || !twoFingerGestureEnabled
                || Math.abs(dy) < TWO_FINGER_DISTANCE * getDensity()) {
            return;
        }
        multiTouchDone = true;
        // Upward, negative movement runs 10, and downward movement runs 11.
        runGesture(dy < 0 ? 10 : 11);
    }

    /** A double tap on an empty place; a locked desktop shows the overview for it. */
    boolean onDoubleTap() {
        // A double tap on an item is left to the item, and false reports it unused.
        if (getTouchedItem() != null) {
            return false;
        }
        // Either a configured double tap action or a locked desktop is enough to go on.
        if (!doubleTapGestureEnabled && !GestureSettings.isDesktopGestureBlocked(getContext())) {
            return false;
        }
        runGesture(7);
        // True reports the double tap as used.
        return true;
    }
}
