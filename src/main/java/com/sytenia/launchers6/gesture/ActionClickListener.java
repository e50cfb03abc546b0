/*
 * Handles taps in the fixed-actions tab. It turns the tapped row into an action number, then
 * either stores it in the default shared preferences under the owner's key or applies it to the
 * shortcut being edited. It then closes the owner through saveAndFinish.
 */
package com.sytenia.launchers6.gesture;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

import com.sytenia.launchers6.AppInfo;
import com.sytenia.launchers6.Workspace;

import java.util.List;

final class ActionClickListener implements AdapterView.OnItemClickListener {

    final AppChooserActivity owner;

    ActionClickListener(AppChooserActivity activity) {
        this.owner = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int pos, long id) {
        // The header row restores the default action and is not applied as a chosen one
        boolean apply = false;
        final int target;
        // IntentListAdapter.getItemId reports -1 only for the header at position 0, so this
        // matches the header row and writes action 0.
        if (id == -1 && pos == 0)
            target = 0;
        else {
            List list = this.owner.actionAdapter.items;
            // List positions count the header row, so one is taken off to index items.
            int offset = owner.actionAdapter.hasHeader ? 1 : 0;
            AppInfo ai = (AppInfo) list.get(pos - offset);
            target = ai.actionId;
            if (target == -1)
                return;
            apply = true;
        }
        switch (this.owner.targetType) {
        case 0:
            PreferenceManager.getDefaultSharedPreferences(this.owner.context).edit().putString(this.owner.preferenceKey, target + "").commit();
            break;
        case 3:
        case 4:
            AppChooserActivity.applyTarget(Workspace.editHost.editingShortcut, target, null, null, null, this.owner.targetType);
            break;
        }
        this.owner.saveAndFinish(apply);
    }
}
