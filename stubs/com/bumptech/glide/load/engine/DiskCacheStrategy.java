// Stand-in for Glide's DiskCacheStrategy: ALL, decoded images are cached.
package com.bumptech.glide.load.engine;

public enum DiskCacheStrategy {
    ALL
}
