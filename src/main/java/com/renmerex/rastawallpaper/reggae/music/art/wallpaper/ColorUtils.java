/*
 * Static color helpers: state-set arrays for Android state matching, an HSV darkening step, a
 * CIEDE2000 Lab color difference and a weighted-brightness dark test. The methods share no state
 * and can be called in any order.
 */
package com.renmerex.rastawallpaper.reggae.music.art.wallpaper;

import android.graphics.Color;

public final class ColorUtils
{
  /**
   * An empty state spec matches every state, so in a state list it acts as the default entry.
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
   * A negative attribute id means that state must be absent, so STATE_DISABLED matches when
   * enabled is off, and STATE_UNPRESSED_UNFOCUSED matches when neither pressed nor focused is set.
   */
  static
  {
    STATE_DISABLED = new int[] { -android.R.attr.state_enabled };
    STATE_FOCUSED = new int[] { android.R.attr.state_focused };
    STATE_ACTIVATED = new int[] { android.R.attr.state_activated };
    STATE_PRESSED = new int[] { android.R.attr.state_pressed };
    STATE_CHECKED = new int[] { android.R.attr.state_checked };
    STATE_SELECTED = new int[] { android.R.attr.state_selected };
    STATE_UNPRESSED_UNFOCUSED = new int[] { -android.R.attr.state_pressed, -android.R.attr.state_focused };
    STATE_PRESSED_ENABLED = new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled };
    STATE_FOCUSED_ENABLED = new int[] { android.R.attr.state_focused, android.R.attr.state_enabled };
    STATE_CHECKED_ENABLED = new int[] { android.R.attr.state_checked, android.R.attr.state_enabled };
    STATE_SELECTED_ENABLED = new int[] { android.R.attr.state_selected, android.R.attr.state_enabled };
  }

  /**
   * Keeps hue and saturation and scales the HSV value by 0.8, so 1.0 becomes 0.8 and 0.5 becomes
   * 0.4; HSVToColor returns an opaque color, so any input alpha is dropped.
   */
  public static int darkenColor(int color)
  {
    float[] hsv = new float[3];
    Color.colorToHSV(color, hsv);
    hsv[2] = (0.8F * hsv[2]);
    return Color.HSVToColor(hsv);
  }

  /**
   * Each array must hold L, a and b at indexes 0 to 2. Identical inputs give 0, and the lightness,
   * chroma and hue weighting factors are all 1.
   */
  public static double ciede2000Difference(double[] lab1, double[] lab2)
  {
    double l1 = lab1[0];
    double a1 = lab1[1];
    double b1 = lab1[2];
    double l2 = lab2[0];
    double a2 = lab2[1];
    double b2 = lab2[2];
    double meanL = 0.5D * (l1 + l2);
    double meanC = 0.5D * (Math.sqrt(a1 * a1 + b1 * b1) + Math.sqrt(a2 * a2 + b2 * b2));
    // Boosts a* for low-chroma pairs: at mean chroma 0 the factor is 1.5, and it falls toward 1 as
    // chroma grows well past 25.
    double aScale = 1.0D + 0.5D * (1.0D - Math.sqrt(Math.pow(meanC, 7.0D) / (Math.pow(meanC, 7.0D) + Math.pow(25.0D, 7.0D))));
    double a1Prime = aScale * a1;
    double a2Prime = aScale * a2;
    double c1Prime = Math.sqrt(a1Prime * a1Prime + b1 * b1);
    double c2Prime = Math.sqrt(a2Prime * a2Prime + b2 * b2);
    double meanCPrime = 0.5D * (c1Prime + c2Prime);
    double h1Angle = Math.atan2(b1, a1Prime);
    double h1Turns;
    if (Math.atan2(b1, a1Prime) < 0.0D)
      h1Turns = 1;
    else
      h1Turns = 0;
    double h1Prime = h1Angle + 2.0D * Math.PI * h1Turns;
    double h2Angle = Math.atan2(b2, a2Prime);
    double h2Turns;
    if (Math.atan2(b2, a2Prime) < 0.0D)
      h2Turns = 1;
    else
      h2Turns = 0;
    double h2Prime = h2Angle + 2.0D * Math.PI * h2Turns;
    double meanHPrime;
    // Hues more than half a turn apart are averaged across the wrap point by adding one full turn.
    if (Math.abs(h1Prime - h2Prime) > Math.PI)
      meanHPrime = 0.5D * (h1Prime + h2Prime + 2.0D * Math.PI);
    else
      meanHPrime = 0.5D * (h1Prime + h2Prime);
    double t = 1.0D + (-0.17D * Math.cos(meanHPrime - 0.5235987755982988D) + 0.24D * Math.cos(2.0D * meanHPrime) + 0.32D * Math.cos(0.10471975511965977D + 3.0D * meanHPrime) - 0.2D * Math.cos(-1.0995574287564276D + 4.0D * meanHPrime));
    double hueDifference;
    // Takes the shorter signed way round the circle, so hues of 350 and 10 degrees give 20
    // degrees, not -340.
    if (Math.abs(h1Prime - h2Prime) <= Math.PI)
      hueDifference = h2Prime - h1Prime;
    else if (h2Prime <= h1Prime)
      hueDifference = h2Prime - h1Prime + 2.0D * Math.PI;
    else
      hueDifference = h2Prime - h1Prime - 2.0D * Math.PI;
    double deltaL = l2 - l1;
    double deltaC = c2Prime - c1Prime;
    double deltaH = 2.0D * Math.sqrt(c1Prime * c2Prime) * Math.sin(hueDifference / 2.0D);
    double lightnessOffset = meanL - 50.0D;
    double lightnessWeight = 1.0D + 0.015D * lightnessOffset * lightnessOffset / Math.sqrt(20.0D + lightnessOffset * lightnessOffset);
    // Converts the mean hue from radians to degrees, so deltaTheta peaks when that hue is 275
    // degrees and fades away from it.
    double hueRatio = (57.29577951308232D * meanHPrime - 275.0D) / 25.0D;
    double deltaTheta = 0.5235987755982988D * Math.exp(-hueRatio * hueRatio);
    double rotation = -(2.0D * Math.sqrt(Math.pow(meanCPrime, 7.0D) / (Math.pow(meanCPrime, 7.0D) + Math.pow(25.0D, 7.0D)))) * Math.sin(2.0D * deltaTheta);
    double chromaTerm = deltaC / (1.0D * (1.0D + 0.045D * meanCPrime));
    double hueTerm = deltaH / (1.0D * (1.0D + 0.015D * (meanCPrime * t)));
    return Math.sqrt(deltaL / (lightnessWeight * 1.0D) * (deltaL / (lightnessWeight * 1.0D)) + chromaTerm * chromaTerm + hueTerm * hueTerm + rotation * chromaTerm * hueTerm);
  }

  /**
   * Ignores alpha and weighs squared channels by 0.241, 0.691 and 0.068. White sums to 65025 and
   * is light. Pure red gives 15671 and pure blue 4421, both under 16900, so both are dark. Pure
   * green gives 44932, so it is light.
   */
  public static boolean isColorDark(int color)
  {
    int red = Color.red(color);
    int green = Color.green(color);
    int blue = Color.blue(color);
    return (int)(0.241D * (red * red) + 0.691D * (green * green) + 0.068D * (blue * blue)) < 16900;
  }
}
