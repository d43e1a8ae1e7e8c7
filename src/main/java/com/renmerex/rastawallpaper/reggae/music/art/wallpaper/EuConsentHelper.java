/*
 * Calls the activity's onEuCountryChecked only once the ad loader reports it is initialized;
 * otherwise nothing is signalled.
 */
package com.renmerex.rastawallpaper.reggae.music.art.wallpaper;

import android.content.Context;
import android.preference.PreferenceManager;

public final class EuConsentHelper
{
  public static void checkEuConsent(AndromoActivity activity)
  {
    isEuCountryStored(activity);
    if (AdLoader.isInitialized())
      activity.onEuCountryChecked();
  }

  /**
   * Reads the flag that EuCountryCallback writes, giving false until it has been stored.
   */
  private static boolean isEuCountryStored(Context context)
  {
    return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("eu_country", false);
  }
}
