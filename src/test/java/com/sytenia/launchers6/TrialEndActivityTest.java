package com.sytenia.launchers6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceScreen;
import android.widget.Button;
import android.widget.TextView;

import com.android.a.d;
import com.android.a.k;
import com.android.a.m;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TrialEndActivityTest {

    @After
    public void clearOwned() {
        d.setOwned(null);
    }

    private static TrialEndActivity start() {
        return Robolectric.buildActivity(TrialEndActivity.class).setup().get();
    }

    private static String status(TrialEndActivity activity) {
        return ((TextView) activity.findViewById(R.id.premium_status)).getText().toString();
    }

    private static Button buy(TrialEndActivity activity) {
        return (Button) activity.findViewById(R.id.premium_buy);
    }

    @Test
    public void opensFromTheSettingsNotOwnedAndAnAttemptLeavesItSo() {
        LauncherSetting setting = Robolectric.buildActivity(LauncherSetting.class).setup().get();
        PreferenceScreen root = setting.getPreferenceScreen();
        for (int i = 0; i < root.getRootAdapter().getCount(); i++) {
            if (root.getRootAdapter().getItem(i) == setting.findPreference("pref_premium")) {
                root.onItemClick(null, null, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(setting).getNextStartedActivity();
        TrialEndActivity activity = Robolectric.buildActivity(TrialEndActivity.class, intent).setup().get();

        assertEquals(activity.getString(R.string.premium_not_owned), status(activity));
        assertTrue(buy(activity).isEnabled());
        buy(activity).performClick();
        assertFalse(activity.premium);
        assertEquals(activity.getString(R.string.premium_not_owned), status(activity));
    }

    @Test
    public void anOwnedOrCompletedPurchaseOfTheProductMarksPremium() {
        d.setOwned(new m("so_launcher_prime_features", TrialEndActivity.DEVELOPER_PAYLOAD));
        TrialEndActivity activity = start();
        assertTrue(activity.premium);
        assertEquals(activity.getString(R.string.premium_owned), status(activity));
        assertFalse(buy(activity).isEnabled());

        // bought while the screen is open
        d.setOwned(null);
        activity = start();
        d.setOwned(new m("so_launcher_prime_features", TrialEndActivity.DEVELOPER_PAYLOAD));
        buy(activity).performClick();
        assertTrue(activity.premium);
        assertEquals(activity.getString(R.string.premium_owned), status(activity));
        assertEquals("Purchase Success!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyTheProductsOwnSkuCounts() {
        d.setOwned(new m("so_launcher_prime_features_old", TrialEndActivity.DEVELOPER_PAYLOAD));
        TrialEndActivity activity = start();
        assertFalse(activity.premium);
        buy(activity).performClick();
        assertFalse(activity.premium);
        assertEquals(activity.getString(R.string.premium_not_owned), status(activity));
    }

    @Test
    public void unavailableBillingDisablesThePurchase() {
        TrialEndActivity activity = start();
        // other setup failures leave the purchase as it was
        new SetupFinishedListener(activity).a(new k(6, "Error"));
        assertTrue(buy(activity).isEnabled());

        new SetupFinishedListener(activity).a(new k(3, "Billing service unavailable on device."));
        assertFalse(buy(activity).isEnabled());
        assertEquals(activity.getString(R.string.premium_billing_unavailable), status(activity));
    }
}
