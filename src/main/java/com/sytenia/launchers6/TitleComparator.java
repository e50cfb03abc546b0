package com.sytenia.launchers6;

import java.text.Collator;
import java.util.Comparator;

final class TitleComparator implements Comparator<Object> {
    final AppListPage page;

    TitleComparator(AppListPage page) {
        this.page = page;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        return Collator.getInstance().compare(((FolderInfo) lhs).title.toString().trim(), ((FolderInfo) rhs).title.toString().trim());
    }
}
