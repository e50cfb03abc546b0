/*
 * Spins the pages about their vertical centre line as the user scrolls. Only pages within half a
 * unit of progress of the centre stay in place; all others are parked far off to the left.
 */
package com.android.pagetransition;

import android.view.View;

import com.sytenia.launchers6.PagedView;
import com.sytenia.launchers6.Workspace;

public final class CarouselTransform
    implements PageTransformer
{
    public final void transform(PagedView pagedView, int screenCenter)
    {
        TransitionManager.getInstance();
        for(int page = TransitionManager.getFirstPageIndex(pagedView instanceof Workspace); page < pagedView.getChildCount(); page++)
        {
            View view = pagedView.getPageAt(page);
            if(view != null)
            {
                float progress = pagedView.getScrollProgress(screenCenter, view, page);
                // Camera distance is the configured value scaled by screen density.
                view.setCameraDistance(pagedView.getDensity() * TransitionManager.getInstance().getCameraDistance());
                view.setPivotX(view.getMeasuredWidth() * 0.5F);
                view.setPivotY(view.getMeasuredHeight() * 0.5F);
                // Example: progress 0.25 on a 1080-pixel page gives rotationY -45 and, below,
                // translationX 270.
                view.setRotationY(-180F * progress);
                if(progress >= -0.5F && progress <= 0.5F)
                {
                    view.setTranslationX(view.getMeasuredWidth() * progress);
                    // Pages are only ever made visible here; pages pushed off-screen keep their
                    // current visibility.
                    if(view.getVisibility() != View.VISIBLE)
                    {
                        view.setVisibility(View.VISIBLE);
                    }
                } else
                {
                    view.setTranslationX(-30F * view.getMeasuredWidth());
                }
            }
        }
    }
}
