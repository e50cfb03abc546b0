/*
 * Shrinks every page near the viewport, the current page included, to one minus its absolute
 * scroll progress.
 */
package com.android.pagetransition;

import android.view.View;

import com.sytenia.launchers6.PagedView;

public final class ScaleNeighborsTransform
    implements PageTransformer
{

    public final void transform(PagedView pagedView, int screenCenter)
    {
        int pageWidth = pagedView.getPageWidth();
        int scrollX = pagedView.getScrollX();
        for(int page = 0; page < pagedView.getChildCount(); page++)
        {
            int pageLeft = page * pageWidth;
            // Example: with page width 1000 and scrollX 1500, pages 0 and 3 are skipped and pages
            // 1 and 2 are scaled.
            if(pageLeft > scrollX + pageWidth || pageLeft + pageWidth < scrollX)
            {
                if(!(scrollX < 0 && page == pagedView.getChildCount() - 1)
                        && !(scrollX > (pagedView.getChildCount() - 1) * pageWidth && page == 0))
                {
                    continue;
                }
            }
            View view = pagedView.getPageAt(page);
            float scale = 1.0F - Math.abs(pagedView.getScrollProgress(screenCenter, view, page));
            // Example: progress 0.25 gives scale 0.75 on both axes.
            view.setScaleX(Math.abs(scale));
            view.setScaleY(Math.abs(scale));
        }

    }
}
