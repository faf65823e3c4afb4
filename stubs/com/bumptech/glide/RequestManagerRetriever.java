// Stand-in for Glide's RequestManagerRetriever (the field Glide.requestManagerRetriever): gives a
// request manager for a context.
package com.bumptech.glide;

import android.content.Context;

public class RequestManagerRetriever {

    public RequestManager get(Context context) {
        return new RequestManager(context);
    }
}
