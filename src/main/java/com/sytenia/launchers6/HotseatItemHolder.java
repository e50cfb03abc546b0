package com.sytenia.launchers6;

import android.view.View;

/**
 * The item view under the last touch on a CellLayout, or null when the touch hit an empty cell.
 */
public final class HotseatItemHolder {
    public View view;
}
