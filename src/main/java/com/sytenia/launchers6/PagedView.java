/*
 * Adds page-transition effects to SnapPagedView's paging. The effect code is read from the
 * settings when the view attaches and each time a page starts moving, and a changed code resets
 * every page's properties and the TransitionManager. On each scroll change and each layout, the
 * chosen transformer is applied with the screen centre in scroll coordinates. The public getters
 * give transformers their measurements.
 */
package com.sytenia.launchers6;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.android.pagetransition.PageTransformer;
import com.android.pagetransition.TransitionManager;
import com.sytenia.launchers6.setting.prefs.GestureSettings;

import java.util.Locale;

/**
 * The paged view of the workspace and the drawer: SnapPagedView's paging plus the page-transition
 * effect chosen in the settings, which transforms the pages on every scroll frame.
 */
public class PagedView extends SnapPagedView {
    /**
     * Type code of the page-transition effect, as the settings' list stores it: a decimal string
     * (TransitionManager: 4096-4119; unset or an unknown code is none).
     */
    static final String KEY_PAGE_TRANSITION = "pref_page_transition";

    /**
     * The effect code in use. It stays 0 (no effect) until a different code is read, and every
     * read is compared against it.
     */
    private int transitionType;
    /**
     * The camera distance of a plain View, which resets use to undo effects that change it.
     */
    private float defaultCameraDistance;

    public PagedView(Context context) {
        this(context, null);
    }

    public PagedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Vertical drags belong to the pages here (lists, desktop gestures), not to a gesture state.
        gestureTouchEnabled = false;
        defaultCameraDistance = new View(context).getCameraDistance();
    }

    public int getPageWidth() {
        return getMeasuredWidth();
    }

    public float getDensity() {
        return getResources().getDisplayMetrics().density;
    }

    public boolean isFadeEnabled() {
        return fadeInAdjacentScreens;
    }

    /** Whether the user's language is written right to left. */
    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * How far the page is from the middle of the screen, in pages: 0 when it is centred, towards 1
     * as it leaves to the left and -1 to the right (limited to -1..1).
     */
    public float getScrollProgress(int screenCenter, View page, int index) {
        int pageWidth = getPageWidth();
        // Before the first measure the width is 0, and returning 0 avoids dividing by it.
        if (pageWidth == 0) {
            return 0;
        }
        // Example: with width 1000 and index 2, pageCenter is 2500. A screenCenter of 3000 then
        // gives 0.5, and 1500 gives -1.
        int pageCenter = index * pageWidth + pageWidth / 2;
        float progress = (float) (screenCenter - pageCenter) / pageWidth;
        return Math.max(-1F, Math.min(progress, 1F));
    }

    /**
     * Takes up the effect chosen in the settings. A new effect starts from plain pages, since
     * transformers only set the properties they use, and from new transformer instances.
     */
    private void updateTransitionType() {
        String chosen = GestureSettings.getString(getContext(), KEY_PAGE_TRANSITION);
        int type = chosen == null ? 0 : Integer.parseInt(chosen);
        // With the same code as before, the pages keep their current transform and the manager is
        // left as it is.
        if (type != transitionType) {
            transitionType = type;
            resetPageProperties();
            TransitionManager.getInstanceClearing(true);
        }
    }

    private void resetPageProperties() {
        for (int i = 0; i < getChildCount(); i++) {
            View page = getPageAt(i);
            page.setAlpha(1F);
            page.setTranslationX(0F);
            page.setTranslationY(0F);
            page.setScaleX(1F);
            page.setScaleY(1F);
            page.setRotation(0F);
            page.setRotationX(0F);
            page.setRotationY(0F);
            // resetPivot drops any explicit pivot, so the view's centre is the pivot again.
            page.resetPivot();
            page.setCameraDistance(defaultCameraDistance);
            // CellLayout pages also get their background alpha reset, beyond the plain View
            // properties.
            if (page instanceof CellLayout) {
                ((CellLayout) page).resetBackgroundAlpha();
            }
        }
    }

    /** Runs the chosen transformer over the pages for the current scroll position. */
    private void transformPages() {
        // The transformers work along x only.
        if (verticalLayout || getPageWidth() == 0 || getChildCount() == 0) {
            return;
        }
        PageTransformer transformer = TransitionManager.getInstance().getPageTransformer(transitionType);
        if (transformer != null) {
            // The centre is passed in scroll coordinates. With scrollX 2000 and width 1000 it is
            // 2500, the middle of page 2, which matches getScrollProgress.
            transformer.transform(this, getScrollX() + getPageWidth() / 2);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateTransitionType();
    }

    @Override
    protected void onPageBeginMoving() {
        super.onPageBeginMoving();
        // Rereading here catches a change made while the view stayed attached, before the first
        // frame of the new scroll.
        updateTransitionType();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        transformPages();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Layout can move or add pages without any scroll, so the transform is applied again to
        // keep them in step.
        transformPages();
    }
}
