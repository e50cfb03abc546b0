/*
 * Handles taps in the applications tab. It packs the tapped app's package, class and title into
 * one semicolon-separated string. It then either saves that string as a gesture preference with
 * action code 6, or applies it, with the title as label, to the shortcut under edit. Finally it
 * closes the owner with apply true.
 */
package com.sytenia.launchers6.gesture;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.sytenia.launchers6.AppInfo;
import com.sytenia.launchers6.R;
import com.sytenia.launchers6.Workspace;
import com.sytenia.launchers6.setting.prefs.GestureSettings;

final class AppClickListener implements AdapterView.OnItemClickListener {
    final AppChooserActivity owner;
    
    AppClickListener(AppChooserActivity activity) {
        this.owner = activity;
    }
    
    @Override
    public final void onItemClick(AdapterView parent, View view, int pos, long id) {
        int offset = (owner.appAdapter.hasHeader ? 1 : 0);
        // The app tab is built without a header, so offset is 0 here and pos indexes items
        // directly.
        AppInfo app = (AppInfo)owner.appAdapter.items.get(pos - offset);
        
        StringBuffer sb=new StringBuffer();
        if (app!=null){
            // Example: package a.b, activity a.b.Main and title Mail give "a.b;a.b.Main;Mail;",
            // with a trailing separator.
            sb.append(app.componentName.getPackageName()).append(";").append(app.componentName.getClassName()).append(";").append(app.title).append(";");
        }
        
        String appString=sb.toString();
        if(appString==""){
            Toast.makeText(owner.context, R.string.pre_more_notification_unsave, Toast.LENGTH_SHORT).show();
        }else{
            if (appString!=null){
                switch (owner.targetType) {
                case 0:
                    PreferenceManager.getDefaultSharedPreferences(owner.context).edit().putString(owner.preferenceKey, "6").commit();
                    // Mode 0 stores the action code under the key, and the app string under the
                    // key plus "_string".
                    GestureSettings.saveAppString(owner.context, appString, owner.preferenceKey + "_string");
                    Toast.makeText(owner.context, R.string.pre_more_notification_save, Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                case 4:
                    AppChooserActivity.applyTarget(Workspace.editHost.editingShortcut, 6, appString, null,
                            app.title, owner.targetType);
                    break;
                }
       }
       owner.saveAndFinish(true);
    }

    }
}
