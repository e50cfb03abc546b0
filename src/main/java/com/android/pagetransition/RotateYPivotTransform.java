/*
 * Tilts each page about the vertical axis by 12.5 degrees per unit of scroll progress, with the
 * pivot sliding across the page as progress changes. The forward flag sets the sign of the
 * rotation.
 */
package com.android.pagetransition;

import android.os.Build;
import android.view.View;

import com.sytenia.launchers6.PagedView;
import com.nineoldandroids.view.ViewHelper;

public final class RotateYPivotTransform
    implements PageTransformer
{

    /**
     * True makes the rotation follow the sign of progress; false reverses it.
     */
    private boolean forward;

    public RotateYPivotTransform(boolean forward)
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
                float rotation = progress * (forward ? 12.5F : -12.5F);
                // The pivot follows progress: -1 places it on the left edge, 0 at the centre and 1
                // on the right edge, so a 1000-pixel page at 0.5 pivots at 750.
                float pivotX = (1.0F + progress) * view.getMeasuredWidth() * 0.5F;
                float pivotY = view.getMeasuredHeight() * 0.5F;
                if(Build.VERSION.SDK_INT >= 11)
                {
                    view.setPivotX(pivotX);
                    view.setPivotY(pivotY);
                    view.setRotationY(rotation);
                } else
                {
                    ViewHelper.setPivotX(view, pivotX);
                    ViewHelper.setPivotY(view, pivotY);
                    ViewHelper.setRotationY(view, rotation);
                }
            }
        }
    }
}
