/*
 * Keeps one lazily created shared instance that hands out page transformers by integer type code
 * and caches each transformer after it is first built. The instance reads its camera distance from
 * application resources when it is created, so LauncherApplication.getContext() must already
 * return a context at that time. computeRotationOffset reuses one matrix, camera and point buffer
 * across calls.
 */
package com.android.pagetransition;

import android.graphics.Camera;
import android.graphics.Matrix;

import com.sytenia.launchers6.Launcher;
import com.sytenia.launchers6.LauncherApplication;
import com.sytenia.launchers6.R;

import java.util.HashMap;

public final class TransitionManager
{
    private static TransitionManager instance;

    /**
     * These scratch objects are reused by every computeRotationOffset call rather than allocated
     * per call.
     */
    private final Matrix matrix = new Matrix();
    private final Camera camera = new Camera();
    private final float[] points = new float[2];

    /**
     * This is the raw config_cameraDistance value; callers multiply it by density.
     */
    private int cameraDistance;
    /**
     * Maps Integer type codes to built transformers; the raw HashMap means each entry is cast back
     * on lookup.
     */
    private HashMap cache;

    private TransitionManager()
    {
        cameraDistance = LauncherApplication.getContext().getResources().getInteger(R.integer.config_cameraDistance);
        cache = new HashMap(1);
    }

    public static TransitionManager getInstance()
    {
        return getInstanceClearing(false);
    }

    /**
     * Creates the instance on the first call. Any later call with true empties the cache, so the
     * next getPageTransformer builds new transformers; on the first call the flag has no effect.
     */
    public static TransitionManager getInstanceClearing(boolean clearCache)
    {
        if(instance == null)
        {
            instance = new TransitionManager();
        } else
        if(clearCache)
        {
            instance.cache.clear();
        }
        return instance;
    }

    // Index of the first page to transform: 1 skips the first workspace page, else 0.
    public static int getFirstPageIndex(boolean isWorkspace)
    {
        return isWorkspace && Launcher.skipFirstPage ? 1 : 0;
    }

    /**
     * Returns the cached transformer for a type, creating it on first use. Unknown types return
     * null and are not cached. Cached instances are shared, so state held by a transformer, such
     * as WorkspaceRotateTransform's lastScreenCenter, is shared by every view using that type.
     */
    public final PageTransformer getPageTransformer(int type)
    {
        PageTransformer transformer = null;
        if(cache != null)
        {
            transformer = (PageTransformer)cache.get(Integer.valueOf(type));
        }
        // On a cache miss, codes 4106 to 4111 and any code outside 4096 to 4119 reach the default
        // case and yield null.
        if(transformer == null)
        {
            switch(type)
            {
            default:
                break;

            case 4096:
                transformer = new NoTransform();
                break;

            case 4105:
                transformer = new RotateYCameraTransform(true);
                break;

            case 4103:
                transformer = new RotateYPivotTransform(true);
                break;

            case 4104:
                transformer = new RotateYPivotTransform(false);
                break;

            case 4112:
                transformer = new RotateYCameraTransform(false);
                break;

            case 4101:
                transformer = new RotateTranslateTransform(true);
                break;

            case 4099:
                transformer = new DepthZoomTransform(true);
                break;

            case 4100:
                transformer = new DepthZoomTransform(false);
                break;

            case 4113:
                transformer = new SpinTransform();
                break;

            case 4114:
                transformer = new CarouselTransform();
                break;

            case 4097:
                transformer = new AlphaFadeTransform();
                break;

            case 4115:
                transformer = new StackTransform();
                break;

            case 4098:
                transformer = new MatrixRotateTransform();
                break;

            case 4116:
                transformer = new EdgeScaleTransform();
                break;

            case 4117:
                transformer = new WorkspaceRotateTransform();
                break;

            case 4102:
                transformer = new RotateTranslateTransform(false);
                break;

            case 4118:
                transformer = new ScaleExceptCurrentTransform();
                break;

            case 4119:
                transformer = new ScaleNeighborsTransform();
                break;
            }
            if(transformer != null && cache != null)
            {
                cache.put(Integer.valueOf(type), transformer);
            }
        }
        return transformer;
    }

    /**
     * Returns how far the page's bottom-right corner moves horizontally when the page turns about
     * its vertical centre line by the given angle, with the sign of that angle.
     */
    public final float computeRotationOffset(float degrees, int width, int height)
    {
        matrix.reset();
        camera.save();
        // Rotates by the magnitude only; the sign is applied at the end.
        camera.rotateY(Math.abs(degrees));
        camera.getMatrix(matrix);
        // Restoring the camera undoes the rotation so that successive calls do not accumulate it.
        camera.restore();
        // Shifting the origin to the page centre and back makes the rotation act about the centre.
        matrix.preTranslate(-width * 0.5F, -height * 0.5F);
        matrix.postTranslate(width * 0.5F, height * 0.5F);
        points[0] = width;
        points[1] = height;
        matrix.mapPoints(points);
        float sign;
        if(degrees > 0.0F)
        {
            sign = 1.0F;
        } else
        {
            sign = -1F;
        }
        // At 0 degrees the corner maps to itself, so the result is 0 whatever the sign.
        return (width - points[0]) * sign;
    }

    public final int getCameraDistance()
    {
        return cameraDistance;
    }

}
