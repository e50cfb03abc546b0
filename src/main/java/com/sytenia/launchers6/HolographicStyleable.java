/*
 * Holds the attribute array that the holographic views read; the private constructor keeps the
 * class from being instantiated.
 */
package com.sytenia.launchers6;

/**
 * Attributes of HolographicImageView and HolographicLinearLayout: [0] highlightImageId, the id of
 * the child ImageView that shows the highlight; [1] stateHotwordOn.
 */
final class HolographicStyleable {
    static final int[] HOLOGRAPHIC_VIEW = R.styleable.HolographicView;

    private HolographicStyleable() {
    }
}
