// Stand-in for an outside in-app billing helper (renamed class com.android.a.l: the inventory of
// owned purchases). The billing service is not rebuilt here; see d.
package com.android.a;

public final class l {
    private final m owned;

    l(m owned) {
        this.owned = owned;
    }

    /** The owned purchase of sku, or null. */
    public m a(String sku) {
        return owned != null && owned.a().equals(sku) ? owned : null;
    }
}
