// Stand-in for an outside in-app billing helper (renamed class com.android.a.m: one purchase, its
// product id and developer payload). The billing service is not rebuilt here; see d.
package com.android.a;

public final class m {
    private final String sku;
    private final String payload;

    public m(String sku, String payload) {
        this.sku = sku;
        this.payload = payload;
    }

    /** The product id. */
    public String a() {
        return sku;
    }

    /** The developer payload sent with the purchase. */
    public String b() {
        return payload;
    }

    @Override
    public String toString() {
        return "PurchaseInfo(sku " + sku + ")";
    }
}
