/*
 * Shows a folder as a preview image with a name and owns the Folder that create builds and binds
 * to the same FolderInfo. As a drop target it accepts only app and shortcut items. While one
 * hovers, it shows an accept ring on its cell. On drop it animates the item into the preview, adds
 * it to the FolderInfo and hides it in the folder until a delayed runnable runs. Preview drawing
 * and drop animations go through a provider chosen by the folder preview style setting. Registered
 * as a FolderInfo listener, it redraws when told of drops and drags and renames itself on title
 * changes.
 */
package com.sytenia.launchers6;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytenia.launchers6.setting.prefs.GestureSettings;
import com.sytenia.launchers6.util.ResourceDrawableFactory;

import java.util.ArrayList;

public class FolderIcon extends LinearLayout implements DropTarget, NameVisibilityTarget {
    /**
     * Static, so one flag is shared by every folder icon; any icon saving its instance state sets
     * it again.
     */
    static boolean sNeedsPreviewRefresh = true;
    public static Drawable sPreviewBackground = null;
    public static boolean sPreviewDirty = false;
    Folder folder;
    ImageView previewImage;
    private Launcher launcher;
    private FolderInfo info;
    private LongPressHelper longPressHelper;
    private BubbleTextView folderName;
    private FolderPreviewBase previewStyleProvider;
    FolderAcceptRing acceptRing = null;
    private int lastPreviewStyle = -1;
    boolean dragInProgress = false;
    private FolderDropAnimator enterAnimator = new FolderDropAnimator(this);
    private FolderDropAnimator exitAnimator = new FolderDropAnimator(this);
    /**
     * Items whose drop animation into this folder has been started; each is added here by
     * animateItemIntoFolder and hidden in the folder meanwhile.
     */
    ArrayList pendingItems = new ArrayList();

    public FolderIcon(Context context) {
        super(context);
        initialize();
    }

    public FolderIcon(Context context, AttributeSet attr) {
        super(context, attr);
        initialize();
    }

    private void initialize() {
        // The helper is what onTouchEvent posts long-press checks to and what cancelLongPress
        // cancels.
        longPressHelper = new LongPressHelper(this);
    }

    static FolderIcon create(Launcher launcher, ViewGroup group, FolderInfo info) {
        FolderIcon icon = (FolderIcon) LayoutInflater.from(launcher).inflate(R.layout.folder_icon, group, false);
        icon.setClipToPadding(false);
        icon.folderName = (BubbleTextView) icon.findViewById(R.id.folder_icon_name);
        icon.folderName.setText(info.title);
        icon.previewImage = (ImageView) icon.findViewById(R.id.preview_background);
        DeviceProfile deviceProfile = LauncherAppState.getInstance().getGrid().getDeviceProfile();
        android.widget.LinearLayout.LayoutParams previewParams = (android.widget.LinearLayout.LayoutParams) icon.previewImage.getLayoutParams();
        previewParams.topMargin = deviceProfile.folderPreviewTopMargin;
        // The preview size is folderIconSize times the settings' folder icon scale and, with
        // scaling on, the container scale; for example 60 px at 1.2 gives 72 px.
        float scale = GestureSettings.getFolderIconScale(launcher);
        if (launcher.scaleFolderPreview) {
            scale *= getPreviewScale(launcher, info);
        }
        previewParams.width = (int)(deviceProfile.folderIconSize * scale);
        previewParams.height = (int)(deviceProfile.folderIconSize * scale);
        icon.setTag(info);
        icon.setOnClickListener(launcher);
        icon.info = info;
        icon.launcher = launcher;
        // A failing format is ignored and leaves the content description unset.
        try
        {
        	icon.setContentDescription(String.format(launcher.getString(R.string.folder_name_format), new Object[] {
                info.title
        		}));
        }
        catch (Exception e) { }
        // Runs after launcher is assigned, since setPreview reads the folder icon style setting
        // through it.
        icon.setPreview(info);
        Folder folder = Folder.fromXml(launcher);
        int paintColor = GestureSettings.getFolderBackgroundColor(launcher);
        // -1 means no custom color, so the folder keeps its own background.
        if (paintColor != -1)
        {
         folder.setBackgroundColor(paintColor);	
        }
        folder.setDragController(launcher.getDragController());
        // Folder and icon refer to each other; bind then loads the folder from the same info.
        folder.setFolderIcon(icon);
        folder.bind(info);
        icon.folder = folder;
        icon.acceptRing = new FolderAcceptRing(launcher, icon);
        // Registered last, after every field the listener callbacks below use has been set.
        info.addListener(icon);
        return icon;
    }

