/*
 * Base activity for dashboard screens, where each subclass decides whether the action bar is
 * hidden and whether a content ad loads. On create, it also finds this screen's position in the
 * list from getActivityClasses. It adds a share action to the options menu next to the inflated
 * dashboard menu.
 */
package com.renmerex.rastawallpaper.reggae.music.art.wallpaper;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity
		extends AndromoRecyclerActivity {
	/**
	 * Position of this class in the activity list; -1 means unresolved or not listed, and a preset
	 * value skips the lookup.
	 */
	int activityIndex = -1;
	private ImageView backgroundImage;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (shouldHideActionBar()) {
			final ActionBar actionBar = getSupportActionBar();
			if (actionBar != null) {
				actionBar.hide();
			}
		}
		else if (activityIndex == -1) {
			int index = -1;

			final String[] menuActivities = getActivityClasses();
			final String cls = getClass().getName();
			// Entries are names relative to the package, so each is prefixed before being compared
			// with the full class name.
			final String pkg = getPackageName() + '.';
			for (int i = 0, l = menuActivities.length; i < l; i++) {
				if ((cls.equals(pkg + menuActivities[i]))) {
					index = i;
					break;
				}
			}

			activityIndex = index;
		}

		if (shouldShowAd()) {
			AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdSettings.AdPlacements.CONTENT);
		}

		// Runs on every create, whether or not an ad was requested.
		AdLoader.onActivityCreated();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (backgroundImage != null) {
			backgroundImage.setImageDrawable(null);
			backgroundImage.setBackgroundDrawable(null);
			backgroundImage = null;
		}
	}

	protected abstract boolean shouldHideActionBar();

	protected abstract boolean shouldShowAd();

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		final MenuInflater menuInflater = getMenuInflater();
		if (menuInflater != null) {
			menuInflater.inflate(R.menu.dashboard_options_menu, menu);
		}

		final MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
		if (shareItem != null) {
			shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			shareItem.setIcon(R.drawable.ic_share_black_24dp);
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		final int id = item.getItemId();

		// Share is handled here first; any other item goes to MenuActionHandler and then to the
		// default handling.
		if (id == R.id.share) {
			startActivity(ShareIntentFactory.createShareIntent(this));

			return true;
		}
		return MenuActionHandler.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
	}
}
