package com.renmerex.rastawallpaper.reggae.music.art.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

/** What the screen tests share: the main loop, the chooser an action started, and the photos' bytes. */
final class Screens {
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main loop until done holds, while background work posts to it. */
	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			idle();
		}
	}

	/** The intent inside the chooser the activity started last, checked to have this action. */
	static Intent chosen(Activity a, String action) {
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(action, inner.getAction());
		return inner;
	}

	/** The Pictures sub-folder the wallpaper copies go to. */
	static File picturesDir() {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Rasta Wallpaper");
	}

	static byte[] photo(int i) throws IOException {
		return bytes(RuntimeEnvironment.getApplication().getAssets().open("Gallery189759/gallery_0/photo_000" + i + ".jpg"));
	}

	static byte[] bytes(InputStream in) throws IOException {
		try (InputStream stream = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = stream.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		}
	}
}
