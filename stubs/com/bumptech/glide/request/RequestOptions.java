// Stand-in for Glide's RequestOptions: placeholder(int), diskCacheStrategy(DiskCacheStrategy),
// skipMemoryCache(boolean).
package com.bumptech.glide.request;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class RequestOptions {

    public int placeholder;
    public DiskCacheStrategy strategy;

    public RequestOptions placeholder(int placeholderResId) {
        placeholder = placeholderResId;
        return this;
    }

    public RequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        strategy = diskCacheStrategy;
        return this;
    }

    /** Skip the memory cache: the stand-in has none (its only cache is the disk cache). */
    public RequestOptions skipMemoryCache(boolean skip) {
        return this;
    }
}
