package com.renmerex.rastawallpaper.reggae.music.art.wallpaper;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of every screen: applies the theme, sets the layout, title and action bar, starts the EU
 * country check and releases the screen's ads when it is destroyed.
 */
public abstract class AndromoActivity
		extends AppCompatActivity {

	/**
	 * Tells whether a theme's background image is in use; "none" names no image.
	 */
	public static class ThemeHelper {
		public boolean isSupported(final Context context, final String backgroundImage) {
			return context.getResources().getIdentifier(backgroundImage, "drawable", context.getPackageName()) != 0;
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		setTheme(getThemeResId());
		super.onCreate(savedInstanceState);

		if (savedInstanceState == null) {
			CountryLookup.lookup(this, new EuCountryCallback(this));
		}
	}

	@Override
	protected void onDestroy() {
		AdLoader.onActivityDestroyed(this);
		super.onDestroy();
	}

	/**
	 * Sets the layout, the title and, for a detail screen, the Up button.
	 */
	protected void setupActivity() {
		setContentLayout();
		setTitle(getActivityTitle());

		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null && isDetailActivity()) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	protected abstract void setContentLayout();

	protected abstract String getActivityTitle();

	public String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	public int getThemeResId() {
		return isWallpaperSupported() ? R.style.DetailOverrides_UnpinnedWithBackgroundImage : R.style.DetailOverrides_UnpinnedNoImage;
	}

	/**
	 * @return Whether the theme shows a background image.
	 */
	protected boolean isWallpaperSupported() {
		return false;
	}

	protected boolean isDetailActivity() {
		return false;
	}

	protected boolean isAdsEnabled() {
		return true;
	}

	protected String getActivityType() {
		return getClass().getSimpleName();
	}

	protected String getScreenName() {
		return getActivityTitle();
	}

	/**
	 * Screens with ads load them again here.
	 */
	public void refreshAds() {
	}

	/**
	 * Called once the user's country is known and AdLoader is initialized.
	 */
	public void onEuCountryChecked() {
		refreshAds();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		return MenuActionHandler.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
	}
}
