/*
 * Shows the dock as a paged view with one CellLayout per page, built by setLayoutCount. Each
 * layout carries an encoded id, 1000 + 100 × page, which getLayoutById and normalizeItemPosition
 * decode. getCurrentLayoutByIndex maps the current page to its layout through the order the pages
 * were inserted in. In landscape with the transpose resource set, the dock is vertical and the
 * index helpers mirror positions along its rows. With dock paging enabled, a drag pages only when
 * its angle to the paging axis is shallow enough. In gesture touch state, touches feed a
 * FlingDetector whose flings run the action configured for the last touched item.
 */
package com.sytenia.launchers6;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.sytenia.launchers6.gesture.FlingDetector;
import com.sytenia.launchers6.gesture.FlingListener;
import com.sytenia.launchers6.setting.prefs.GestureSettings;
import com.sytenia.launchers6.util.ComponentLauncher;

import java.util.ArrayList;
import java.util.List;

public class Hotseat extends SnapPagedView implements FlingListener {
    private Launcher launcher;
    private CellLayout currentLayout;
    private final FlingDetector gestureHandler;
    private float downX;
    private float downY;
    private boolean transposeLayout;
    private int currentColumns;
    private boolean landscape;

	public Hotseat(Context context) {
        this(context, null);
    }

    public Hotseat(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Hotseat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        transposeLayout = context.getResources().getBoolean(R.bool.hotseat_transpose_layout_with_orientation);
        landscape =  context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Fixed at construction: only a landscape configuration with the transpose resource set
        // stacks cells vertically.
        verticalLayout = isTransposed();
        contentRefreshable = false;
        setWillNotDraw(false);
        fadeInAdjacentScreens = false;
        initPagedView();
        gestureHandler = new FlingDetector();
        gestureHandler.setListener(this);
    }

    public final void setLauncher(Launcher launcher) {
        this.launcher = launcher;
        // setLayoutCount later creates its CellLayouts with this launcher as their context.
        setOnKeyListener(new RotationKeyListener());
    }

    final CellLayout getCurrentLayout() {
        return getCurrentLayoutByIndex();
    }

    final boolean isTransposed() {
        return landscape && transposeLayout;
    }

    /**
     * In the transposed dock the index is mirrored against the row count: with 5 rows, screenId 1
     * gives 3. Otherwise defaultIndex is returned as is.
     */
    final int getTargetIndex(int defaultIndex, int screenId) {
    	currentLayout = getCurrentLayoutByIndex();
    	if (isTransposed()) {
    		return currentLayout.getCountY() - screenId - 1;
    	} else {
    		return defaultIndex;
    	}
    }

    /**
     * Encoded values of 1000 and up are cut to their last digit, e.g. 1203 gives 3. In the
     * transposed dock every item maps to column 0.
     */
    final int getCellIndex(int cellIndex) {
    	if (cellIndex >= 1000) {
    		cellIndex = cellIndex % 1000 % 100 % 10;
    	}
    	if (isTransposed()) {
    		return 0;
    	} else {
    		return cellIndex;
    	}
    }

    /**
     * The cross-axis position: 0 in the normal dock, or the mirrored row in the transposed dock,
     * e.g. cell 1 of 5 rows gives 3.
     */
    final int getOppositeIndex(int cellIndex) {
    	if (cellIndex >= 1000) {
    		cellIndex = cellIndex % 1000 % 100 % 10;
    	}

        currentLayout = getCurrentLayoutByIndex();
        if (isTransposed()) {
        	return currentLayout.getCountY() - (cellIndex + 1);
        } else {
        	return 0;
        }
    }

