/*
 * Hands out one shared instance. Each method starts a Glide request bound to the given context or
 * activity, so the request follows that lifecycle, and loads a URL into an ImageView.
 */
package com.zaltavia.utils.picture;

import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

/** Image loading through Glide. */
public final class GlideEngine {
    private static final GlideEngine INSTANCE = new GlideEngine();

    private GlideEngine() {
    }

    public static GlideEngine createGlideEngine() {
        return INSTANCE;
    }

    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public void loadBitmap(Context context, String url, ImageView imageView) {
        // asBitmap decodes a still bitmap, so an animated GIF shows a single frame.
        Glide.with(context).asBitmap().load(url).into(imageView);
    }

    /** An avatar, cut to a circle. */
    public void loadhead(FragmentActivity activity, String url, ImageView imageView) {
        Glide.with(activity).load(url).circleCrop().into(imageView);
    }
}
