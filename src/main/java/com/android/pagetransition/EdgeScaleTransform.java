/*
 * Squeezes each page horizontally toward one edge, reaching zero width when the absolute scroll
 * progress reaches one.
 */
package com.android.pagetransition;

import android.view.View;

import com.sytenia.launchers6.PagedView;

public final class EdgeScaleTransform
    implements PageTransformer
{
    public final void transform(PagedView pagedView, int screenCenter)
    {
        for(int page = 0; page < pagedView.getChildCount(); page++)
        {
            View view = pagedView.getPageAt(page);
            if(view != null)
            {
                float progress = pagedView.getScrollProgress(screenCenter, view, page);
                view.setScaleX(1.0F - Math.abs(progress));
                // Negative progress pins the left edge and zero or positive pins the right, so the
                // page collapses toward that side.
                view.setPivotX(progress < 0.0F ? 0 : view.getMeasuredWidth());
                view.setPivotY(view.getMeasuredHeight() / 2.0F);
            }
        }
    }
}
