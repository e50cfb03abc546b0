/*
 * Checks three things about TransitionManager. It maps each type code from 4096 to 4119 to the
 * expected transformer class or to null, it caches each transformer, and getInstanceClearing(true)
 * gives new transformers.
 */
package com.android.pagetransition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransitionManagerTest {

    @Test
    public void typeCodesMapToTransformersAndUnknownOnesToNone() {
        // Index i is type 4096 + i. The six nulls stand for types 4106 to 4111, which have no
        // transformer.
        Class<?>[] expected = {
            NoTransform.class, AlphaFadeTransform.class, MatrixRotateTransform.class,
            DepthZoomTransform.class, DepthZoomTransform.class, RotateTranslateTransform.class,
            RotateTranslateTransform.class, RotateYPivotTransform.class, RotateYPivotTransform.class,
            RotateYCameraTransform.class, null, null, null, null, null, null,
            RotateYCameraTransform.class, SpinTransform.class, CarouselTransform.class,
            StackTransform.class, EdgeScaleTransform.class, WorkspaceRotateTransform.class,
            ScaleExceptCurrentTransform.class, ScaleNeighborsTransform.class,
        };
        TransitionManager manager = TransitionManager.getInstanceClearing(true);
        for (int i = 0; i < expected.length; i++) {
            PageTransformer transformer = manager.getPageTransformer(4096 + i);
            if (expected[i] == null) {
                assertNull("type " + (4096 + i), transformer);
            } else {
                assertEquals("type " + (4096 + i), expected[i], transformer.getClass());
                // A second lookup must return the very same object, so transformers are cached per
                // type.
                assertSame(transformer, manager.getPageTransformer(4096 + i));
            }
        }
        // 4115 is index 19, StackTransform. After another clearing call, the same type must give a
        // different object.
        PageTransformer stack = manager.getPageTransformer(4115);
        assertNotSame(stack, TransitionManager.getInstanceClearing(true).getPageTransformer(4115));
    }
}
