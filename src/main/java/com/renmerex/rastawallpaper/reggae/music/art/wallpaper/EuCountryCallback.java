/*
 * Takes a country code from a lookup and checks it against a fixed list of two-letter codes. The
 * result is saved under eu_country in the default preferences and passed to the application and
 * the ad loader. EuConsentHelper is then asked to notify the activity.
 */
package com.renmerex.rastawallpaper.reggae.music.art.wallpaper;

import android.preference.PreferenceManager;

import java.util.Locale;

final class EuCountryCallback
  implements CountryLookup.Callback
{
  final AndromoActivity activity;

  EuCountryCallback(AndromoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onCountryCode(String countryCode)
  {
    boolean isEu = isEuCountry(countryCode);
    PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putBoolean("eu_country", isEu).apply();
    AndromoApplication.setEuUser(isEu);
    AdLoader.setEuUser(isEu);
    AdLoader.setNonEuUser(!isEu);
    // Runs last, so the activity is notified only after the stored and in-memory flags match this
    // code.
    EuConsentHelper.checkEuConsent(this.activity);
  }

  /**
   * A null code, or one whose length is not two, gives false. Matching ignores case, so "de"
   * counts and "USA" does not.
   */
  private static boolean isEuCountry(String countryCode)
  {
    boolean isEu = false;
    if ((countryCode != null) && (countryCode.length() == 2))
    {
      countryCode = countryCode.toUpperCase(Locale.US);
      if (("BE".equals(countryCode)) || ("BG".equals(countryCode)) || ("CZ".equals(countryCode)) || ("DK".equals(countryCode)) || ("DE".equals(countryCode)) || ("EE".equals(countryCode)) || ("IE".equals(countryCode)) || ("GR".equals(countryCode)) || ("ES".equals(countryCode)) || ("FR".equals(countryCode)) || ("HR".equals(countryCode)) || ("IT".equals(countryCode)) || ("CY".equals(countryCode)) || ("LV".equals(countryCode)) || ("LT".equals(countryCode)) || ("LU".equals(countryCode)) || ("HU".equals(countryCode)) || ("MT".equals(countryCode)) || ("NL".equals(countryCode)) || ("AT".equals(countryCode)) || ("PL".equals(countryCode)) || ("PT".equals(countryCode)) || ("RO".equals(countryCode)) || ("SI".equals(countryCode)) || ("SK".equals(countryCode)) || ("FI".equals(countryCode)) || ("SE".equals(countryCode)) || ("UK".equals(countryCode)) || ("GB".equals(countryCode)) || ("EU".equals(countryCode)))
      {
        isEu = true;
      }
    }
    return isEu;
  }
}
