// Stand-in for Glide's RequestManager: m(String) starts a load of that URI.
package com.bumptech.glide;

import android.content.Context;

public class RequestManager {

    final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public f_2 m(String model) {
        return new f_2(context, model);
    }
}
