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

/**
 * Dock made of one or more CellLayout pages. Each page's hotseatScreenId is 1000 + 100 * page, and
 * touches can start per-item fling gestures.
 */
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
        // Rotated to a single column only in landscape, and only when the resource allows it.
        verticalLayout = isTransposed();
        contentRefreshable = false;
        setWillNotDraw(false);
        fadeInAdjacentScreens = false;
        initPagedView();
        gestureHandler = new FlingDetector();
        gestureHandler.setListener(this);
    }

    public final void setLauncher(Launcher pLauncher) {
        launcher = pLauncher;
        setOnKeyListener(new RotationKeyListener());
    }

    final CellLayout getCurrentLayout() {
        return getCurrentLayoutByIndex();
    }

    final boolean isTransposed() {
        return landscape && transposeLayout;
    }

    /**
     * When transposed, slots count from the bottom: with 5 rows, screen 0 maps to index 4.
     */
    final int getTargetIndex(int pTargetIndexDefault, int pScreenId) {
    	currentLayout = getCurrentLayoutByIndex();
    	if (isTransposed()) {
    		return currentLayout.getCountY() - pScreenId - 1;
    	} else {
    		return pTargetIndexDefault;
    	}
    }

    final int getCellIndex(int pCellIndexDefault) {
    	// Encoded ids keep only their last digit, e.g. 1203 becomes 3.
    	if (pCellIndexDefault >= 1000) {
    		pCellIndexDefault = pCellIndexDefault % 1000 % 100 % 10;
    	}
    	if (isTransposed()) {
    		return 0;
    	} else {
    		return pCellIndexDefault;
    	}
    }

    final int getOppositeIndex(int pCellX2) {
    	if (pCellX2 >= 1000) {
    		pCellX2 = pCellX2 % 1000 % 100 % 10;
    	}

        currentLayout = getCurrentLayoutByIndex();
        if (isTransposed()) {
        	// With 5 rows, cell 1 maps to row 3.
        	return currentLayout.getCountY() - (pCellX2 + 1);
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

    public final void setLayoutCount(int layoutCount) {
        removeAllViews();
        // the dock's background as opaque as the settings' dock opacity
        getBackground().mutate().setAlpha(Math.round(GestureSettings.getOpacity(getContext()) * 255));
        HotseatLayoutParams layoutparams = new HotseatLayoutParams(-1, -1);
        DeviceProfile deviceprofile = LauncherAppState.getInstance().getGrid().getDeviceProfile();
        currentColumns = deviceprofile.hotseatColumns;
        int x;
        int y;
        // A vertical dock is 1 column by hotseatCellCount rows; otherwise it is one row.
        if (verticalLayout) {
        	x = 1;
        	y = (int)deviceprofile.hotseatCellCount;
        } else {
        	x = (int)deviceprofile.hotseatCellCount;
        	y = 1;
        }
        if (layoutCount > 0) {
            for (int i = 0; i < layoutCount; i++) {
            	int index = 0;
                CellLayout celllayout = new CellLayout(launcher);
                // Odd pages go to the front. Three pages give the child order [1, 0, 2], the same
                // order getCurrentLayoutByIndex rebuilds.
                index = (i % 2 == 1) ? 0 : i;
                celllayout.setupAsHotseat();
                if (verticalLayout) {
                    celllayout.setPadding(0, (int) (deviceprofile.edgeMarginPx * 2 * deviceprofile.hotseatPaddingScale + deviceprofile.hotseatExtraTopPadding), 0, (int) (deviceprofile.edgeMarginPx * 2 * deviceprofile.hotseatPaddingScale));
                } else {
                    celllayout.setPadding((int) (deviceprofile.edgeMarginPx * 2 * deviceprofile.hotseatPaddingScale), 0, (int) (deviceprofile.edgeMarginPx * 2 * deviceprofile.hotseatPaddingScale), 0);
                }
                celllayout.hotseatScreenId = i * 100 + 1000;
                celllayout.setGridSize(x, y);
				addView(celllayout, index, layoutparams);
                String msg = "add celllayout mHotseatScreenId=" + celllayout.hotseatScreenId;
            }
            requestLayout();
        }
        
        // When fewer pages exist than before, the current page moves to the last one.
        if (currentPage >= layoutCount)
        {
        	currentPage = layoutCount - 1;
        	setCurrentPage(currentPage);
        }
    }

    final void clearLayout(int screenId) {
    	CellLayout layout = (CellLayout) getChildAt(screenId);
        layout.removeAllViewsInLayout();
    }
    
	@Override
	protected final void onPageBeginMoving() {
        super.onPageBeginMoving();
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
	public boolean onInterceptTouchEvent(MotionEvent pEvent)
	{
		if (Launcher.dockPagingEnabled) {
			switch (pEvent.getAction() & 255) {
			case MotionEvent.ACTION_DOWN:
				downX = pEvent.getX();
				downY = pEvent.getY();
					break;
			}
		}		
		return super.onInterceptTouchEvent(pEvent);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent touchEvent)
	{
		boolean result = false;
		// While touchState is 5, touches go to the fling detector instead of the paging code.
		if (touchState == 5) {
			gestureHandler.handleTouch(touchEvent);
			result = true;
		} else {
			result = super.onTouchEvent(touchEvent);
		}
		return result;
	}

	@Override
	protected final void determineScrollingStart(MotionEvent pEvent) {
		if (Launcher.dockPagingEnabled && Launcher.workspace.isNormalState()) {
	        float deltaX = pEvent.getX() - downX;
	        float deltaY = pEvent.getY() - downY;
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
	            if (absX > touchSlop || absY > touchSlop) {
	                cancelCurrentPageLongPress();
	            }
	            if (angle > ((float)Math.PI / 3F)) {
	                // do nothing
	            } else {
	                if (angle > ((float)Math.PI / 6F)) {
	                    float bonus = (float)Math.sqrt((angle - 0.5235988F) / 0.5235988F);
	                    super.determineScrollingStart(pEvent, 0.1F * (1.0F + 4F * bonus));
	                } else {
	                    super.determineScrollingStart(pEvent, 0.1F);
	            	}
	        	}	        	
		}
		}
	}

	@Override
	public final void onFling(int pDirection) {
        if (touchState == 5) {
        	try {
				HotseatItemHolder itemHolder = getCurrentLayoutByIndex().getLastTouchedItem();
				Launcher launcher = this.launcher;
				Context context = getContext();
			    long id = getItemIdOrDefault(itemHolder);
			    if (id != -1)
					runActionForItem(pDirection, itemHolder, launcher, context, id);
			} catch (Exception e) {
			}
        }
	}
	
    public final void runGestureAction(int pDirection, HotseatItemHolder pItemHolder, Launcher pLauncher, Context pContext) {
	    long id = getItemId(pItemHolder);
	    if (id != -1)
			runActionForItem(pDirection, pItemHolder, pLauncher, pContext, id);        
    }

	private static long getItemId(HotseatItemHolder pItemHolder) {
		long result = -1;
		try {
			result = ((FolderInfo) pItemHolder.view.getTag()).id;
		} catch (Exception ignored) {}
		return result;
	}

	/**
	 * Tries ShortcutInfo, then FolderInfo, then AppInfo; -1 if the tag is none of these or the
	 * view is missing.
	 */
	private static long getItemIdOrDefault(HotseatItemHolder pItemHolder) {
		long result = -1;
		
		try {
			result = ((ShortcutInfo) pItemHolder.view.getTag()).id;
		} catch (Exception ignored) {
			try {
				result = ((FolderInfo) pItemHolder.view.getTag()).id;
			} catch (Exception ignored1) {
				try {
					result = ((AppInfo) pItemHolder.view.getTag()).id;
				} catch (Exception ignored2) {
					result = -1;
				}
			}
		}
		
		return result;
	}

	/**
	 * The config is a flat list of five fields per entry: id, direction, action type, then two
	 * action arguments. Only the first matching entry runs, and type "0" counts as no action.
	 */
	private void runActionForItem(int pDirection, HotseatItemHolder pItemHolder, Launcher pLauncher, Context pContext, long pId) {
			String[] entries = ComponentLauncher.splitEntries(GestureSettings.getDockGestureConfig(pLauncher));
			for (int i = 0; entries != null && i < entries.length; i += 5) {
				if (entries[i].equals(new StringBuilder(String.valueOf(pId)).toString())) {
					if (entries[i + 1].equals(new StringBuilder(String.valueOf(pDirection)).toString())) {
						if (!entries[i + 2].equals("0")) {
							if (pItemHolder != null) {
								Animation animation = null;
								switch (pDirection) {
									case 3:
										animation = AnimationUtils.loadAnimation(pLauncher, R.anim.guestures_dock_up);
										break;
									case 4:
										animation = AnimationUtils.loadAnimation(pLauncher, R.anim.guestures_dock_down);
										break;
								}			
								if (animation != null && pItemHolder.view != null) {
									ClearAnimationRunnable clearAnimationRunnable = new ClearAnimationRunnable(pItemHolder);
									pItemHolder.view.startAnimation(animation);	
									pLauncher.getWindow().getDecorView().getHandler().removeCallbacks(clearAnimationRunnable);					
									// The animation is cleared 130 ms after it starts.
									pLauncher.getWindow().getDecorView().getHandler().postDelayed(clearAnimationRunnable, 50 + 80);
								}
							}
							
							int startType = ComponentLauncher.parseGestureCode(entries[i + 2]);
							ComponentLauncher.performGestureAction(9, pContext, pLauncher, Launcher.workspace, startType, entries[i + 3], entries[i + 4]);
							break;
						}
					}
				}
			}
			// The click happens whether or not a gesture matched, except in the transposed layout.
			if (!isTransposed() && pItemHolder != null && pItemHolder.view != null) {
				pItemHolder.view.performClick();
			}
	}
	
	@Override
	public void setOnLongClickListener(OnLongClickListener l) {
		getCurrentLayoutByIndex().setOnLongClickListener(l);
	}
	
	/**
	 * Rebuilds the child order made by setLayoutCount: five children give [3, 1, 0, 2, 4], and the
	 * current page picks the screen id at that position.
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

	final CellLayout getLayoutById(int screenId) {
		CellLayout result = null;
		int size = getChildCount();

		for (int i = 0; i < size; i++) {
			CellLayout l = (CellLayout) getChildAt(i);
			// For example, 1100 gives screen 1.
			if ((l.hotseatScreenId - 1000) / 100 == screenId) {
				result = l;
				break;
			}
		}

		return result;
	}
	
	final CellLayout getLayoutAt(int index) {
		return (CellLayout) getChildAt(index);
	}
	
	final void refreshFolderIcons() {
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			CellLayout cellLayout = (CellLayout) getChildAt(i);
			int cellCount = cellLayout.getChildCount();
			for (int j = 0; j < cellCount; j++) {
				View v1 = cellLayout.getChildAt(j);
				if (v1 instanceof ShortcutsContainer) {
					int childCount2 = ((ShortcutsContainer) v1).getChildCount();
					for (int k = 0; k < childCount2; k++) {
						View v2 = ((ShortcutsContainer) v1).getChildAt(k);
						if (v2 instanceof FolderIcon) {
							((FolderIcon) v2).setPreview(((FolderIcon) v2).getInfo());
							((FolderIcon) v2).requestLayout();
						}
					}
				}
			}
		}
	}
	
	/**
	 * Splits an encoded hotseat id: 1203 gives page 2 and screen 3. Ids below 1000 are left
	 * unchanged.
	 */
	public static void normalizeItemPosition(ItemInfo itemInfo) {
		if (itemInfo.screenId >= 1000) {
			int l = (int) itemInfo.screenId;
			int screen = l % 1000 / 100;
			l = l % 1000 % 100 % 10;
			itemInfo.screenId = l;
			itemInfo.hotseatPage = screen;
		}
	}
}
