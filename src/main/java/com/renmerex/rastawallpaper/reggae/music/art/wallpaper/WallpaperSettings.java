package com.renmerex.rastawallpaper.reggae.music.art.wallpaper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Loads the gallery's pictures from the assets: a cached one at once, any other off the main
 * thread, handed to its callback on the main thread.
 */
public final class WallpaperSettings {
	private static WallpaperSettings instance;

	private final Resources resources;
	private final Executor executor = Executors.newSingleThreadExecutor();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Sized in kilobytes: an eighth of the memory the app may use.
	 */
	final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
		@Override
		protected int sizeOf(final String key, final BitmapDrawable value) {
			return value.getBitmap().getByteCount() / 1024;
		}
	};

	WallpaperSettings(final Context context) {
		resources = context.getApplicationContext().getResources();
	}

	public static synchronized WallpaperSettings getInstance(final Context context) {
		if (instance == null) {
			instance = new WallpaperSettings(context);
		}
		return instance;
	}

	/**
	 * @return The cached picture, or null when it is loading; the callback then gets it.
	 */
	public BitmapDrawable loadThumbnail(final String path, final ThumbnailCallback callback) {
		final BitmapDrawable cached = cache.get(path);
		if (cached != null) {
			return cached;
		}

		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decode(path);
				if (bitmap == null) {
					return;
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						final BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
						cache.put(path, drawable);
						callback.onThumbnailLoaded(drawable);
					}
				});
			}
		});
		return null;
	}

	private Bitmap decode(final String path) {
		try (InputStream in = resources.getAssets().open(path)) {
			return BitmapFactory.decodeStream(in);
		}
		catch (final IOException e) {
			return null;
		}
	}
}
