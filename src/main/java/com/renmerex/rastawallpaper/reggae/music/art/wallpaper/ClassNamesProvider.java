/*
 * Implementers supply an array of class names worked out from a Context.
 */
package com.renmerex.rastawallpaper.reggae.music.art.wallpaper;

import android.content.Context;

public abstract interface ClassNamesProvider
{
  public abstract String[] getClassNamesArray(Context context);
}
