package com.sytenia.launchers6;

import java.text.Collator;
import java.util.Comparator;

final class TitleComparator implements Comparator<Object> {
    final AppListPage page;

    TitleComparator(AppListPage page) {
        this.page = page;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        return Collator.getInstance().compare(((FolderInfo) obj).title.toString().trim(), ((FolderInfo) obj2).title.toString().trim());
    }
}