    @Override
	protected Parcelable onSaveInstanceState() {
        // Marks the static flag, which every folder icon shares, not just this one.
        sNeedsPreviewRefresh = true;
        return super.onSaveInstanceState();
    }

    final Folder getFolder() {
        return folder;
    }

    final FolderInfo getInfo() {
        return info;
    }

    /**
     * Only app and shortcut items are accepted. A full or open folder refuses drops, and so does a
     * drop of the folder's own info.
     */
    private boolean acceptsItem(ItemInfo item) {
        int itemType = item.itemType;
        if ((itemType != ItemInfo.ITEM_TYPE_APPLICATION && itemType != ItemInfo.ITEM_TYPE_SHORTCUT) || folder.isFull() || item == info || info.opened)
            return false;
        return true;
    }

	/**
	 * A destroyed folder refuses every drop; the cast assumes dragInfo is an ItemInfo.
	 */
	public final boolean acceptDrop(Object dragInfo) {
        ItemInfo item = (ItemInfo)dragInfo;
        if (!folder.isDestroyed() && acceptsItem(item))
            return true;
        else
            return false;
    }

    public final void addItemInfo(ShortcutInfo item) {
        info.add(item);
    }

	/**
	 * For an acceptable item, places the accept ring on this icon's cell and asks the CellLayout
	 * to show it; any other item highlights nothing.
	 */
	public final void highlightDrop(Object dragInfo) {
    	if (folder.isDestroyed())
    		return;
        ItemInfo item = (ItemInfo)dragInfo;
        if (acceptsItem(item))
        {
            CellLayout.LayoutParams layoutParams= (CellLayout.LayoutParams)getLayoutParams();
            // Assumes the icon sits in a container whose own parent is the CellLayout; the cell
            // comes from the icon's CellLayout.LayoutParams.
            CellLayout cellLayout = (CellLayout)getParent().getParent();
            acceptRing.setCell(layoutParams.cellX, layoutParams.cellY);
            acceptRing.setCellLayout(cellLayout);
            acceptRing.animateToAcceptState();
            cellLayout.showFolderAccept(acceptRing);
            return;
        }
    }


    /**
     * Animates the top compound drawable of oldView into the preview over 350 ms and adds oldInfo
     * at once. It then flies newInfo in from the drag view at index 1. oldView must be a TextView
     * with a top drawable.
     */
    public final void animateToFolder(ShortcutInfo oldInfo, View oldView, ShortcutInfo newInfo, DragView dragView, Rect rect, float scaleRelativeToDragLayer, final Runnable cb)
    {
        Drawable drawable = ((TextView)oldView).getCompoundDrawables()[1];
        setPreviewSize(drawable.getIntrinsicWidth(), oldView.getMeasuredWidth());
        animateDrawable(drawable, 350, null);
        addItemInfo(oldInfo);
        animateItemIntoFolder(newInfo, dragView, rect, scaleRelativeToDragLayer, 1, cb);
    }

    /**
     * Plays the same preview animation for 200 ms without adding any item, then hands cb to the
     * animation callback.
     */
    public final void animateFeedback(View oldView, final Runnable cb)
    {
        Drawable drawable = ((TextView)oldView).getCompoundDrawables()[1];
        setPreviewSize(drawable.getIntrinsicWidth(), oldView.getMeasuredWidth());
        animateDrawable(drawable, 200, cb);
    }

    public final void resetPreview()
    {
        acceptRing.animateToNaturalState();
    }


