/*
 * Tests two AppActionUtil helpers. hasPremiumKey is true only when the named key package is
 * installed and that same package declares the key permission; installs by another package, or of
 * the key package without the key, don't count. The second test checks how the app list picks a
 * section: the first character of SortKeyConverter's sort key, kept as an upper-case letter unless
 * isNonLetter says otherwise, when it becomes "#".
 */
package com.sytenia.launchers6.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PermissionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppActionUtilTest {
    private static final String KEY_PACKAGE = "com.sytenia.launchers6.prokey";
    private static final String KEY_NAME = "com.sytenia.launchers6.PREMIUN_KEY";

    /**
     * Every declared permission names this package as its owner, so the shadow package manager
     * sees it as declared by this package.
     */
    private static PackageInfo keyPackage(String packageName, String... declared) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.permissions = new PermissionInfo[declared.length];
        for (int i = 0; i < declared.length; i++) {
            info.permissions[i] = new PermissionInfo();
            info.permissions[i].name = declared[i];
            info.permissions[i].packageName = packageName;
        }
        return info;
    }

    @Test
    public void premiumKeyNeedsTheKeyPackageDeclaringTheKey() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse("no key package installed", AppActionUtil.hasPremiumKey(context, KEY_PACKAGE, KEY_NAME));

        // another package declaring the key does not count
        shadowOf(context.getPackageManager()).installPackage(keyPackage("com.example.fake", KEY_NAME));
        assertFalse(AppActionUtil.hasPremiumKey(context, KEY_PACKAGE, KEY_NAME));

        // the key package without the key does not count
        shadowOf(context.getPackageManager()).installPackage(keyPackage(KEY_PACKAGE, "com.example.OTHER"));
        assertFalse(AppActionUtil.hasPremiumKey(context, KEY_PACKAGE, KEY_NAME));

        // Reinstalls the key package, now declaring the key next to another permission.
        shadowOf(context.getPackageManager()).installPackage(keyPackage(KEY_PACKAGE, "com.example.OTHER", KEY_NAME));
        assertTrue(AppActionUtil.hasPremiumKey(context, KEY_PACKAGE, KEY_NAME));
    }

    /** The app list files each title under the first character of its sort key, or "#". */
    private static String section(String title) {
        // The converter's key decides the letter: per the test, "Émile" files under E and "  ábc"
        // under A despite its leading spaces.
        String section = SortKeyConverter.getInstance().convert(title).substring(0, 1);
        return AppActionUtil.isNonLetter(section) ? "#" : section.toUpperCase();
    }

    @Test
    public void appListSectionsAreLettersAToZOrHash() {
        assertEquals("E", section("Émile"));
        assertEquals("A", section("  ábc"));
        assertEquals("Z", section("zoom"));
        assertEquals("#", section("9GAG"));
        assertEquals("#", section("@mail"));
        // A Cyrillic title is filed under "#", like digits and symbols.
        assertEquals("#", section("Яндекс"));
    }
}
