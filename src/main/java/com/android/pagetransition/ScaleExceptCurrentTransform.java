/*
 * Shrinks each page near the viewport by one minus its absolute scroll progress, except the
 * current page, which stays at full size. Pages far from the scroll position are skipped.
 */
package com.android.pagetransition;

import android.view.View;

import com.sytenia.launchers6.PagedView;

public final class ScaleExceptCurrentTransform
    implements PageTransformer
{
    public final void transform(PagedView pagedView, int screenCenter)
    {
        int pageWidth = pagedView.getPageWidth();
        int scrollX = pagedView.getScrollX();
        int currentPage = pagedView.getCurrentPage();
        for(int page = 0; page < pagedView.getChildCount(); page++)
        {
            int pageLeft = page * pageWidth;
            // Skips pages whose left edge is more than one page width from scrollX. The exceptions
            // are the last page when scrolled past the start and the first page when scrolled past
            // the end.
            if(pageLeft > scrollX + pageWidth || pageLeft + pageWidth < scrollX)
            {
                if(!(scrollX < 0 && page == pagedView.getChildCount() - 1)
                        && !(scrollX > (pagedView.getChildCount() - 1) * pageWidth && page == 0))
                {
                    continue;
                }
            }
            View view = pagedView.getPageAt(page);
            float scaleX;
            float scaleY;
            if(page != currentPage)
            {
                scaleY = 1.0F - Math.abs(pagedView.getScrollProgress(screenCenter, view, page));
                scaleX = scaleY;
            } else
            {
                scaleY = 1.0F;
                scaleX = 1.0F;
            }
            // Math.abs keeps the scale positive beyond progress 1: progress 1.5 gives -0.5, which
            // is applied as 0.5.
            view.setScaleX(Math.abs(scaleX));
            view.setScaleY(Math.abs(scaleY));
        }

    }
}
