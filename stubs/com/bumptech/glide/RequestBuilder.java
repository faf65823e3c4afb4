// Stand-in for Glide's RequestBuilder: one load of a URI. into(ImageView) reads the image (ContentResolver)
// and decodes it (BitmapFactory) into the view, through the cache when a disk cache strategy is set; when
// nothing decodes, the placeholder shows.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import java.io.InputStream;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

public class RequestBuilder<T> {

    final Context context;
    final String model;
    RequestOptions options = new RequestOptions();

    RequestBuilder(Context context, String model) {
        this.context = context;
        this.model = model;
    }

    public RequestBuilder<T> apply(RequestOptions options) {
        this.options = options;
        return this;
    }

    /** Thumbnail size multiplier: the stand-in loads only the full image. */
    public RequestBuilder<T> thumbnail(float sizeMultiplier) {
        return this;
    }

    /** Transition: the stand-in sets the image without animation. */
    public RequestBuilder<T> transition(DrawableTransitionOptions transition) {
        return this;
    }

    public ImageView into(ImageView view) {
        boolean cached = options.strategy != null;
        String key = Glide.cacheKey(model);
        Bitmap bitmap;
        synchronized (Glide.cache) {
            bitmap = cached ? Glide.cache.get(key) : null;
        }
        if (bitmap == null) {
            try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(model))) {
                byte[] data = in.readAllBytes();
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            } catch (Exception e) {
                bitmap = null;
            }
            if (bitmap != null && cached) {
                synchronized (Glide.cache) {
                    Glide.cache.put(key, bitmap);
                }
            }
        }
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else if (options.placeholder != 0) {
            view.setImageResource(options.placeholder);
        }
        return view;
    }
}
