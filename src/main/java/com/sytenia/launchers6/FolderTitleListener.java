/*
 * Ends title editing when the keyboard's done action arrives and reports the action as handled.
 * Any other action returns false, so the text view handles it as usual.
 */
package com.sytenia.launchers6;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's done key ends editing a folder's title.
 */
final class FolderTitleListener implements TextView.OnEditorActionListener {
    final Folder folder;

    FolderTitleListener(Folder folder) {
        this.folder = folder;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            folder.doneEditingTitle();
            return true;
        }
        return false;
    }
}
