// Stand-in for the image loader's renamed request class (com.b.a.aq = Picasso's RequestCreator):
// hands on to the served com.squareup.picasso.RequestCreator 2.5.2.
package com.b.a;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;

public final class aq {
    private final RequestCreator request;

    aq(RequestCreator request) {
        this.request = request;
    }

    /** resize */
    public aq a(int width, int height) {
        request.resize(width, height);
        return this;
    }

    /** centerCrop */
    public aq c() {
        request.centerCrop();
        return this;
    }

    /** placeholder */
    public aq a(Drawable placeholder) {
        request.placeholder(placeholder);
        return this;
    }

    /** noPlaceholder */
    public aq a() {
        request.noPlaceholder();
        return this;
    }

    /** into */
    public void a(ImageView target) {
        request.into(target);
    }

    /** into, reporting to callback */
    public void a(ImageView target, final j callback) {
        request.into(target, new Callback() {
            @Override
            public void onSuccess() {
                callback.b();
            }

            @Override
            public void onError() {
                callback.a();
            }
        });
    }
}
