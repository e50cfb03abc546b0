/*
 * Builds sort keys from titles through one lazily made shared instance. convert trims the title,
 * decomposes it to NFD and strips the combining marks.
 */
package com.sytenia.launchers6.util;

import java.text.Normalizer;
import java.util.regex.Pattern;

/**
 * Turns an app title into the key the app list sorts and sections by: leading blanks are dropped
 * and accents are taken off, so "Émile" files under E.
 */
public final class SortKeyConverter {
    private static final Pattern ACCENTS = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
    private static SortKeyConverter sInstance;

    /**
     * Synchronized, so that concurrent first calls still create only one instance.
     */
    public static synchronized SortKeyConverter getInstance() {
        if (sInstance == null) {
            sInstance = new SortKeyConverter();
        }
        return sInstance;
    }

    private SortKeyConverter() {
    }

    /**
     * Null gives null; a title of blanks gives "".
     */
    public String convert(String title) {
        if (title == null) {
            return null;
        }
        // NFD splits "É" into "E" plus a combining acute accent, which the pattern then removes,
        // so "  Émile" becomes "Emile".
        String decomposed = Normalizer.normalize(title.trim(), Normalizer.Form.NFD);
        return ACCENTS.matcher(decomposed).replaceAll("");
    }
}
