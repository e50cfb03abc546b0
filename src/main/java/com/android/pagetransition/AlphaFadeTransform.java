/*
 * Fades each page of an AppsCustomizePagedView with fade enabled, setting its alpha to one minus
 * the absolute scroll progress. Other paged views are left untouched.
 */
package com.android.pagetransition;

import android.os.Build;
import android.view.View;

import com.sytenia.launchers6.AppsCustomizePagedView;
import com.sytenia.launchers6.PagedView;
import com.nineoldandroids.view.ViewHelper;

public final class AlphaFadeTransform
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
                if((pagedView instanceof AppsCustomizePagedView) && pagedView.isFadeEnabled())
                {
                    // Example: progress -0.4 gives alpha 0.6, and progress 0 leaves the page fully
                    // opaque.
                    float alpha = 1.0F - Math.abs(progress);
                    // View.setAlpha exists only from API 11, so older releases use the
                    // NineOldAndroids helper.
                    if(Build.VERSION.SDK_INT >= 11)
                    {
                        view.setAlpha(alpha);
                    } else
                    {
                        ViewHelper.setAlpha(view, alpha);
                    }
                }
            }
        }
    }
}
