/*
 * Finishes a drop onto a folder icon. The item leaves the icon's pending items, the folder shows
 * it again, and invalidate makes the icon redraw its preview with it.
 */
package com.sytenia.launchers6;

/**
 * Runs when an item dropped on a folder icon has arrived in its preview: the item stops being
 * pending and shows in the folder again.
 */
final class FolderDropRunnable implements Runnable {
    private final FolderIcon icon;
    private final ShortcutInfo item;

    FolderDropRunnable(FolderIcon icon, ShortcutInfo item) {
        this.icon = icon;
        this.item = item;
    }

    @Override
    public void run() {
        icon.pendingItems.remove(item);
        icon.folder.showItem(item);
        icon.invalidate();
    }
}
