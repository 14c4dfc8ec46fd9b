/*
 * Builder for one Glide request. with() takes the context, load() the address and asCircle() an
 * optional corner radius. Nothing is loaded until into() builds and starts the request.
 */
package com.torroria.appcore.imageloader.core;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import android.graphics.drawable.Drawable;

/**
 * Loads pictures into image views, on Glide.
 */
public final class PicLoader {
    private final Context context;
    private String url;
    private int radius;

    private PicLoader(Context context) {
        this.context = context;
    }

    public static PicLoader with(Context context) {
        return new PicLoader(context);
    }

    public PicLoader load(String url) {
        this.url = url;
        return this;
    }

    /**
     * Rounds the picture's corners by the given radius in pixels.
     */
    public PicLoader asCircle(int radius) {
        this.radius = radius;
        return this;
    }

    public void into(ImageView view) {
        RequestBuilder<Drawable> request = Glide.with(context).load(url);
        // A radius of zero or less, the default, leaves the picture unrounded. A radius of 16, for
        // example, rounds each corner by 16 pixels.
        if (radius > 0) {
            request = request.transform(new RoundedCorners(radius));
        }
        request.into(view);
    }
}
