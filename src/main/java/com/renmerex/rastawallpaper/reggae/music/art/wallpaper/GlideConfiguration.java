/*
 * Tells Glide to prefer ARGB_8888 when decoding images, which gives full color with alpha at four
 * bytes per pixel, and registers no extra components.
 */
package com.renmerex.rastawallpaper.reggae.music.art.wallpaper;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.module.GlideModule {
    public final void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    public final void registerComponents(Context context, Glide glide) {
    }
}
