// Stand-in for Glide: the entry point. get(Context) gives the one instance; its field
// requestManagerRetriever hands out request managers. Decoded images are kept in `cache`
// (the disk cache), one entry per model, named by a SHA-256 of the model's cachekey.ObjectKey and
// cachekey.EmptySignature.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import cachekey.EmptySignature;
import cachekey.ObjectKey;

public class Glide {

    public static final Map<String, Bitmap> cache = new HashMap<>();
    private static Glide instance;

    public final RequestManagerRetriever requestManagerRetriever = new RequestManagerRetriever();

    Glide() {
    }

    public static synchronized Glide get(Context context) {
        if (instance == null) {
            instance = new Glide();
        }
        return instance;
    }

    /** The cache entry's name: the hex SHA-256 of the model's key followed by the signature. */
    public static String cacheKey(Object model) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            new ObjectKey(model).updateDigest(digest);
            EmptySignature.INSTANCE.updateDigest(digest);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
