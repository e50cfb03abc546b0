/*
 * Whichever entry is chosen, the dialog is dismissed first, and then the launcher opens its edit
 * dialog for the view, item and container type captured at construction.
 */
package com.sytenia.launchers6;

import android.content.DialogInterface;
import android.view.View;

/**
 * The quick menu's entries; its one entry, edit, opens the icon editor for the item.
 */
final class QuickMenuClickListener implements DialogInterface.OnClickListener {
    final Launcher launcher;
    private final View view;
    private final ItemInfo info;
    private final ContainerType containerType;

    QuickMenuClickListener(Launcher launcher, View view, ItemInfo info, ContainerType containerType) {
        this.launcher = launcher;
        this.view = view;
        this.info = info;
        this.containerType = containerType;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which index is never read, so every entry leads to the same edit dialog.
        dialog.dismiss();
        launcher.showEditDialog(view, info, containerType);
    }
}
