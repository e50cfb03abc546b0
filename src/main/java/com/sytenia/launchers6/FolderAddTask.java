/*
 * Posted to add an item to a folder. run calls FolderInfo.add, which also tells every listener and
 * reports the change.
 */
package com.sytenia.launchers6;

/**
 * Adds a shortcut to a folder on the main thread, where the folder's listeners (its icon) live.
 */
final class FolderAddTask implements Runnable {
    private final FolderInfo folder;
    private final ShortcutInfo item;

    FolderAddTask(FolderInfo folder, ShortcutInfo item) {
        this.folder = folder;
        this.item = item;
    }

    public final void run() {
        this.folder.add(this.item);
    }
}
