package com.android.pagetransition;

import android.os.Build;
import android.view.View;

import com.sytenia.launchers6.PagedView;
import com.sytenia.launchers6.Workspace;
import com.nineoldandroids.view.ViewHelper;

public final class StackTransform
    implements PageTransformer
{
    public final void transform(PagedView pagedView, int screenCenter)
    {
        TransitionManager.getInstance();
        // Starts at index 1 on a workspace when the first page is skipped.
        for(int page = TransitionManager.getFirstPageIndex(pagedView instanceof Workspace); page < pagedView.getChildCount(); page++)
        {
            View view = pagedView.getPageAt(page);
            if(view != null)
            {
                float progress = pagedView.getScrollProgress(screenCenter, view, page);
                float translationX = 0.0F;
                float scale = 1.0F;
                float alpha = 1.0F;
                // A page leaving to the left stays where it is, shrinking and fading, while the
                // next page (drawn after it) slides over it; progress 0.5 gives scale 0.875 and
                // alpha 0.5. Pages to the right move as they scroll.
                if(progress > 0.0F)
                {
                    translationX = view.getMeasuredWidth() * progress;
                    scale = 1.0F - 0.25F * progress;
                    alpha = 1.0F - progress;
                }
                if(Build.VERSION.SDK_INT >= 11)
                {
                    view.setPivotX(view.getMeasuredWidth() * 0.5F);
                    view.setPivotY(view.getMeasuredHeight() * 0.5F);
                    view.setTranslationX(translationX);
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    view.setAlpha(alpha);
                } else
                {
                    ViewHelper.setPivotX(view, view.getMeasuredWidth() * 0.5F);
                    ViewHelper.setPivotY(view, view.getMeasuredHeight() * 0.5F);
                    ViewHelper.setTranslationX(view, translationX);
                    ViewHelper.setScaleX(view, scale);
                    ViewHelper.setScaleY(view, scale);
                    ViewHelper.setAlpha(view, alpha);
                }
            }
        }
    }
}
