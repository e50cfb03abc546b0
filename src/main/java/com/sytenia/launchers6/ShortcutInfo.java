package com.sytenia.launchers6;

import android.content.ComponentName;

/**
 * The shortcut type under its second name: every shortcut is made as a ShortcutInfo, so it passes
 * as a ShortcutInfo2 as well.
 */
public class ShortcutInfo extends ShortcutInfo2 {

    public ShortcutInfo() {
    }

    public ShortcutInfo(ShortcutInfo2 info) {
        super(info);
    }

    /**
     * An app launch shortcut for the component, with the cache's label and icon.
     */
    public ShortcutInfo(ComponentName componentName, IconCache iconCache) {
        itemType = ITEM_TYPE_APPLICATION;
        intent = AppInfo2.makeLaunchIntent(componentName);
        updateIcon(iconCache);
        title = iconCache.getLabel(componentName);
        if (title == null) {
            title = componentName.getClassName();
        }
    }
}
