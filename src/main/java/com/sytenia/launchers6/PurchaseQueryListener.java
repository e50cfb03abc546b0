/*
 * Inventory callback for TrialEndActivity. Unless result.d() is true, it looks up the prime
 * features item in the returned inventory and verifies it when present. It then sets the
 * activity's premium flag to whether the item was found, and refreshes the premium UI to match.
 */
package com.sytenia.launchers6;

final class PurchaseQueryListener
    implements com.android.a.j
{

    PurchaseQueryListener(TrialEndActivity trialendactivity)
    {
        activity = trialendactivity;
    }

    @Override
    public final void a(com.android.a.k result, com.android.a.l inventory)
    {
        // When result.d() is true, both the flag and the UI are left unchanged.
        if (result.d())
        {
            (new StringBuilder("Failed to query inventory: ")).append(result).toString();
        } else
        {
            com.android.a.m purchase = inventory.a("so_launcher_prime_features");
            TrialEndActivity trialendactivity = activity;
            boolean hasPurchase;
            // Premium when the prime features purchase is owned
            if (purchase != null)
            {
                TrialEndActivity.verifyPurchase(purchase);
                hasPurchase = true;
            } else
            {
                hasPurchase = false;
            }
            // A missing item sets premium to false, which clears an earlier premium state.
            trialendactivity.premium = hasPurchase;
            (new StringBuilder("User is ")).append(activity.premium ? "PREMIUM" : "NOT PREMIUM").toString();
            // The UI is driven by the flag just stored, so the two always agree after this call.
            TrialEndActivity.updatePremiumUi(activity, activity.premium);
        }
    }

    final TrialEndActivity activity;
}
