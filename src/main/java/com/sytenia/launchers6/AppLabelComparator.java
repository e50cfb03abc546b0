/*
 * Orders launcher items by their display label using the default-locale Collator. Each object's
 * label is worked out once and kept in a map, so the many comparisons of one sort skip repeated
 * PackageManager lookups.
 */
package com.sytenia.launchers6;

import android.appwidget.AppWidgetProviderInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.text.Collator;
import java.util.Comparator;
import java.util.HashMap;

public final class AppLabelComparator implements Comparator {
    /**
     * Object-to-label cache; it only grows and lives as long as this comparator.
     */
    private HashMap labelCache;
    private Collator collator;
    private PackageManager packageManager;

    AppLabelComparator(PackageManager packageManager) {
        this.packageManager = packageManager;
        this.labelCache = new HashMap();
        this.collator = Collator.getInstance();
    }

    /**
     * Each side takes its label from the cache or, on a miss, by type: AppInfo, then
     * AppWidgetProviderInfo, otherwise a cast to ResolveInfo, so any other type throws
     * ClassCastException.
     */
    public final int compare(Object lhs, Object rhs) {
        String label;
        String otherLabel;
        if (this.labelCache.containsKey(lhs)) {
            label = (String) this.labelCache.get(lhs);
        } else {
            // Every AppInfo sorts under the same fixed label, so these compare equal to each
            // other.
            if (lhs instanceof AppInfo) {
                label = "SO";
            } else if (lhs instanceof AppWidgetProviderInfo) {
                label = ((AppWidgetProviderInfo) lhs).label;
            } else {
                // Only ResolveInfo labels are trimmed.
                label = ((ResolveInfo) lhs).loadLabel(this.packageManager).toString().trim();
            }
            this.labelCache.put(lhs, label);
        }
        if (this.labelCache.containsKey(rhs)) {
            otherLabel = (String) this.labelCache.get(rhs);
        } else {
            if (rhs instanceof AppInfo) {
                otherLabel = "SO";
            } else if (rhs instanceof AppWidgetProviderInfo) {
                otherLabel = ((AppWidgetProviderInfo) rhs).label;
            } else {
                otherLabel = ((ResolveInfo) rhs).loadLabel(this.packageManager).toString().trim();
            }
            this.labelCache.put(rhs, otherLabel);
        }
        // The Collator compares by the locale's rules, so case and accents are ordered as that
        // locale defines rather than by raw char codes.
        return this.collator.compare(label, otherLabel);
    }
}
