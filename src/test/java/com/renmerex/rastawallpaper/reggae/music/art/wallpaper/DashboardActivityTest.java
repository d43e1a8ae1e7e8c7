/*
 * Checks the shared behaviour of DashboardActivity through Dash, a subclass whose hooks return a
 * fixed layout and title and read three static flags. Each test sets the flags it needs, then
 * start() builds the activity and runs the main looper, so the flags must be set before start().
 * setUp() clears the flags and the static interstitial before every test, since both outlive a
 * single test. The tests cover the share item's store link, the up button finishing only detail
 * screens, and a hidden action bar with an ad header.
 */
package com.renmerex.rastawallpaper.reggae.music.art.wallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {
	/**
	 * Static so the hooks can read them while Robolectric builds and sets up the activity; they
	 * keep their values across tests unless setUp() resets them.
	 */
	static boolean hide, ad, detail;

	public static class Dash extends DashboardActivity {
		@Override protected void setContentLayout() { setContentView(R.layout.photo_index_main); }
		@Override protected String getActivityTitle() { return "Dash"; }
		@Override protected boolean shouldHideActionBar() { return hide; }
		@Override protected boolean shouldShowAd() { return ad; }
		@Override protected boolean isDetailActivity() { return detail; }

		/**
		 * Appends Dash's name to the base list so the base class can resolve an index for this
		 * subclass; with default flags the first test expects activityIndex 1, and with hide and
		 * ad set the third expects -1.
		 */
		@Override public String[] getActivityClasses() {
			final String[] names = super.getActivityClasses();
			final String[] all = Arrays.copyOf(names, names.length + 1);
			all[names.length] = "DashboardActivityTest$Dash";
			return all;
		}
	}

	@Before
	public void setUp() {
		hide = ad = detail = false;
		AdLoader.interstitial = null;
		final String pkg = RuntimeEnvironment.getApplication().getPackageName();
		// Every test runs with the app's own package recorded as installed by the Play Store
		// package.
		RuntimeEnvironment.getApplication().getPackageManager().setInstallerPackageName(pkg, "com.android.vending");
	}

	private static Dash start() {
		final Dash a = Robolectric.buildActivity(Dash.class).setup().get();
		// Runs what setup posted to the main looper before the tests read menus or the ad layout.
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	private static ViewGroup adLayout(final Dash a) {
		return a.findViewById(R.id.contentAdLayout);
	}

	@Test
	public void shareItemSharesStoreLinkAndIndexIsResolved() {
		final Dash a = start();
		assertEquals(1, a.activityIndex);
		assertTrue(a.getSupportActionBar().isShowing());
		assertEquals(0, adLayout(a).getChildCount());

		final Toolbar bar = a.findViewById(android.support.v7.appcompat.R.id.action_bar);
		final MenuItem share = bar.getMenu().findItem(R.id.share);
		assertNotNull(share.getIcon());
		shadowOf(a).clickMenuItem(R.id.share);
		final Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=" + a.getPackageName(),
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void otherItemsGoToMenuActionHandler() {
		final Dash plain = start();
		// On a screen that is not a detail screen, home leaves the activity running.
		shadowOf(plain).clickMenuItem(android.R.id.home);
		assertFalse(plain.isFinishing());

		// Set before the second start() so this activity is built as a detail screen, where home
		// finishes it.
		detail = true;
		final Dash a = start();
		shadowOf(a).clickMenuItem(android.R.id.home);
		assertTrue(a.isFinishing());
	}

	@Test
	public void hidesActionBarAndShowsAdWhenSubclassAsks() {
		hide = ad = true;
		final Dash a = start();
		assertFalse(a.getSupportActionBar().isShowing());
		assertEquals(-1, a.activityIndex);
		final ViewGroup header = adLayout(a).findViewById(R.id.adHeader);
		assertNotNull(header.findViewById(R.id.adView));
	}
}
