// Stand-in for an outside in-app billing helper (renamed class com.android.a.k: the result of a
// billing call, a response code and a message). The billing service is not rebuilt here; see d.
package com.android.a;

public final class k {
    private final int response;
    private final String message;

    public k(int response, String message) {
        this.response = response;
        this.message = message;
    }

    /** The response code: 0 is success, 3 is billing unavailable. */
    public int a() {
        return response;
    }

    public String b() {
        return message;
    }

    public boolean c() {
        return response == 0;
    }

    public boolean d() {
        return !c();
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response " + response + ")";
    }
}