    /**
     * Without a drag view the item is added at once with no animation. Otherwise the animation
     * runs from the drag view's rect to rect. When rect is null it runs to this icon's own rect in
     * the drag layer, and that rect's scale replaces the given one.
     */
    private void animateItemIntoFolder(final ShortcutInfo item, final DragView dragView, Rect rect, float scaleRelativeToDragLayer, int index, final Runnable cb)
    {
        // -1 cells: inside a folder the item has no grid position.
        item.cellX = -1;
        item.cellY = -1;
        if (dragView == null)
        {
            addItemInfo(item);
            return;
        } else
        {
            DragLayer dragLayer = launcher.getDragLayer();
            Rect startRect = new Rect();
            dragLayer.getViewRectRelativeToSelf(dragView, startRect);
            Rect endRect;
            if (rect != null)
            {
                endRect = rect;
            } else
            {
                endRect = new Rect();
                scaleRelativeToDragLayer = dragLayer.getDescendantRectRelativeToSelf(this, endRect);
            }
            getPreviewStyleProvider().animateDrop(dragLayer, dragView, startRect, endRect, scaleRelativeToDragLayer, index, cb);
            addItemInfo(item);
            // The item is recorded as pending and hidden in the folder, and a FolderDropRunnable
            // for it is posted 400 ms later.
            pendingItems.add(item);
            folder.hideItem(item);
                postDelayed(new FolderDropRunnable(this, item), 400L);
        }
    }

	public final void onDrop(DragObject dragObject) {
        ShortcutInfo item;
        // An app dropped from the drawer is turned into a new shortcut; any other drop must
        // already be a ShortcutInfo.
        if (dragObject.dragInfo instanceof AppInfo)
            item = ((AppInfo)dragObject.dragInfo).makeShortcut();
        else
            item = (ShortcutInfo)dragObject.dragInfo;
        folder.notifyDrop();
        // The index is the content count before the item is added, e.g. 3 for a folder holding
        // three items.
        animateItemIntoFolder(item, dragObject.dragView, null, 1.0F, info.contents.size(), dragObject.postAnimationRunnable);
    }

    private void setPreviewSize(int defaultIconSize, int iconSize) { 	
        // The provider lays out the preview from the item's intrinsic icon width and the measured
        // width of its view.
        getPreviewStyleProvider().layout(defaultIconSize, iconSize);  
    }

