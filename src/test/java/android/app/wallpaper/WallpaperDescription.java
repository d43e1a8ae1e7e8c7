package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this API 36 class, which Android 15's
 * classes lack; without it WallpaperManager cannot load in tests.
 */
public final class WallpaperDescription {
}
