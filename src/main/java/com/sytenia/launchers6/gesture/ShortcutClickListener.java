/*
 * Handles taps in the shortcuts tab by starting the chosen shortcut-creation activity for a
 * result; the pick is stored later in the owner's onActivityResult.
 */
package com.sytenia.launchers6.gesture;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class ShortcutClickListener implements AdapterView.OnItemClickListener {
    final AppChooserActivity owner;
    
    ShortcutClickListener(AppChooserActivity activity) {
        this.owner = activity;
    }
    
    @Override
    public final void onItemClick(AdapterView parent, View view, int pos, long id) {
        Intent shortcut = owner.shortcutAdapter.getIntentAt(pos);
        owner.startActivityForResult(shortcut, AppChooserActivity.REQUEST_SHORTCUT);
    }
}
