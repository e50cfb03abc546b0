/*
 * Purchase callback for TrialEndActivity. When result.d() is false, it passes the purchase to
 * verifyPurchase. If the purchase's a() names the prime features item, it refreshes the premium
 * UI, sets the activity's premium flag and shows a short success toast.
 */
package com.sytenia.launchers6;

import android.widget.Toast;

final class PurchaseFinishedListener
    implements com.android.a.h
{

    PurchaseFinishedListener(TrialEndActivity trialendactivity)
    {
        activity = trialendactivity;
    }

    @Override
    public final void a(com.android.a.k result, com.android.a.m purchase)
    {
        (new StringBuilder("Purchase finished: ")).append(result).append(", purchase: ").append(purchase).toString();
        if (result.d())
        {
            (new StringBuilder("Error purchasing: ")).append(result).toString();
            // Returns before any verification, so premium stays as it was.
            return;
        }
        TrialEndActivity trialendactivity = activity;
        TrialEndActivity.verifyPurchase(purchase);
        if (purchase.a().equals("so_launcher_prime_features"))
        {
            // The UI is refreshed before the premium field is set.
            TrialEndActivity.updatePremiumUi(activity, true);
            activity.premium = true;
            Toast.makeText(activity, "Purchase Success!", 0).show();
        }
    }

    final TrialEndActivity activity;
}
