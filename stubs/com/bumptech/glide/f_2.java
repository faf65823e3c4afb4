// Stand-in for Glide's RequestBuilder under its R8-renamed name: the same class as RequestBuilder.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.RequestOptions;

public class f_2 extends RequestBuilder<Drawable> {

    f_2(Context context, String model) {
        super(context, model);
    }

    @Override
    public f_2 a(RequestOptions options) {
        super.a(options);
        return this;
    }
}
