/*
 * Contract for views that take drops. A caller asks acceptDrop, highlights the target while the
 * item hovers, resets it when the item leaves, and calls onDrop with a DragObject. Folder changes
 * arrive through the inherited FolderListener callbacks.
 */
package com.sytenia.launchers6;

/**
 * A view that items can be dropped on (a folder icon). It also hears of the changes of the folder
 * it shows, through the folder's listener callbacks.
 */
public interface DropTarget extends FolderInfo.FolderListener {

    /**
     * What is dropped: the item, the picture that followed the finger and what runs once the
     * drop animation is over (may be null).
     */
    final class DragObject {
        public Object dragInfo;
        public DragView dragView;
        public Runnable postAnimationRunnable;
    }

    /** Whether the item would be taken if it were dropped now. */
    boolean acceptDrop(Object dragInfo);

    /** The item is held over the target: show that it would be taken. */
    void highlightDrop(Object dragInfo);

    /** The item left the target: back to the plain look. */
    void resetPreview();

    void onDrop(DragObject dragObject);
}
