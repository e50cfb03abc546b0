/*
 * Derives the grid size and item measures from the display. The display size is converted to dp,
 * and its short and long sides pick the columns and rows, each clamped to 4 through 6. Icon sizes
 * come from resources, and small margins are converted from dp to pixels with rounding. The dock
 * copies the column count.
 */
package com.sytenia.launchers6;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Sizes of the desktop grid, its icons, folders and the dock for the current display, in pixels
 * unless named otherwise.
 */
public class DeviceProfile {
    public int numRows;
    public int numColumns;
    public int iconSize;
    public int iconTopPadding;
    public int folderIconSize;
    public int folderPreviewTopMargin;
    public int edgeMarginPx;
    public int hotseatColumns;
    public float hotseatCellCount;
    public float hotseatPaddingScale;
    public int hotseatExtraTopPadding;

    DeviceProfile(Context context) {
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        float widthDp = dm.widthPixels / dm.density;
        float heightDp = dm.heightPixels / dm.density;
        // a desktop cell takes about 80dp across and 110dp down
        numColumns = Math.max(4, Math.min(6, (int) (Math.min(widthDp, heightDp) / 80)));
        numRows = Math.max(4, Math.min(6, (int) (Math.max(widthDp, heightDp) / 110)));

        iconSize = (int) res.getDimension(R.dimen.app_icon_size);
        iconTopPadding = dp(dm, 4);
        folderIconSize = iconSize;
        folderPreviewTopMargin = iconTopPadding;
        edgeMarginPx = dp(dm, 8);

        // the dock is one row as wide as the desktop
        hotseatColumns = numColumns;
        // Kept as a float equal to the column count.
        hotseatCellCount = numColumns;
        hotseatPaddingScale = 0.5f;
        hotseatExtraTopPadding = dp(dm, 4);
    }

    private static int dp(DisplayMetrics dm, int value) {
        // Rounds instead of truncating: 4dp at density 2.625 is 10.5, which becomes 11px.
        return Math.round(value * dm.density);
    }
}
