// Stand-in for an outside in-app billing helper (renamed class com.android.a.i: told when the
// helper's setup has finished). The billing service is not rebuilt here; see d.
package com.android.a;

public interface i {
    void a(k result);
}
