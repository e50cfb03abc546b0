/*
 * Each listener built here (setup finished, purchase query, purchase finished, buy click) is given
 * this activity. The buy button's enabled state is set only in setBillingAvailable and
 * updatePremiumUi, and both demand that billing is available and premium is not owned.
 */
package com.sytenia.launchers6;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

/**
 * The premium purchase screen for the product so_launcher_prime_features. It sets up billing,
 * asks for the owned purchases, shows whether premium is owned, and offers the purchase while
 * billing is available and premium is not owned. Premium is what billing reports each time the
 * screen opens; nothing else stores it.
 */
public class TrialEndActivity extends Activity {
    static final String SKU_PREMIUM = "so_launcher_prime_features";
    static final String DEVELOPER_PAYLOAD = "com.sytenia.launchers6.premium";
    /**
     * Passed along with SKU_PREMIUM and DEVELOPER_PAYLOAD in startPurchase.
     */
    static final int REQUEST_PURCHASE = 10001;

    /**
     * Read by setBillingAvailable to keep the button off once premium is owned; updatePremiumUi
     * takes premium as an argument and does not write this field.
     */
    boolean premium;
    private boolean billingAvailable;
    com.android.a.d billingHelper;
    final com.android.a.j inventoryListener = new PurchaseQueryListener(this);
    private TextView statusView;
    private Button buyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trial_end_activity);
        statusView = (TextView) findViewById(R.id.premium_status);
        buyButton = (Button) findViewById(R.id.premium_buy);
        buyButton.setOnClickListener(new PurchaseClickListener(this));
        // the purchase waits for billing to be set up
        buyButton.setEnabled(false);
        billingHelper = new com.android.a.d(this);
        billingHelper.a(new SetupFinishedListener(this));
    }

    void setBillingAvailable(boolean available) {
        billingAvailable = available;
        if (!available) {
            // Only the failure case changes the status text here; on success the text is left as
            // it was.
            statusView.setText(R.string.premium_billing_unavailable);
        }
        // For example, available true with premium false enables buying, while premium true keeps
        // the button off even with billing available.
        buyButton.setEnabled(available && !premium);
    }

    void startPurchase() {
        billingHelper.a(this, SKU_PREMIUM, REQUEST_PURCHASE, new PurchaseFinishedListener(this), DEVELOPER_PAYLOAD);
    }

    /** Whether the purchase carries the payload this screen sends with it. */
    static boolean verifyPurchase(com.android.a.m purchase) {
        // equals is called on the constant, so a null from purchase.b() gives false rather than
        // throwing.
        return DEVELOPER_PAYLOAD.equals(purchase.b());
    }

    static void updatePremiumUi(TrialEndActivity activity, boolean premium) {
        // Unlike setBillingAvailable, this always rewrites the status text, and it uses the
        // premium argument rather than the field.
        activity.statusView.setText(premium ? R.string.premium_owned : R.string.premium_not_owned);
        activity.buyButton.setEnabled(activity.billingAvailable && !premium);
    }
}
