package com.renmerex.rastawallpaper.reggae.music.art.wallpaper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

/**
 * Asks the country look-up service (the country_lookup_url setting) for the user's country code,
 * off the main thread, and hands the answer, or null when there is none, to the callback on the
 * main thread.
 */
final class CountryLookup {
	interface Callback {
		void onCountryCode(String countryCode);
	}

	private static final int TIMEOUT_MILLIS = 10000;

	static void lookup(final Context context, final Callback callback) {
		final String url = context.getString(R.string.country_lookup_url);
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String countryCode = fetchCountryCode(url);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.onCountryCode(countryCode);
					}
				});
			}
		}).start();
	}

	private static String fetchCountryCode(final String url) {
		try {
			final URLConnection connection = new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT_MILLIS);
			connection.setReadTimeout(TIMEOUT_MILLIS);
			final String charset = CharsetResolver.resolveCharset(connection, "UTF-8");
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), charset))) {
				final String line = reader.readLine();
				return line == null ? null : line.trim();
			}
		}
		catch (final IOException e) {
			return null;
		}
	}
}
