/*
 * Swings each page along a wide arc. It rotates the page in its plane about a pivot placed far
 * above the page when forward, or far below it otherwise, and translates it sideways by its scroll
 * progress times its width.
 */
package com.android.pagetransition;

import android.os.Build;
import android.view.View;

import com.sytenia.launchers6.PagedView;
import com.sytenia.launchers6.Workspace;
import com.nineoldandroids.view.ViewHelper;

public final class RotateTranslateTransform
    implements PageTransformer
{

    /**
     * True pivots above the page and rotates with progress; false pivots below it and rotates
     * against progress.
     */
    private boolean forward;

    public RotateTranslateTransform(boolean forward)
    {
        this.forward = forward;
    }

    public final void transform(PagedView pagedView, int screenCenter)
    {
        TransitionManager.getInstance();
        for(int page = TransitionManager.getFirstPageIndex(pagedView instanceof Workspace); page < pagedView.getChildCount(); page++)
        {
            View view = pagedView.getPageAt(page);
            if(view != null)
            {
                float progress = pagedView.getScrollProgress(screenCenter, view, page);
                float rotation = progress * (forward ? 12.5F : -12.5F);
                float translationX = view.getMeasuredWidth() * progress;
                // The pivot distance is half the width divided by tan(6.25°), so the half-width
                // spans 6.25 degrees as seen from the pivot; a 1000-pixel page gives about 4565.
                float radius = (view.getMeasuredWidth() * 0.5F) / (float)Math.tan(Math.toRadians(6.25D));
                float pivotX = view.getMeasuredWidth() * 0.5F;
                float pivotY = -radius;
                if(!forward)
                {
                    // Below the page, that distance is counted from the page's bottom edge.
                    pivotY = radius + view.getMeasuredHeight();
                }
                if(Build.VERSION.SDK_INT >= 11)
                {
                    view.setPivotX(pivotX);
                    view.setPivotY(pivotY);
                    view.setRotation(rotation);
                    view.setTranslationX(translationX);
                } else
                {
                    ViewHelper.setPivotX(view, pivotX);
                    ViewHelper.setPivotY(view, pivotY);
                    ViewHelper.setRotation(view, rotation);
                    ViewHelper.setTranslationX(view, translationX);
                }
            }
        }
    }
}
