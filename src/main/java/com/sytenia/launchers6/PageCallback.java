package com.sytenia.launchers6;

import java.util.ArrayList;

/**
 * What the model binds into the launcher. All calls come on the main thread.
 */
public interface PageCallback {
    /** The desktop page of this index has all its items bound. */
    void onPageBound(int index);

    /**
     * The desktop, dock and folder items as loaded from the database: the desktop and dock items
     * (folders among them, their contents in {@link FolderInfo#contents}).
     */
    void bindLoadedItems(ArrayList items);

    /** The whole app list of the drawer (AppInfo entries). */
    void bindAllApplications(ArrayList apps);

    /** New apps: the desktop items made for them (already in the database), and every new AppInfo. */
    void bindAppsAdded(ArrayList addedItems, ArrayList addedApps);

    /** Apps whose package was updated (AppInfo entries with the new label and icon). */
    void bindAppsUpdated(ArrayList apps);

    /**
     * Items of removed apps are gone from the database. packageRemoved: whole packages were
     * removed (packageNames); otherwise only the components of removedApps.
     */
    void bindItemsRemoved(ArrayList packageNames, ArrayList removedApps, boolean packageRemoved);

    /** The last step of a load or of a package change: every bind before it has run. */
    void finishBindingItems();
}
