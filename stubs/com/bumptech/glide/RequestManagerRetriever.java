// Stand-in for Glide's RequestManagerRetriever (the field Glide.g): gives a request manager for a context.
package com.bumptech.glide;

import android.content.Context;

public class RequestManagerRetriever {

    public RequestManager b(Context context) {
        return d(context);
    }

    public RequestManager d(Context context) {
        return new RequestManager(context);
    }
}
