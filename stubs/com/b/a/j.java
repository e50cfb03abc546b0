// Stand-in for the image loader's renamed callback (com.b.a.j = Picasso's Callback); aq hands the
// served com.squareup.picasso.Callback's calls on to it.
package com.b.a;

public interface j {
    /** onError */
    void a();

    /** onSuccess */
    void b();
}
