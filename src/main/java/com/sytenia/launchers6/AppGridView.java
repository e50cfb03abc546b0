/*
 * GridView owned by an AppsCustomizePane, laid out by setupGrid with fixed spacing and centered
 * cells.
 */
package com.sytenia.launchers6;

import android.content.Context;
import android.view.Gravity;
import android.widget.GridView;

final class AppGridView extends GridView {
    final AppsCustomizePane host;

    public AppGridView(AppsCustomizePane host, Context context) {
        super(context);
        this.host = host;
    }

    public final void setupGrid(int cellWidth, int minWidth, int numColumns) {
        setHorizontalSpacing(15);
        setVerticalSpacing(50);
        setGravity(Gravity.CENTER);
        // The larger of the two wins: cellWidth 80 with minWidth 96 gives a column width of 96.
        setColumnWidth(Math.max(cellWidth, minWidth));
        setNumColumns(numColumns);
    }
}
