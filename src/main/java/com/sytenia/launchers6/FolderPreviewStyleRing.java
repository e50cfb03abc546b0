/*
 * Places up to six items evenly on a circle inside the inner square, all the same size and fully
 * opaque. It keeps the default style's layout, drawing and animations and changes only where items
 * go.
 */
package com.sytenia.launchers6;

/**
 * Folder preview that puts up to six items on a ring, the first at the top and the others
 * clockwise after it.
 */
final class FolderPreviewStyleRing extends FolderPreviewStyleDefault {

    FolderPreviewStyleRing(FolderIcon folderIcon) {
        super(folderIcon);
    }

    @Override
    int maxItems() {
        return 6;
    }

    /**
     * Items past the shown ones go to the middle of the ring. All items are drawn opaque.
     */
    @Override
    PreviewItemState computeItemState(int index, PreviewItemState state) {
        // each item takes a third of the square across
        float itemSize = innerSize / 3f;
        float scale = iconSize > 0 ? itemSize / iconSize : 0;
        float center = (innerSize - itemSize) / 2f;
        float x = center;
        float y = center;
        if (index < maxItems()) {
            // With innerSize 90, each item is 30 across and center is 30. Index 0 sits at (30, 0),
            // index 1 at about (56, 15), and index 3 at (30, 60).
            double angle = Math.PI * 2 * index / maxItems();
            x = center + (float) (center * Math.sin(angle));
            y = center - (float) (center * Math.cos(angle));
        }
        if (state == null) {
            return new PreviewItemState(x, y, scale, 255);
        }
        state.x = x;
        state.y = y;
        state.scale = scale;
        state.alpha = 255;
        return state;
    }

    @Override
    public int getKind() {
        return 4;
    }
}
