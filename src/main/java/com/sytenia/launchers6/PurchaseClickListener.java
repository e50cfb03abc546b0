/*
 * A click on the view it is set on calls startPurchase on the TrialEndActivity it holds.
 */
package com.sytenia.launchers6;

import android.view.View;

final class PurchaseClickListener implements View.OnClickListener {
    final TrialEndActivity activity;

    PurchaseClickListener(TrialEndActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startPurchase();
    }
}
