package com.renmerex.rastawallpaper.reggae.music.art.wallpaper;

import android.graphics.Color;

public final class ColorUtils
{
  /**
   * An empty state set matches any view state.
   */
  static final int[] EMPTY_STATE = new int[0];
  static final int[] STATE_ACTIVATED;
  static final int[] STATE_CHECKED;
  static final int[] STATE_CHECKED_ENABLED;
  static final int[] STATE_DISABLED;
  static final int[] STATE_FOCUSED;
  static final int[] STATE_FOCUSED_ENABLED;
  static final int[] STATE_PRESSED;
  static final int[] STATE_PRESSED_ENABLED;
  static final int[] STATE_SELECTED;
  static final int[] STATE_SELECTED_ENABLED;
  static final int[] STATE_UNPRESSED_UNFOCUSED;

  /**
   * A negative entry means that state must be absent; a set with several entries matches only when
   * every condition holds.
   */
  static
  {
    STATE_DISABLED = new int[] { -16842910 };
    STATE_FOCUSED = new int[] { 16842908 };
    STATE_ACTIVATED = new int[] { 16843518 };
    STATE_PRESSED = new int[] { 16842919 };
    STATE_CHECKED = new int[] { 16842912 };
    STATE_SELECTED = new int[] { 16842913 };
    STATE_UNPRESSED_UNFOCUSED = new int[] { -16842919, -16842908 };
    STATE_PRESSED_ENABLED = new int[] { 16842919, 16842910 };
    STATE_FOCUSED_ENABLED = new int[] { 16842908, 16842910 };
    STATE_CHECKED_ENABLED = new int[] { 16842912, 16842910 };
    STATE_SELECTED_ENABLED = new int[] { 16842913, 16842910 };
  }

  /**
   * Scales the HSV value by 0.8 and keeps hue and saturation, so a value of 1.0 becomes 0.8.
   */
  public static int darkenColor(int color)
  {
    float[] hsv = new float[3];
    Color.colorToHSV(color, hsv);
    hsv[2] = (0.8F * hsv[2]);
    return Color.HSVToColor(hsv);
  }

  /**
   * Takes three-element L, a, b arrays. Identical inputs give 0, because every difference term is
   * 0.
   */
  public static double ciede2000Difference(double[] lab1, double[] lab2)
  {
    double d1 = lab1[0];
    double d2 = lab1[1];
    double d3 = lab1[2];
    double d4 = lab2[0];
    double d5 = lab2[1];
    double d6 = lab2[2];
    double d7 = 0.5D * (d1 + d4);
    double d8 = 0.5D * (Math.sqrt(d2 * d2 + d3 * d3) + Math.sqrt(d5 * d5 + d6 * d6));
    // This factor boosts a* for low chroma. It is 1.5 at chroma 0 and falls toward 1 once chroma
    // is well past 25.
    double d9 = 1.0D + 0.5D * (1.0D - Math.sqrt(Math.pow(d8, 7.0D) / (Math.pow(d8, 7.0D) + Math.pow(25.0D, 7.0D))));
    double d10 = d9 * d2;
    double d11 = d9 * d5;
    double d12 = Math.sqrt(d10 * d10 + d3 * d3);
    double d13 = Math.sqrt(d11 * d11 + d6 * d6);
    double d14 = 0.5D * (d12 + d13);
    double d15 = Math.atan2(d3, d10);
    double d16;
    // atan2 returns -π..π, so adding 2π to negative angles maps the hue into [0, 2π).
    if (Math.atan2(d3, d10) < 0.0D)
      d16 = 1;
    else
      d16 = 0;
    double d17 = d15 + 6.283185307179586D * d16;
    double d18 = Math.atan2(d6, d11);
    double d19;
    if (Math.atan2(d6, d11) < 0.0D)
      d19 = 1;
    else
      d19 = 0;
    double d20 = d18 + 6.283185307179586D * d19;
    double d21;
    // When the two hues are more than π apart, the mean hue is taken the short way round the
    // circle.
    if (Math.abs(d17 - d20) > 3.141592653589793D)
      d21 = 0.5D * (d17 + d20 + 6.283185307179586D);
    else
      d21 = 0.5D * (d17 + d20);
    double d22 = 1.0D + (-0.17D * Math.cos(d21 - 0.5235987755982988D) + 0.24D * Math.cos(2.0D * d21) + 0.32D * Math.cos(0.10471975511965977D + 3.0D * d21) - 0.2D * Math.cos(-1.0995574287564276D + 4.0D * d21));
    double d23;
    // The hue difference is wrapped into [-π, π].
    if (Math.abs(d17 - d20) <= 3.141592653589793D)
      d23 = d20 - d17;
    else if (d20 <= d17)
      d23 = d20 - d17 + 6.283185307179586D;
    else
      d23 = d20 - d17 - 6.283185307179586D;
    double d24 = d4 - d1;
    double d25 = d13 - d12;
    double d26 = 2.0D * Math.sqrt(d12 * d13) * Math.sin(d23 / 2.0D);
    double d27 = d7 - 50.0D;
    double d28 = 1.0D + 0.015D * d27 * d27 / Math.sqrt(20.0D + d27 * d27);
    double d29 = (57.29577951308232D * d21 - 275.0D) / 25.0D;
    double d30 = 0.5235987755982988D * Math.exp(-d29 * d29);
    double d31 = -(2.0D * Math.sqrt(Math.pow(d14, 7.0D) / (Math.pow(d14, 7.0D) + Math.pow(25.0D, 7.0D)))) * Math.sin(2.0D * d30);
    double d32 = d25 / (1.0D * (1.0D + 0.045D * d14));
    double d33 = d26 / (1.0D * (1.0D + 0.015D * (d14 * d22)));
    return Math.sqrt(d24 / (d28 * 1.0D) * (d24 / (d28 * 1.0D)) + d32 * d32 + d33 * d33 + d31 * d32 * d33);
  }

  public static boolean isColorDark(int color)
  {
    int i = Color.red(color);
    int j = Color.green(color);
    int k = Color.blue(color);
    // Weighted squared brightness is compared with 130 squared. Gray 128 gives 16384 and counts as
    // dark; gray 130 gives 16900 and does not; white gives about 65025.
    return (int)(0.241D * (i * i) + 0.691D * (j * j) + 0.068D * (k * k)) < 16900;
  }
}
