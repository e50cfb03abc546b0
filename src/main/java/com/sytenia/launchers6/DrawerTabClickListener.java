/*
 * Switches the drawer pane to the content type fixed at construction when its tab is clicked, so
 * one listener exists per tab.
 */
package com.sytenia.launchers6;

import android.view.View;

/** A tab of the drawer pane: shows the apps or the widgets. */
final class DrawerTabClickListener implements View.OnClickListener {
    final AppsCustomizePane host;
    private final ContentType type;

    DrawerTabClickListener(AppsCustomizePane host, ContentType type) {
        this.host = host;
        this.type = type;
    }

    @Override
    public final void onClick(View v) {
        host.showContent(type);
    }
}
