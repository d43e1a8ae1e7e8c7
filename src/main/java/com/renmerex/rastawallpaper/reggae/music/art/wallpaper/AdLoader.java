package com.renmerex.rastawallpaper.reggae.music.art.wallpaper;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads each screen's banner into its ad container and keeps the app's interstitial ad.
 */
public final class AdLoader {
	private static boolean initialized;
	static boolean euUser;
	static boolean nonEuUser;
	static InterstitialHelperBase interstitial;
	private static final Map<Activity, BaseBannerHelper> banners = new WeakHashMap<>();

	public static boolean isInitialized() {
		return initialized;
	}

	public static void setEuUser(final boolean isEuUser) {
		euUser = isEuUser;
	}

	public static void setNonEuUser(final boolean isNonEuUser) {
		nonEuUser = isNonEuUser;
	}

	public static void onActivityCreated() {
		initialized = true;
	}

	/**
	 * Replaces the screen's banner with a new one and loads an interstitial unless one is ready.
	 */
	public static void loadAd(final Activity activity, final LinearLayout container, final AdSettings.AdPlacements placement) {
		onActivityCreated();

		final BaseBannerHelper previous = banners.remove(activity);
		if (previous != null) {
			previous.handleActivityDestroyed(activity);
		}
		if (container != null) {
			container.removeAllViews();
		}
		final BaseBannerHelper banner = new FacebookBannerHelper(activity.getString(placement.placementIdResId));
		if (banner.showBanner(activity, container)) {
			banners.put(activity, banner);
		}

		if (interstitial == null) {
			interstitial = new FacebookInterstitialHelper(activity.getString(R.string.facebook_interstitial_placement_id));
		}
		interstitial.load(activity);
	}

	static void onActivityDestroyed(final Activity activity) {
		final BaseBannerHelper banner = banners.remove(activity);
		if (banner != null) {
			banner.handleActivityDestroyed(activity);
		}
		if (interstitial != null) {
			interstitial.activityDestroyed(activity);
		}
	}

	/**
	 * @return The screen's ad container, or null when it has none.
	 */
	public static LinearLayout findAdContainer(final Activity activity) {
		return (LinearLayout) activity.findViewById(R.id.contentAdLayout);
	}

	/**
	 * @return The container's height in dp: the height it was laid out at, else the one its
	 * layout fixes, else 0.
	 */
	public static int getAdHeight(final LinearLayout container) {
		int height = container.getHeight();
		final ViewGroup.LayoutParams params = container.getLayoutParams();
		if (height == 0 && params != null && params.height > 0) {
			height = params.height;
		}
		return (int) (height / container.getResources().getDisplayMetrics().density + 0.5f);
	}
}
