// Stand-in for an outside in-app billing helper (renamed class com.android.a.j: told when the
// inventory query has finished). The billing service is not rebuilt here; see d.
package com.android.a;

public interface j {
    void a(k result, l inventory);
}
