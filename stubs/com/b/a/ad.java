// Stand-in for the image loader's renamed entry class (com.b.a.ad = Picasso): hands on to the
// served com.squareup.picasso.Picasso 2.5.2.
package com.b.a;

import android.content.Context;
import android.net.Uri;

import com.squareup.picasso.Picasso;

public final class ad {
    private final Picasso picasso;

    private ad(Picasso picasso) {
        this.picasso = picasso;
    }

    /** Picasso.with */
    public static ad a(Context context) {
        return new ad(Picasso.with(context));
    }

    /** load */
    public aq a(Uri uri) {
        return new aq(picasso.load(uri));
    }
}