    public static boolean hasPendingDrag() {
        if (AppsCustomizePagedView.dragInProgress)
            return false;
        return false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Rebuilds every page from scratch. Each page is a single row or column of hotseatCellCount
     * cells. It is padded at both ends of that line by twice the edge margin times the padding
     * scale, with extra top padding when vertical.
     */
    public final void setLayoutCount(int layoutCount) {
        removeAllViews();
        // the dock's background as opaque as the settings' dock opacity
        getBackground().mutate().setAlpha(Math.round(GestureSettings.getOpacity(getContext()) * 255));
        HotseatLayoutParams layoutParams = new HotseatLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        DeviceProfile deviceProfile = LauncherAppState.getInstance().getGrid().getDeviceProfile();
        currentColumns = deviceProfile.hotseatColumns;
        int x;
        int y;
        if (verticalLayout) {
        	x = 1;
        	y = (int)deviceProfile.hotseatCellCount;
        } else {
        	x = (int)deviceProfile.hotseatCellCount;
        	y = 1;
        }
        if (layoutCount > 0) {
            for (int i = 0; i < layoutCount; i++) {
            	int index = 0;
                CellLayout cellLayout = new CellLayout(launcher);
                // Odd pages are inserted at the front and even pages appended, so 4 pages give the
                // child order 3, 1, 0, 2; getCurrentLayoutByIndex rebuilds the same order.
                index = (i % 2 == 1) ? 0 : i;
                cellLayout.setupAsHotseat();
                if (verticalLayout) {
                    cellLayout.setPadding(0, (int) (deviceProfile.edgeMarginPx * 2 * deviceProfile.hotseatPaddingScale + deviceProfile.hotseatExtraTopPadding), 0, (int) (deviceProfile.edgeMarginPx * 2 * deviceProfile.hotseatPaddingScale));
                } else {
                    cellLayout.setPadding((int) (deviceProfile.edgeMarginPx * 2 * deviceProfile.hotseatPaddingScale), 0, (int) (deviceProfile.edgeMarginPx * 2 * deviceProfile.hotseatPaddingScale), 0);
                }
                // Encodes the page, e.g. 1200 for page 2; getLayoutById decodes it.
                cellLayout.hotseatScreenId = i * 100 + 1000;
                cellLayout.setGridSize(x, y);
				addView(cellLayout, index, layoutParams);
            }
            requestLayout();
        }
        
        // Pulls the current page back inside the new page count.
        if (currentPage >= layoutCount)
        {
        	currentPage = layoutCount - 1;
        	setCurrentPage(currentPage);
        }
    }

    final void clearLayout(int screenId) {
    	// screenId here is a child position, not an encoded id.
    	CellLayout layout = (CellLayout) getChildAt(screenId);
        layout.removeAllViewsInLayout();
    }
    
	@Override
	protected final void onPageBeginMoving() {
        super.onPageBeginMoving();
        // Page items and long clicks stay off while a page moves and come back in onPageEndMoving.
        setPageItemsEnabled(false);
        setLongClickable(false);
    }

	@Override
	protected final void onPageEndMoving() {
        super.onPageEndMoving();
        setPageItemsEnabled(true);
        setLongClickable(true);
    }

    @Override
	public final void clearScreen(int screen) {
        clearLayout(screen);
    }

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		if (Launcher.dockPagingEnabled) {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// The down point is the origin that determineScrollingStart measures later moves
				// from.
				downX = event.getX();
				downY = event.getY();
					break;
			}
		}		
		return super.onInterceptTouchEvent(event);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent touchEvent)
	{
		boolean result = false;
		// While touchState is TOUCH_STATE_GESTURE, touches go to the fling detector instead of the
		// paging code.
		if (touchState == TOUCH_STATE_GESTURE) {
			gestureHandler.handleTouch(touchEvent);
			result = true;
		} else {
			result = super.onTouchEvent(touchEvent);
		}
		return result;
	}

	@Override
	protected final void determineScrollingStart(MotionEvent event) {
		// Only with dock paging on and the workspace in its normal state can a drag start paging
		// here.
		if (Launcher.dockPagingEnabled && Launcher.workspace.isNormalState()) {
	        float deltaX = event.getX() - downX;
	        float deltaY = event.getY() - downY;
	        float absX = Math.abs(deltaX);
	        float absY = Math.abs(deltaY);
	        // Distances along and across the paging axis (vertical in the transposed dock).
	        float along = verticalLayout ? absY : absX;
	        float across = verticalLayout ? absX : absY;
	        // A move with nothing along the paging axis never starts a scroll here.
	        if(Float.compare(along, 0) != 0) {
	            // The angle is measured from the paging axis. Above 60 degrees no scroll starts.
	            // Between 30 and 60 degrees the factor grows: at 45 degrees bonus = sqrt(0.5) ≈
	            // 0.71, giving 0.1 * (1 + 2.83) ≈ 0.38.
	            float angle = (float)Math.atan(across / along);
	            // Leaving the touch slop on either axis cancels the page's long press, even when
	            // the angle is too steep to page.
	            if (absX > touchSlop || absY > touchSlop) {
	                cancelCurrentPageLongPress();
	            }
	            if (angle > ((float)Math.PI / 3F)) {
	                // do nothing
	            } else {
	                if (angle > ((float)Math.PI / 6F)) {
	                    // 0.5235988 is π/6 in radians; at the 60 degree limit bonus is 1, giving
	                    // the largest factor, 0.5.
	                    float bonus = (float)Math.sqrt((angle - 0.5235988F) / 0.5235988F);
	                    super.determineScrollingStart(event, 0.1F * (1.0F + 4F * bonus));
	                } else {
	                    super.determineScrollingStart(event, 0.1F);
	            	}
	        	}	        	
		}
		}
	}

	@Override
	public final void onFling(int direction) {
        // Only a fling seen in gesture state runs an action; any exception from the lookup or the
        // action is swallowed.
        if (touchState == TOUCH_STATE_GESTURE) {
        	try {
				HotseatItemHolder itemHolder = getCurrentLayoutByIndex().getLastTouchedItem();
			    long id = getItemIdOrDefault(itemHolder);
			    if (id != -1)
					runActionForItem(direction, itemHolder, launcher, getContext(), id);
			} catch (Exception e) {
			}
        }
	}
	
    /**
     * Looks the id up through getItemId, which reads only a FolderInfo tag and otherwise gives -1,
     * so no action runs.
     */
    public final void runGestureAction(int direction, HotseatItemHolder itemHolder, Launcher launcher, Context context) {
	    long id = getItemId(itemHolder);
	    if (id != -1)
			runActionForItem(direction, itemHolder, launcher, context, id);        
    }

	private static long getItemId(HotseatItemHolder itemHolder) {
		long result = -1;
		try {
			result = ((FolderInfo) itemHolder.view.getTag()).id;
		} catch (Exception ignored) {}
		return result;
	}

	/**
	 * Tries ShortcutInfo, then FolderInfo, then AppInfo; -1 if the tag is none of these or the
	 * view is missing.
	 */
	private static long getItemIdOrDefault(HotseatItemHolder itemHolder) {
		long result = -1;
		
		try {
			result = ((ShortcutInfo) itemHolder.view.getTag()).id;
		} catch (Exception ignored) {
			try {
				result = ((FolderInfo) itemHolder.view.getTag()).id;
			} catch (Exception ignored1) {
				try {
					result = ((AppInfo) itemHolder.view.getTag()).id;
				} catch (Exception ignored2) {
					result = -1;
				}
			}
		}
		
		return result;
	}

	/**
	 * The dock gesture setting splits into groups of five: item id, direction, gesture code and
	 * two strings passed on to performGestureAction. The first group matching this id and
	 * direction with a code other than "0" runs and ends the search.
	 */
	private void runActionForItem(int direction, HotseatItemHolder itemHolder, Launcher launcher, Context context, long id) {
			String[] entries = ComponentLauncher.splitEntries(GestureSettings.getDockGestureConfig(launcher));
			for (int i = 0; entries != null && i < entries.length; i += 5) {
				if (entries[i].equals(String.valueOf(id))) {
					if (entries[i + 1].equals(String.valueOf(direction))) {
						if (!entries[i + 2].equals("0")) {
							if (itemHolder != null) {
								Animation animation = null;
								// Directions 3 and 4 play the up and down dock animations; other
								// directions animate nothing.
								switch (direction) {
									case 3:
										animation = AnimationUtils.loadAnimation(launcher, R.anim.guestures_dock_up);
										break;
									case 4:
										animation = AnimationUtils.loadAnimation(launcher, R.anim.guestures_dock_down);
										break;
								}			
								if (animation != null && itemHolder.view != null) {
									ClearAnimationRunnable clearAnimationRunnable = new ClearAnimationRunnable(itemHolder);
									itemHolder.view.startAnimation(animation);	
									launcher.getWindow().getDecorView().getHandler().removeCallbacks(clearAnimationRunnable);					
									// The animation is cleared 130 ms later through the window's
									// handler.
									launcher.getWindow().getDecorView().getHandler().postDelayed(clearAnimationRunnable, 50 + 80);
								}
							}
							
							int startType = ComponentLauncher.parseGestureCode(entries[i + 2]);
							ComponentLauncher.performGestureAction(9, context, launcher, Launcher.workspace, startType, entries[i + 3], entries[i + 4]);
							break;
						}
					}
				}
			}
			// Outside the transposed dock the item is then clicked, whether or not an action ran.
			if (!isTransposed() && itemHolder != null && itemHolder.view != null) {
				itemHolder.view.performClick();
			}
	}
	
	@Override
	public void setOnLongClickListener(OnLongClickListener listener) {
		// The listener goes to the current page's layout only, not to the dock view itself.
		getCurrentLayoutByIndex().setOnLongClickListener(listener);
	}
	
	/**
	 * Maps the current page to a layout id using the same insertion order as setLayoutCount: with
	 * 3 pages the list becomes [1, 0, 2], so page 0 is the layout with id 1.
	 */
	private CellLayout getCurrentLayoutByIndex() {
		int screenIndex = getCurrentPage();
		int size = getChildCount();
		List<Integer> layoutIndexes = new ArrayList<Integer>();

		for (int i = 0; i < size; i++) {
			layoutIndexes.add(i % 2 == 1 ? 0 : i, i);
		}
		return getLayoutById(layoutIndexes.get(screenIndex));
	}

	/**
	 * Finds the child whose encoded id decodes to screenId, e.g. 1200 gives 2; null when none
	 * matches.
	 */
	final CellLayout getLayoutById(int screenId) {
		CellLayout result = null;
		int size = getChildCount();

		for (int i = 0; i < size; i++) {
			CellLayout layout = (CellLayout) getChildAt(i);
			if ((layout.hotseatScreenId - 1000) / 100 == screenId) {
				result = layout;
				break;
			}
		}

		return result;
	}
	
	final CellLayout getLayoutAt(int index) {
		return (CellLayout) getChildAt(index);
	}
	
	/**
	 * Re-runs setPreview on every FolderIcon inside a ShortcutsContainer cell of every page, so
	 * changed folder style settings show up.
	 */
	final void refreshFolderIcons() {
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			CellLayout cellLayout = (CellLayout) getChildAt(i);
			int cellCount = cellLayout.getChildCount();
			for (int j = 0; j < cellCount; j++) {
				View cell = cellLayout.getChildAt(j);
				if (cell instanceof ShortcutsContainer) {
					int itemCount = ((ShortcutsContainer) cell).getChildCount();
					for (int k = 0; k < itemCount; k++) {
						View item = ((ShortcutsContainer) cell).getChildAt(k);
						if (item instanceof FolderIcon) {
							((FolderIcon) item).setPreview(((FolderIcon) item).getInfo());
							((FolderIcon) item).requestLayout();
						}
					}
				}
			}
		}
	}
	
	/**
	 * Splits an encoded screen id: 1203 gives page 2 and position 3. Ids under 1000 are left
	 * unchanged.
	 */
	public static void normalizeItemPosition(ItemInfo itemInfo) {
		if (itemInfo.screenId >= 1000) {
			int encodedId = (int) itemInfo.screenId;
			int screen = encodedId % 1000 / 100;
			encodedId = encodedId % 1000 % 100 % 10;
			itemInfo.screenId = encodedId;
			itemInfo.hotseatPage = screen;
		}
	}
}
