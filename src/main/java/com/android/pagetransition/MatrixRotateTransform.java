/*
 * Tilts each page about the vertical axis by 12.5 degrees per unit of scroll progress. It also
 * shifts the page sideways by the offset TransitionManager.computeRotationOffset derives from that
 * angle and the page's size.
 */
package com.android.pagetransition;

import android.os.Build;
import android.view.View;

import com.sytenia.launchers6.PagedView;
import com.sytenia.launchers6.Workspace;
import com.nineoldandroids.view.ViewHelper;

public final class MatrixRotateTransform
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
                // Example: progress 1 gives 12.5 degrees, progress -0.4 gives -5, and progress 0
                // gives 0 with a zero offset below.
                float rotation = pagedView.getScrollProgress(screenCenter, view, page) * 12.5F;
                // The offset uses the laid-out width and height, not the measured ones, and
                // carries the same sign as the angle.
                float translationX = TransitionManager.getInstance().computeRotationOffset(rotation, view.getWidth(), view.getHeight());
                if(Build.VERSION.SDK_INT >= 11)
                {
                    view.setTranslationX(translationX);
                    view.setRotationY(rotation);
                } else
                {
                    ViewHelper.setTranslationX(view, translationX);
                    ViewHelper.setRotationY(view, rotation);
                }
            }
        }
    }
}
