/*
 * Loads an Audience Network banner into the adHeader layout inside a given container and reports
 * the outcome through BaseBannerHelper callbacks. loadBanner records the activity and container,
 * builds an AdView sized by the measured ad height, and registers itself as listener. onAdLoaded
 * and onError then call onBannerLoaded or onBannerFailed, but only for that view.
 * handleActivityDestroyed destroys the banner it finds in the activity's own adHeader.
 */
package com.renmerex.rastawallpaper.reggae.music.art.wallpaper;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public final class FacebookBannerHelper
        extends BaseBannerHelper
        implements AdListener {
    /**
     * Set by loadBanner and passed to onBannerFailed by onError; cleared when that same activity
     * is destroyed.
     */
    private Activity activity = null;
    private String adId = null;
    private AdView adView = null;
    private View adContainer = null;

    public FacebookBannerHelper(String id) {
        adId = id;
    }

    @Override
    protected final boolean loadBanner(Activity activity, View adContainer)
    {
        String storeName = activity.getPackageManager().getInstallerPackageName(activity.getPackageName());
        // Ads load only for installs reported as coming from the Play Store package. A null
        // installer also returns false, before any field is set.
        if ((storeName == null) || (!storeName.equals("com.android.vending"))) // Are we running in 'off market' mode?
            return false; // Yes, so we won't load any ads.

        boolean result = false;

        try {
            this.activity = activity;
            this.adContainer = adContainer;
            if (adContainer != null) {
                LinearLayout holder = adContainer.findViewById(R.id.adHeader);
                if (holder != null) {
                    String placementID = this.adId;

                    AdSize adSize = AdSize.BANNER_HEIGHT_50;
                    if (activity != null) {
                        /* Find the actual ad size: */
                        LinearLayout contentAdLayout = AdLoader.findAdContainer(activity);
                        if (contentAdLayout != null) {
                            // A measured height of 50 or less picks BANNER_HEIGHT_50 and 60 picks
                            // BANNER_HEIGHT_90; zero or below keeps the 50 default.
                            int actualHeight = AdLoader.getAdHeight(contentAdLayout);

                            if (actualHeight > 0) {
                                adSize = actualHeight <= 50 ? AdSize.BANNER_HEIGHT_50 : AdSize.BANNER_HEIGHT_90;
                            }
                        }
                        /* Done with finding the actual ad size */
                    }

                    adView = new AdView(activity, placementID, adSize);

                    if (adView != null) {
                        adView.setId(R.id.adView);
                        holder.addView(adView);
                        // Returning true only means the request started; success or failure
                        // arrives later through onAdLoaded or onError.
                        adView.loadAd(adView.buildLoadAdConfig().withAdListener(this).build());
                        result = true;
                    }

                }
            }
        }

        catch (Throwable e) {
            // Any failure while building or attaching the view yields false instead of
            // propagating.
            result = false;
        }

        return result;
    }

    @Override
    protected final boolean isBannerEnabled()
    {
        return true;
    }

    @Override
    protected final void handleActivityDestroyed(Activity activity)
    {
        // When several AdView children exist, only the last one found is destroyed.
        if (activity != null) {
            AdView banner = null;
            LinearLayout holder = activity.findViewById(R.id.adHeader);
            if (holder != null) {
                int childCount = holder.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = holder.getChildAt(i);
                    if (child instanceof AdView) {
                        banner = (AdView) child;
                    }
                }
            }

            if (banner != null) {
                banner.removeAllViews();
                banner.destroy();
            }

            // The stored activity is cleared only when it is the one being destroyed, so a later
            // activity's reference survives.
            if (activity == this.activity) {
                this.activity = null;
            }
        }
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.facebook_audience_network_layout;
    }

    @Override
    public final void onAdClicked(Ad ad) {
    }

    @Override
    public final void onError(Ad ad, AdError error) {
        // Events from other ads are ignored. The failed view is destroyed and nulled before
        // onBannerFailed, which runs only if a container was recorded.
        if (ad == this.adView) {
            if (this.adView != null) {
                this.adView.destroy();
                this.adView = null;
            }

            if (this.adContainer != null)
                onBannerFailed(this.activity, this.adContainer);
        }
    }

    @Override
    public final void onLoggingImpression(Ad ad) {
    }

    @Override
    public final void onAdLoaded(Ad ad) {
        if (ad == this.adView)
            onBannerLoaded();
    }
}
