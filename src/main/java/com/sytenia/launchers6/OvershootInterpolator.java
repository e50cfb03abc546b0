/*
 * Animation interpolator that eases toward 1 with an overshoot sized by a tension value, which can
 * be scaled down by page count.
 */
package com.sytenia.launchers6;

import android.view.animation.Interpolator;

public final class OvershootInterpolator implements Interpolator {
    /**
     * Divides 1.3 by the page count, so 4 pages give 0.325; zero or negative counts fall back to
     * 1.3.
     */
    public void setTension(int numOfPages)                        
    {
        if (numOfPages > 0)
            mTension = 1.3F / ((float) (numOfPages));
         else
            mTension = 1.3F;
    }

    public void resetTension()
    {
        // With tension 0 the curve is the plain cubic 1+(t-1)³, so there is no overshoot.
        mTension = 0.0F;
    }

    @Override
    public float getInterpolation(float t)
    {
        // Traced with tension 1.3: t 0 gives 0, t 1 gives 1, and t 0.9 gives about 1.0107, just
        // above the end value.
        t -= 1.0F;
        return 1.0F +  (t * t * ((mTension + 1.0F) * t + mTension));
    }

    private float mTension;

    public OvershootInterpolator()
    {
        mTension = 1.3F;
    }
}
