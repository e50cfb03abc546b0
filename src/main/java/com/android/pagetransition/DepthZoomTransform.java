/*
 * Scales every page by its distance from the screen centre. With forward set, pages shrink as they
 * move away; otherwise they grow and also slide against their scroll progress.
 */
package com.android.pagetransition;

import android.os.Build;
import android.view.View;

import com.sytenia.launchers6.PagedView;
import com.nineoldandroids.view.ViewHelper;

public final class DepthZoomTransform
    implements PageTransformer
{

    /**
     * True selects the shrink-only form and false the grow-and-slide form; it is fixed at
     * construction.
     */
    private boolean forward;

    public DepthZoomTransform(boolean forward)
    {
        this.forward = forward;
    }

    public final void transform(PagedView pagedView, int screenCenter)
    {
        for(int page = 0; page < pagedView.getChildCount(); page++)
        {
            View view = pagedView.getPageAt(page);
            if(view != null)
            {
                float progress = pagedView.getScrollProgress(screenCenter, view, page);
                // Example: progress 0.5 gives scale 0.9 when forward and 1.05 otherwise, and
                // progress 0 keeps scale 1.
                float scale = 1.0F + Math.abs(progress) * (forward ? -0.2F : 0.1F);
                if(!forward)
                {
                    float width = view.getMeasuredWidth();
                    // The shift is a tenth of the page width per unit of progress, opposite in
                    // sign: progress 0.5 on a 1000-pixel page gives -50.
                    float translationX = (-progress) * (0.1F * width);
                    if(Build.VERSION.SDK_INT >= 11)
                    {
                        view.setTranslationX(translationX);
                    } else
                    {
                        ViewHelper.setTranslationX(view, translationX);
                    }
                }
                if(Build.VERSION.SDK_INT >= 11)
                {
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                } else
                {
                    ViewHelper.setScaleX(view, scale);
                    ViewHelper.setScaleY(view, scale);
                }
            }
        }
    }
}
