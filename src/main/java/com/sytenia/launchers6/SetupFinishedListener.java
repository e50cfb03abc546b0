/*
 * Setup callback for TrialEndActivity's billing helper. When result.c() is true, it marks billing
 * available and starts an inventory query with the activity's inventoryListener. Otherwise it
 * marks billing unavailable only when result.a() is 3.
 */
package com.sytenia.launchers6;

final class SetupFinishedListener
    implements com.android.a.i
{

    SetupFinishedListener(TrialEndActivity trialendactivity)
    {
        activity = trialendactivity;
    }

    @Override
    public final void a(com.android.a.k result)
    {
        if (result.c())
        {
            activity.setBillingAvailable(true);
            try
            {
                activity.billingHelper.a(activity.inventoryListener);
                return;
            }
            catch (IllegalStateException ignored)
            {
                // An IllegalStateException from starting the query is ignored, and billing stays
                // marked available.
                return;
            }
        } else
        {
            (new StringBuilder("Problem setting up in-app billing: ")).append(result.b()).toString();
            // 3: billing unavailable
            if (result.a() == 3)
                activity.setBillingAvailable(false);
            // Failure codes other than 3 leave the availability flag untouched.
            return;
        }
    }

    final TrialEndActivity activity;
}
