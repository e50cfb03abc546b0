/*
 * Turns each page about the vertical axis on a hinge at one edge, 90 degrees per unit of scroll
 * progress. Negative progress hinges on the left edge and zero or positive on the right.
 */
package com.android.pagetransition;

import android.view.View;

import com.sytenia.launchers6.PagedView;

public final class RotateYCameraTransform
    implements PageTransformer
{

    private boolean forward;

    public RotateYCameraTransform(boolean forward)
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
                // Example: progress 0.5 gives 45 degrees when forward and -45 otherwise.
                float rotation = progress * (forward ? 90F : -90F);
                if(forward)
                {
                    // Only the forward form sets a density-scaled camera distance; the other form
                    // keeps the view's existing distance.
                    view.setCameraDistance(pagedView.getDensity() * TransitionManager.getInstance().getCameraDistance());
                }
                view.setPivotX(progress < 0.0F ? 0 : view.getMeasuredWidth());
                view.setPivotY(view.getMeasuredHeight() * 0.5F);
                view.setRotationY(rotation);
            }
        }
    }
}
