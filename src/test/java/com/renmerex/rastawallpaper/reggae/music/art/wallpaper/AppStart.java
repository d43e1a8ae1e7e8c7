package com.renmerex.rastawallpaper.reggae.music.art.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import countryservice.CountryServer;

/**
 * Starts the app in its host here, as a phone would: the country stand-in answers on this
 * machine, the manifest's launcher activity is launched, and the screen is written to
 * target/app-start.png. Run it with: mvn test -Dtest=AppStart (mvn test leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		final Context context = RuntimeEnvironment.getApplication();
		final Uri lookupUrl = Uri.parse(context.getString(R.string.country_lookup_url));
		final HttpServer country = CountryServer.start(lookupUrl.getPort(), System.getProperty("country", "US"));
		try {
			final Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			final Class<? extends Activity> launcher =
					Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
			final Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

			// The phone's main loop: run what the app posts until its pictures have arrived.
			for (int i = 0; i < 50; i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
			}

			final View screen = activity.getWindow().getDecorView();
			final Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Wrote target/app-start.png");
		}
		finally {
			country.stop(0);
		}
	}
}
