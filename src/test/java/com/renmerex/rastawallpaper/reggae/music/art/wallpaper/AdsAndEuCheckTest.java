/*
 * Runs the gallery screen under Robolectric to check ads and the EU check from end to end. The
 * installer decides whether a banner appears, banner height follows the ad container, and a ready
 * interstitial holds the viewer back until it closes. A local country server's answer sets the EU
 * flags and the stored preference. AdLoader and InterstitialHelperBase keep state in static
 * fields, so reset clears them before each test. launch clears preferences and waits for the
 * country look-up, so one test's answer does not leak into the next.
 */
package com.renmerex.rastawallpaper.reggae.music.art.wallpaper;

import static com.renmerex.rastawallpaper.reggae.music.art.wallpaper.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.URLConnection;

import countryservice.CountryServer;

@RunWith(RobolectricTestRunner.class)
public class AdsAndEuCheckTest {
	private static final String STORE = "com.android.vending";
	/**
	 * Key in the ad preferences that holds the interstitial's expiry time in milliseconds; a time
	 * in the past makes the loaded ad count as expired.
	 */
	private static final String EXPIRY = "fanInterstitialAdExpiration";
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void reset() {
		AdLoader.interstitial = null;
		InterstitialHelperBase.activeHelper = null;
	}

	@Test
	public void bannerShownOnlyForStoreInstalls() throws Exception {
		final LinearLayout container = launch(STORE).get().findViewById(R.id.contentAdLayout);
		final ViewGroup holder = (ViewGroup) container.getChildAt(0);
		assertEquals(R.id.adHeader, holder.getId());
		final AdView banner = (AdView) holder.getChildAt(0);
		assertEquals(R.id.adView, banner.getId());
		assertEquals(1, banner.getChildCount());
		// An installer other than STORE leaves the ad container empty.
		assertEquals(0, ((ViewGroup) launch("com.example.market").get().findViewById(R.id.contentAdLayout)).getChildCount());
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void bannerHeightFollowsContainer() throws Exception {
		final Gallery189759 activity = launch(STORE).get();
		// At xhdpi (density 2): with no layout and WRAP_CONTENT, getAdHeight gives 0, which
		// expects 50. Params of 50 expect 50 and 51 expect 90. A laid-out height wins over params,
		// so 90/40 expects 90 and 45/90 expects 50.
		assertEquals(50, bannerHeight(activity, 0, ViewGroup.LayoutParams.WRAP_CONTENT));
		assertEquals(50, bannerHeight(activity, 0, 50));
		assertEquals(90, bannerHeight(activity, 0, 51));
		assertEquals(90, bannerHeight(activity, 90, 40));
		assertEquals(50, bannerHeight(activity, 45, 90));
	}

	@Test
	public void failedBannerLeavesNothingAndBannerDiesWithActivity() throws Exception {
		final ActivityController<Gallery189759> controller = launch(STORE);
		final Gallery189759 activity = controller.get();
		final LinearLayout container = activity.findViewById(R.id.contentAdLayout);
		container.removeAllViews();
		// An empty placement id still starts a request, so showBanner returns true and adds a
		// child; once the failure arrives, onBannerFailed removes it.
		assertTrue(new FacebookBannerHelper("").showBanner(activity, container));
		assertEquals(1, container.getChildCount());
		idle();
		assertEquals(0, container.getChildCount());

		activity.refreshAds();
		controller.pause().stop().destroy();
		idle();
		assertEquals(0, ((AdView) activity.findViewById(R.id.adView)).getChildCount());
	}

	@Test
	public void interstitialShownBeforeViewer() throws Exception {
		final Gallery189759 activity = launch(STORE).get();
		assertTrue(((FacebookInterstitialHelper) AdLoader.interstitial).loaded);
		// 2700000 ms is 45 minutes ahead of load time, checked to within 60000 ms, one minute.
		assertEquals(System.currentTimeMillis() + 2700000L, adPrefs().getLong(EXPIRY, 0), 60000);

		((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(1).performClick();
		// Nothing starts on the click because the interstitial is showing; the viewer starts only
		// once the ad closes.
		assertNull(shadowOf(activity).getNextStartedActivity());
		idle();
		final Intent viewer = shadowOf(activity).getNextStartedActivity();
		assertEquals(Gallery189759_Content.class.getName(), viewer.getComponent().getClassName());
		assertEquals(1, viewer.getIntExtra("index_position", -1));

		// The ad has already been used, so this opens the viewer at once, without idling.
		activity.onProgress(2);
		assertEquals(2, shadowOf(activity).getNextStartedActivity().getIntExtra("index_position", -1));
	}

	@Test
	public void expiredFailedOrLoadingInterstitialIsNotShown() throws Exception {
		final Gallery189759 activity = launch(STORE).get();
		FacebookInterstitialHelper helper = (FacebookInterstitialHelper) AdLoader.interstitial;
		adPrefs().edit().putLong(EXPIRY, System.currentTimeMillis() - 1).commit();
		activity.onProgress(0);
		assertNotNull(shadowOf(activity).getNextStartedActivity());
		assertNull(helper.interstitialAd);
		// The expired ad is dropped and its expiry is stored as -1.
		assertEquals(-1, adPrefs().getLong(EXPIRY, 0));

		AdLoader.interstitial = helper = new FacebookInterstitialHelper("");
		activity.refreshAds();
		idle();
		assertNull(helper.interstitialAd);
		assertFalse(helper.loaded);
		activity.onProgress(0);
		assertNotNull(shadowOf(activity).getNextStartedActivity());
		idle();
		// After a failed load nothing is left waiting, so no second start follows the direct one.
		assertNull(shadowOf(activity).getNextStartedActivity());

		// An ad still loading is not shown, and its load goes on.
		AdLoader.interstitial = helper = new FacebookInterstitialHelper(activity.getString(R.string.facebook_interstitial_placement_id));
		activity.refreshAds();
		activity.onProgress(0);
		assertNotNull(shadowOf(activity).getNextStartedActivity());
		idle();
		assertTrue(helper.loaded);
	}

	@Test
	public void euCountryIsStoredAndRefreshesAds() throws Exception {
		// Starts as non-EU, so only the "DE" answer can turn the flags on.
		setEu(false);
		final HttpServer server = countryServer("DE");
		try {
			store(STORE);
			// Uses create rather than launch so that the banner from before the look-up can be
			// compared with the one after it.
			final Gallery189759 activity = Robolectric.buildActivity(Gallery189759.class).create().get();
			final View firstBanner = activity.findViewById(R.id.adView);
			waitForLookup();
			assertTrue(prefs().getBoolean("eu_country", false));
			assertTrue(AndromoApplication.euUser);
			assertTrue(AdLoader.euUser);
			assertFalse(AdLoader.nonEuUser);
			// The EU callback refreshed the ads, which put a new banner view in the container.
			assertNotSame(firstBanner, activity.findViewById(R.id.adView));
		}
		finally {
			server.stop(0);
		}
	}

	@Test
	public void otherOrUnknownCountryIsNonEu() throws Exception {
		// A null code runs no server, so the look-up fails; CountryLookup then passes null, which
		// must count as non-EU like "US".
		for (final String code : new String[] {"US", null}) {
			setEu(true);
			final HttpServer server = code == null ? null : countryServer(code);
			try {
				launch(null);
			}
			finally {
				if (server != null) {
					server.stop(0);
				}
			}
			assertFalse(code, prefs().getBoolean("eu_country", true));
			assertFalse(code, AndromoApplication.euUser || AdLoader.euUser);
			assertTrue(code, AdLoader.nonEuUser);
		}
	}

	@Test
	public void charsetRules() throws Exception {
		// The charset comes from the content type's parameter, with the name matched in any case
		// and content encoding ignored; a missing or empty value, or a null connection, gives the
		// default.
		assertEquals("latin1", charset("gzip", "text/plain; charset=latin1"));
		assertEquals("ISO-8859-1", charset(null, "text/plain; CharSet=ISO-8859-1"));
		assertEquals("UTF-8", charset(null, "text/plain"));
		assertEquals("UTF-8", charset(null, "text/plain; charset="));
		assertEquals("UTF-8", charset(null, null));
		assertEquals("UTF-8", CharsetResolver.resolveCharset(null, "UTF-8"));
	}

	private static String charset(final String encoding, final String type) throws IOException {
		// A URLConnection with no URL whose only job is to supply the two headers; connect does
		// nothing.
		return CharsetResolver.resolveCharset(new URLConnection(null) {
			@Override
			public void connect() {
			}

			@Override
			public String getContentEncoding() {
				return encoding;
			}

			@Override
			public String getContentType() {
				return type;
			}
		}, "UTF-8");
	}

	private int bannerHeight(final Gallery189759 activity, final int laidOutDp, final int paramsDp) {
		final LinearLayout container = activity.findViewById(R.id.contentAdLayout);
		// WRAP_CONTENT and other negative values are kept as they are, and sizes in dp are turned
		// into pixels.
		container.getLayoutParams().height = paramsDp < 0 ? paramsDp : px(paramsDp);
		container.layout(0, 0, 10, px(laidOutDp));
		activity.refreshAds();
		idle();
		// The AdView's first child is the strip; its minimum height in pixels is turned back into
		// dp for the assertions.
		final TextView strip = (TextView) ((AdView) activity.findViewById(R.id.adView)).getChildAt(0);
		return Math.round(strip.getMinHeight() / app.getResources().getDisplayMetrics().density);
	}

	private int px(final int dp) {
		return Math.round(dp * app.getResources().getDisplayMetrics().density);
	}

	private ActivityController<Gallery189759> launch(final String installer) throws InterruptedException {
		store(installer);
		// setup runs the activity through create, start and resume, then waits for the country
		// answer before the test goes on.
		final ActivityController<Gallery189759> controller = Robolectric.buildActivity(Gallery189759.class).setup();
		waitForLookup();
		return controller;
	}

	private void store(final String installer) {
		app.getPackageManager().setInstallerPackageName(app.getPackageName(), installer);
		// Clearing default preferences removes eu_country, so waitForLookup waits for this
		// launch's answer.
		prefs().edit().clear().commit();
	}

	private void waitForLookup() throws InterruptedException {
		// Polls up to 250 times, 20 ms apart (about 5 s), calling idle each round so the callback
		// CountryLookup posts to the main thread can run.
		for (int i = 0; i < 250 && !prefs().contains("eu_country"); i++) {
			Thread.sleep(20);
			idle();
		}
	}

	private HttpServer countryServer(final String code) throws IOException {
		// Serves on the port of the configured look-up URL, so the app's request reaches this
		// server.
		return CountryServer.start(Uri.parse(app.getString(R.string.country_lookup_url)).getPort(), code);
	}

	private static void setEu(final boolean eu) {
		AndromoApplication.euUser = AdLoader.euUser = eu;
		AdLoader.nonEuUser = !eu;
	}

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(app);
	}

	private SharedPreferences adPrefs() {
		// Mode 0 is MODE_PRIVATE; the file name is the package name plus ".fan_interstitial".
		return app.getSharedPreferences(app.getPackageName() + ".fan_interstitial", 0);
	}

}
