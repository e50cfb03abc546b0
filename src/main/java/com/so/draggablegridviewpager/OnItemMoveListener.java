package com.so.draggablegridviewpager;

/** Told where a dragged item was let go: the item at from now belongs at to. */
public interface OnItemMoveListener {
    void onItemMoved(int from, int to);
}