    @Override
	protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the preview provider paints over the background image and name.
        super.dispatchDraw(canvas);
        getPreviewStyleProvider().draw(canvas);     
    }

    private void animateDrawable(Drawable drawable, int duration, Runnable onCompleteRunnable) {
    	// The callback wraps onCompleteRunnable, which may be null.
    	PreviewAnimationCallback callBack = new PreviewAnimationCallback(this, onCompleteRunnable);
    	getPreviewStyleProvider().animateIn(drawable, duration, callBack);  
    }

    public final void setNameVisible(boolean visible)
    {
        if (visible)
            folderName.setVisibility(VISIBLE);
        else
            folderName.setVisibility(INVISIBLE);
    }

    public final boolean isNameVisible()
    {
        return folderName.getVisibility() == VISIBLE;
    }

    @Override
    public final void onDropCompleted()
    {
        // A drop, drag start or drag end on the folder only redraws and re-lays out the icon.
        invalidate();
        requestLayout();
    }

    @Override
    public final void onDragStarted(ShortcutInfo item)
    {
    	invalidate();
        requestLayout();
    }

    @Override
    public final void onDragFinished(ShortcutInfo item)
    {
        invalidate();
        requestLayout();
    }

    @Override
    public final void setTitle(CharSequence title)
    {
        folderName.setText(title.toString());
        try
        {
        	// As in create, a failing format is ignored.
        	setContentDescription(String.format(getContext().getString(R.string.folder_name_format), title));   
        }
        	catch (Exception e) { }
    }

    public static void preload()
    {
    }

    @Override
	public boolean onTouchEvent(MotionEvent event)
    {
        // Long-press tracking runs alongside the normal touch handling, whose result is returned
        // unchanged.
        boolean handled = super.onTouchEvent(event);
        switch (event.getAction())
        {
        default:
            break;

        // A move does not cancel the pending long press.
        case MotionEvent.ACTION_DOWN:
            longPressHelper.postCheckForLongPress();
            break;

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            longPressHelper.cancelLongPress();
            break;
        }
        return handled;
    }

    @Override
	public void cancelLongPress()
    {
        // Cancels both the framework's long press and the helper's pending check.
        super.cancelLongPress();
        longPressHelper.cancelLongPress();
    }

    /**
     * A custom icon wins over the style setting and keeps the padding of 10. Styles 1 to 6 and 99
     * pick a background. Any other style leaves d null, so the preview image is cleared. Padding
     * is 8 for style 2, 0 for style 4, 10 for style 99 and 5 otherwise.
     */
    public final void setPreview(FolderInfo info) {
        int padding = 10;
        Drawable d = null;
        if (info.hasCustomIcon)
        {        	
            d = new BitmapDrawable(info.customIcon);
        } else
        {
            Resources resources = getResources();
            switch (GestureSettings.getFolderIconStyle(launcher)) {
            case 1:
            	d = resources.getDrawable(R.drawable.portal_s5_style_inner);
            	break;
            case 2:
                // Called for its side effect: creates or swaps the preview provider if the style
                // setting changed.
                getPreviewStyleProvider();
                d = resources.getDrawable(R.drawable.portal_home_folder_default);
                // SRC_ATOP tints only the drawable's opaque pixels with the folder icon color.
                d.setColorFilter(new PorterDuffColorFilter(GestureSettings.getFolderIconColor(launcher), PorterDuff.Mode.SRC_ATOP));
            	break;
            case 3:
            	d = resources.getDrawable(R.drawable.portal_disc_inner_holo);
            	break;
            case 4:
            	d = resources.getDrawable(R.drawable.portal_tw_inner_holo);
            	break;
            case 5:
            	d = resources.getDrawable(R.drawable.portal_ring_inner_holo);
            	break;
            case 6:
            	d = resources.getDrawable(R.drawable.portal_ring_inner_holo_dark);
            	break;
            case 99:
            	d = ResourceDrawableFactory.createFolderBackground(resources);
            	break;
            default:
            	break;
            }

            switch (GestureSettings.getFolderIconStyle(launcher)) {
	            case 2:
	            	padding = 8;
	            	break;
	            case 4:
	            	padding = 0;
	            	break;
	            case 99:
	            	padding = 10;
	            	break;
	            default:
	                padding = 5;
	                break;
            }
        }
        previewImage.setPadding(padding,padding,padding,padding);
        // A failure while setting the image is ignored; the padding set above stays.
        try
        {
        	previewImage.setImageDrawable(d);
        }
        catch (Exception e){ }
    }

    /**
     * Returns the cached provider, or builds a new one whenever the cached provider's kind differs
     * from the folder preview style setting, so a changed setting takes effect on the next use.
     * Style values outside 0 to 4 fall back to the default layout.
     */
    private FolderPreviewBase getPreviewStyleProvider()
    {
    	int style = GestureSettings.getFolderPreviewStyle(launcher);
        if (previewStyleProvider == null || previewStyleProvider.getKind() != style) {
        	FolderPreviewBase previewLayout;
        	switch (style) {
        	case 0:
        		previewLayout = new FolderPreviewStyleDefault(this);
        		break;
        	case 1:
        		previewLayout = new TriplePreviewLayout(this);
        		break;
        	case 2:
        		previewLayout = new QuadPreviewLayout(this);
        		break;
        	case 3:
        		previewLayout = new SixPreviewLayout(this);
        		break;
        	case 4:
        		previewLayout = new FolderPreviewStyleRing(this);
        		break;
        	default:
        		previewLayout = new FolderPreviewStyleDefault(this);
        		break;
        	}
        	previewStyleProvider = previewLayout;
        }
        if (previewStyleProvider == null) {
        	throw new RuntimeException("FolderPreviewStyleProvider is null");
        }
        return previewStyleProvider;
    }

    public static float getPreviewScale(Context context, FolderInfo info)
    {
        // The long container id is narrowed to int before matching.
        return getScaleForContainer(context, (int)info.container);
    }

    /**
     * The desktop container takes the desktop icon scale and the hotseat container the hotseat
     * scale; any other container gets 1.
     */
    public static float getScaleForContainer(Context context, int container)
    {
        float previewIconScale = 1.0F;
        switch (container) {
	    case (int) ItemInfo.CONTAINER_DESKTOP:
	        previewIconScale = 1.0F * GestureSettings.getDesktopIconScale(context);
	        break;
	    case (int) ItemInfo.CONTAINER_HOTSEAT:
	        previewIconScale = 1.0F * GestureSettings.getHotseatIconScale(context);
	        break;
        }
        return previewIconScale;
    }
}
