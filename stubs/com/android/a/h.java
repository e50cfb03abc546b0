// Stand-in for an outside in-app billing helper (renamed class com.android.a.h: told when a
// purchase flow has finished). The billing service is not rebuilt here; see d.
package com.android.a;

public interface h {
    void a(k result, m purchase);
}
