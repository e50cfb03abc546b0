/*
 * Maps a package name to a hard-coded Play Store referrer string for two known packages and
 * returns null for any other name, including null.
 */
package com.sytenia.launchers6;

import com.sytenia.launchers6.util.EventLogger;

public final class ReferrerHelper {
    public static String buildReferrerUrl(String packageName) {
        if (packageName != null) {
            if (packageName.equals("com.uc.browser.en")) {
                // Only the first package logs an event, and logging failures are swallowed so the
                // string is still returned.
                try {
                    EventLogger.logEvent("AppInstall_AD", "gotoPlayStore_UC", "label");
                } catch (Exception e) {
                }
                return "com.uc.browser.en&referrer=utm_source%3Dpromo%2540example";
            } else if (packageName.equals("com.beauty.photoeditorpro")) {
                return "com.beauty.photoeditorpro&referrer=utm_source%3Dpromo%2540example";
            }
        }
        return null;
    }
}
