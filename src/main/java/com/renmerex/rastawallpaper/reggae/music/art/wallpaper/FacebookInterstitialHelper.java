/*
 * Manages one Audience Network interstitial with an expiry kept in private preferences.
 * loadInterstitial discards any previous ad, starts a new load and stores an expiry 45 minutes
 * ahead. The listener sets loaded on success and releases the ad on error or dismissal.
 * isReadyToShow and showInterstitial both check the expiry and release the ad once it has passed.
 * releaseAd resets the ad and the loaded flag that these paths share.
 */
package com.renmerex.rastawallpaper.reggae.music.art.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public final class FacebookInterstitialHelper
  extends InterstitialHelperBase
{
  private static final String prefsName = "com.renmerex.rastawallpaper.reggae.music.art.wallpaper.fan_interstitial";
  private static final String expirationKey = "fanInterstitialAdExpiration";
  /**
   * 2,700,000 ms is 45 minutes, counted from when the load is requested, not from when it
   * completes.
   */
  private static final long expirationDurationMillis = 2700000L;
  private String adId = null;
  InterstitialAd interstitialAd = null;
  /**
   * True only after onAdLoaded for the current ad; releaseAd resets it.
   */
  boolean loaded = false;

  public FacebookInterstitialHelper(String id)
  {
    this.adId = id;
  }

  @Override
  protected final int getLayoutId()
  {
    return LayoutIds.facebookInterstitial;
  }

  @Override
  public final String getNetworkName()
  {
    return "facebook";
  }

  @Override
  protected final boolean isNetworkEnabled()
  {
    return AdNetworkConfig.getInstance().isEnabled("facebook");
  }

  @Override
  protected final boolean isReadyToShow(Context context)
  {
    String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
    boolean result = false;
    // Non-Play-Store or unknown installers are never ready, and their ad state is left untouched.
    if (installerPackageName != null) {
      if (installerPackageName.equals("com.android.vending")) {
        if (this.interstitialAd != null) {
          // A loaded, unexpired ad is ready. An expired one is released and its expiry cleared, so
          // the next load starts fresh.
          if ((this.loaded) && (this.interstitialAd.isAdLoaded())) {
            if (!isAdExpired(context)) {
              result = true;
            } else {
              releaseAd();
              clearExpiration(context);
            }
          } else if (this.loaded) {
            // An ad still loading has not reported loaded yet and is kept.
            releaseAd();
            clearExpiration(context);
          }
        }
      }
    }
    return result;
  }

  @Override
  protected final boolean loadInterstitial(Activity activity)
  {
    boolean loadResult = false;
    if ((activity != null) && (isNetworkEnabled()))
    {
      // Any previous ad and its expiry are dropped first, so at most one ad is held at a time.
      releaseAd();
      clearExpiration(activity.getApplicationContext());
      this.interstitialAd = new InterstitialAd(activity, this.adId);
      if (this.interstitialAd != null)
      {
        InterstitialAdListener listener = new InterstitialAdListener()
        {
          @Override
          public final void onAdClicked(Ad ad)
          {
          }

          @Override
          public final void onAdLoaded(Ad ad)
          {
            // Callbacks from an ad that has since been replaced do not mark the new one loaded.
            if ((FacebookInterstitialHelper.this.interstitialAd != null) && (ad == FacebookInterstitialHelper.this.interstitialAd))
            {
              FacebookInterstitialHelper.this.loaded = true;
            }
          }

          @Override
          public final void onError(Ad ad, AdError error)
          {
            // Releasing before onAdFailed leaves no half-loaded ad for isReadyToShow to find.
            FacebookInterstitialHelper.this.releaseAd();
            FacebookInterstitialHelper.this.onAdFailed();
          }

          @Override
          public final void onInterstitialDisplayed(Ad ad)
          {
          }

          @Override
          public final void onInterstitialDismissed(Ad ad)
          {
            FacebookInterstitialHelper.this.releaseAd();
            // The static active helper is cleared, so no helper counts as showing once this one
            // closes.
            InterstitialHelperBase.activeHelper = null;
            FacebookInterstitialHelper.this.onAdClosed();
          }

          @Override
          public final void onLoggingImpression(Ad ad)
          {
          }
        };
        this.interstitialAd.loadAd(this.interstitialAd.buildLoadAdConfig().withAdListener(listener).build());
        SharedPreferences preferences = activity.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(expirationKey, System.currentTimeMillis() + expirationDurationMillis);
        editor.apply();
      }
      // True once the ad object exists, meaning the request was issued, not that it loaded.
      if (this.interstitialAd != null)
        loadResult = true;
    }
    return loadResult;
  }

  @Override
  protected final void onActivityDestroyed(Activity activity)
  {
    releaseAd();
  }

  @Override
  protected final void releaseAd()
  {
    if (this.interstitialAd != null)
    {
      this.interstitialAd.destroy();
      this.interstitialAd = null;
    }
    this.loaded = false;
  }

  @Override
  protected final boolean showInterstitial(Activity activity)
  {
    if (isNetworkEnabled()) {
      // Unlike isReadyToShow, this path checks neither the installer nor the loaded flag, only the
      // expiry and the SDK's own loaded state.
      if (!isAdExpired(activity.getApplicationContext())) {
        if ((this.interstitialAd != null) && (this.interstitialAd.isAdLoaded())) {
          return this.interstitialAd.show();
        }
      } else {
        releaseAd();
        clearExpiration(activity.getApplicationContext());
      }
    }
    return false;
  }

  private static void clearExpiration(Context context)
  {
    SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    // -1 marks no expiry, which isAdExpired treats as never expired.
    editor.putLong(expirationKey, -1L);
    editor.apply();
  }

  private static boolean isAdExpired(Context context)
  {
    // The preferences file name is fixed, so every instance reads and writes the same expiry.
    SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    long expirationMillis = preferences.getLong(expirationKey, -1L);
    long nowMillis = System.currentTimeMillis();
    // With an expiry of 1000 and now at 1001, the ad is expired; an expiry of -1, or now equal to
    // the expiry, is not.
    return (expirationMillis > -1L) && (nowMillis > expirationMillis);
  }
}
