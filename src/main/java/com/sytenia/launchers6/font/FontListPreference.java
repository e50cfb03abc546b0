/*
 * Fills a list preference from the fonts FontScanner.getFontList returns, with the system font
 * always first. Each font string is split into a package and an asset path, and the entry shows
 * the file name with the app's label. The stored value is the font string itself. refresh rebuilds
 * both arrays and the summary, and setValue keeps the summary in step with a new value.
 */
package com.sytenia.launchers6.font;

import android.content.Context;
import android.content.pm.PackageManager;
import android.preference.ListPreference;
import android.util.AttributeSet;

import com.sytenia.launchers6.R;

/**
 * The font choice of the settings: the system font and every font the last scan found, shown as
 * "file (app)". The value is "" for the system font, else "pkg;asset path".
 */
public class FontListPreference extends ListPreference {
    public FontListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        refresh();
    }

    /**
     * Reads the font list again, after a scan changed it.
     */
    public void refresh() {
        Context context = getContext();
        PackageManager pm = context.getPackageManager();
        // Each string has the form package;asset path, which the loop splits at its first ';'.
        String[] fonts = FontScanner.getFontList(context);
        CharSequence[] entries = new CharSequence[fonts.length + 1];
        CharSequence[] values = new CharSequence[fonts.length + 1];
        entries[0] = context.getString(R.string.pref_font_default);
        // Index 0 is the system font, so entries and values are one longer than the font list.
        values[0] = "";
        for (int i = 0; i < fonts.length; i++) {
            int split = fonts[i].indexOf(';');
            String pkg = fonts[i].substring(0, split);
            // Only the part after the last '/' is shown, so "a.b;fonts/Sans.ttf" appears as
            // "Sans.ttf (label)".
            String file = fonts[i].substring(fonts[i].lastIndexOf('/') + 1);
            String app = pkg;
            try {
                // A font whose app is no longer installed shows the package name in place of a
                // label.
                app = pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0)).toString();
            } catch (PackageManager.NameNotFoundException e) {
            }
            entries[i + 1] = file + " (" + app + ")";
            values[i + 1] = fonts[i];
        }
        setEntries(entries);
        setEntryValues(values);
        CharSequence entry = getEntry();
        // getEntry is null when the stored value is not in the new list, and then the system
        // font's entry is shown.
        setSummary(entry != null ? entry : entries[0]);
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        CharSequence entry = getEntry();
        // An unknown value leaves the summary as it was.
        if (entry != null) {
            setSummary(entry);
        }
    }
}
