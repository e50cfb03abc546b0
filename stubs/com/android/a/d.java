// Stand-in for an outside in-app billing helper (renamed class com.android.a.d, with its listeners
// h, i, j, its result k, inventory l and purchase m). The billing service can't be had here, so
// it answers unpaid: setup succeeds, the inventory owns nothing, and a purchase flow does not
// complete. Only a test's own call (setOwned) makes it report a purchase.
package com.android.a;

import android.app.Activity;
import android.content.Context;

public final class d {
    private static m owned;

    private boolean setupDone;

    public d(Context context) {
    }

    /** For tests only: the store reports this purchase as owned (null: nothing owned). */
    public static void setOwned(m purchase) {
        owned = purchase;
    }

    /** Starts the setup; the listener hears the result. */
    public void a(i listener) {
        setupDone = true;
        listener.a(new k(0, "Setup successful."));
    }

    /** Queries the owned purchases. */
    public void a(j listener) {
        if (!setupDone) {
            throw new IllegalStateException("IAB helper is not set up.");
        }
        listener.a(new k(0, "Inventory refresh successful."), new l(owned));
    }

    /** Starts the purchase of sku; the listener hears how it ended. */
    public void a(Activity activity, String sku, int requestCode, h listener, String payload) {
        if (!setupDone) {
            throw new IllegalStateException("IAB helper is not set up.");
        }
        if (owned != null && owned.a().equals(sku)) {
            listener.a(new k(0, "Success"), owned);
        } else {
            listener.a(new k(-1005, "Purchase not completed."), null);
        }
    }
}
