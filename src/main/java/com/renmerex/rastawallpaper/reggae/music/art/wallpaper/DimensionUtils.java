package com.renmerex.rastawallpaper.reggae.music.art.wallpaper;

import android.content.Context;

public final class DimensionUtils
{

    /**
     * Adding 0.5 before the cast rounds positive results to the nearest pixel, so 10dp at density
     * 1.5 gives 15.
     */
    public static int dpToPx(Context context, float dp) {
        // Get the screen's density scale
        final float scale = context.getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (dp * scale + 0.5);
    }
}
