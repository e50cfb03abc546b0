/*
 * Rotates each page in its own plane by 180 degrees per unit of scroll progress. In a paged view
 * taller than it is wide, it also shifts each page sideways against its progress.
 */
package com.android.pagetransition;

import android.os.Build;
import android.view.View;

import com.sytenia.launchers6.PagedView;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.animation.AnimatorProxy;

public final class SpinTransform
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
                float rotation = progress * 180F;
                if(Build.VERSION.SDK_INT >= 11)
                {
                    view.setRotation(rotation);
                } else
                if(AnimatorProxy.NEEDS_PROXY)
                {
                    AnimatorProxy.wrap(view).setRotation(rotation);
                } else
                {
                    view.setRotation(rotation);
                }
                // In a square or landscape view, pages are not translated here.
                if(pagedView.getMeasuredHeight() > pagedView.getMeasuredWidth())
                {
                    // The shift is half the height-width difference per unit of progress: a 1920
                    // by 1080 view at progress 0.5 gives -210.
                    float translationX = -progress * ((pagedView.getMeasuredHeight() - pagedView.getMeasuredWidth()) / 2.0F);
                    if(Build.VERSION.SDK_INT >= 11)
                    {
                        view.setTranslationX(translationX);
                    } else
                    {
                        ViewHelper.setTranslationX(view, translationX);
                    }
                }
            }
        }

    }
}
