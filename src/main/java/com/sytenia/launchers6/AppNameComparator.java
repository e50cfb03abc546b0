/*
 * Compares trimmed titles with the collator, with a null title counting as empty, so " Mail" and
 * "Mail" tie. A tie falls back to ComponentName order, so equal titles still sort in a fixed
 * order; it stays 0 if either component is null.
 */
package com.sytenia.launchers6;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders app entries by title with the given collator, then by component.
 */
final class AppNameComparator implements Comparator {
    private final Collator collator;

    AppNameComparator(Collator collator) {
        this.collator = collator;
    }

    public final int compare(Object lhs, Object rhs) {
        AppInfo a = (AppInfo) lhs;
        AppInfo b = (AppInfo) rhs;
        String titleA = a.title == null ? "" : a.title.toString().trim();
        String titleB = b.title == null ? "" : b.title.toString().trim();
        int result = collator.compare(titleA, titleB);
        if (result == 0 && a.componentName != null && b.componentName != null) {
            result = a.componentName.compareTo(b.componentName);
        }
        return result;
    }
}
