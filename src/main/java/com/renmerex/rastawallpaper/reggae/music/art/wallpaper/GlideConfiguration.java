package com.renmerex.rastawallpaper.reggae.music.art.wallpaper;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a_2 {
    public final void a(f_2 builder) {
        // Requests ARGB_8888 decoding, which uses four bytes per pixel.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
