/*
 * Tilts the workspace pages near the viewport about the vertical axis in proportion to their
 * distance from scrollX and dims their CellLayout background by the tilt. Both effects are cleared
 * once scrolling rests exactly on a page boundary. A call with an unchanged screen centre, or a
 * zero page width, does nothing.
 */
package com.android.pagetransition;

import android.view.View;

import com.sytenia.launchers6.CellLayout;
import com.sytenia.launchers6.PagedView;

public final class WorkspaceRotateTransform
    implements PageTransformer
{

    /**
     * This value is static, so all instances share it; each run resets it to eight ninths of the
     * page width.
     */
    private static float pageDistance = 480F;
    private int lastScreenCenter;

    public final void transform(PagedView pagedView, int screenCenter)
    {
        int index = 0;
        int pageWidth = pagedView.getPageWidth();
        if(pageWidth != 0 && lastScreenCenter != screenCenter)
        {
            lastScreenCenter = screenCenter;
            pageDistance = (float)(pageWidth * 8 / 9.0D);
            int scrollX = pagedView.getScrollX();
            for(int page = 0; page < pagedView.getChildCount(); page++)
            {
                int pageLeft = page * pageWidth;
                if(pageLeft <= scrollX + pageWidth && pageLeft + pageWidth >= scrollX)
                {
                    View view = pagedView.getChildAt(page);
                    // Example: page width 900 gives pageDistance 800, so at scrollX 400 page 0
                    // gets rotation -5 and page 1 gets 6.25.
                    float rotation = -((scrollX - page * pageWidth) / pageDistance) * 10F;
                    if(!(rotation > 90F) && !(rotation < -90F))
                    {
                        view.setRotationY(-rotation);
                        try
                        {
                            float alphaBase = Math.abs(rotation) / 10F;
                            // Above 10 degrees the base wraps, so 11.25 gives 0.125. The square
                            // root is floored at 0.3, and rotation -5 gives about 0.71.
                            if(alphaBase > 1F)
                            {
                                alphaBase = alphaBase - 1F;
                            }
                            float alpha = Math.max((float)Math.sqrt(alphaBase), 0.3F);
                            ((CellLayout)view).setBackgroundAlpha(alpha);
                        }
                        catch(Exception e) { }
                    }
                }
            }

            // At an exact page boundary, every child's tilt and background alpha are reset,
            // including those just set above.
            if(scrollX % pageWidth == 0)
                while(index < pagedView.getChildCount()) 
                {
                    View view = pagedView.getChildAt(index);
                    view.setRotationY(0.0F);
                    try
                    {
                        ((CellLayout)view).resetBackgroundAlpha();
                    }
                    catch(Exception e) { }
                    index++;
                }
        }
    }
}
