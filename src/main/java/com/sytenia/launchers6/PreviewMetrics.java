/*
 * Holds two static pixel sizes shared by all preview styles.
 */
package com.sytenia.launchers6;

import android.content.res.Resources;

/**
 * Size of a folder preview and its inner padding, in pixels, for every preview style. Read from
 * the resources when the first preview style is made.
 */
final class PreviewMetrics {
    static int previewSize;
    static int previewPadding;

    private PreviewMetrics() {
    }

    static void load(Resources res) {
        // A previewSize of 0 marks the values as not yet read, so later calls return at once.
        if (previewSize == 0) {
            previewSize = res.getDimensionPixelSize(R.dimen.app_icon_size);
            previewPadding = res.getDimensionPixelSize(R.dimen.folder_preview_padding);
        }
    }
}
