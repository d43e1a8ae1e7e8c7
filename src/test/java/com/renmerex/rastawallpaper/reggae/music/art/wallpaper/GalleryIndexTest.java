/*
 * Drives the photo grid activity Gallery189759 together with the WallpaperSettings thumbnail
 * loader, the file asset provider behind shared URIs, and the set-as-wallpaper flow. reset()
 * clears static state before each test: the interstitial, the wallpaper flag and the thumbnail
 * cache, which the test shares with the activity through the loader singleton. Helpers launch the
 * activity, find grid cells and thumbnails, and build the long-press menu of a cell so tests can
 * select its items directly. The wallpaper tests cover granted and denied storage permission, the
 * rationale dialog, free file names, reuse of an existing media row, and fallbacks when no set-as
 * app or picker resolves.
 */
package com.renmerex.rastawallpaper.reggae.music.art.wallpaper;

import static android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
import static com.renmerex.rastawallpaper.reggae.music.art.wallpaper.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class GalleryIndexTest {
	private static final String PERM = "android.permission.WRITE_EXTERNAL_STORAGE";
	private static final String PROVIDER = "content://com.renmerex.rastawallpaper.reggae.music.art.wallpaper.provider.FileAssetProvider/";
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The same singleton the activity uses, so tests can compare cached drawables with the ones
	 * shown on screen.
	 */
	private final WallpaperSettings loader = WallpaperSettings.getInstance(app);

	@Before
	public void reset() {
		AdLoader.interstitial = null;
		// Forces the private static flag on by reflection so the long-press menu offers the
		// wallpaper item in every test.
		ReflectionHelpers.setStaticField(Gallery189759.class, "wallpaperEnabled", true);
		// Without eviction a thumbnail cached by an earlier test would show at once and skip the
		// background load several tests wait on.
		loader.cache.evictAll();
	}

	@Test
	@Config(qualifiers = "w640dp-h360dp-xhdpi")
	public void launchShowsSquareThumbnailsInComputedColumns() throws Exception {
		Gallery189759 a = launch();
		RecyclerView grid = grid(a);
		assertEquals(3, grid.getAdapter().getItemCount());
		// 1280x720 px: min(426, 240) = 240 wide gives 5.33 columns, rounded up to 6 of 213 px
		assertEquals(6, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
		Rect offsets = new Rect();
		grid.getItemDecorationAt(0).getItemOffsets(offsets, grid.getChildAt(0), grid, new RecyclerView.State());
		// Each grid cell is inset 4 px on every side by the first item decoration.
		assertEquals(new Rect(4, 4, 4, 4), offsets);
		// Thumbnails load in the background; waiting for the last of the three means all three are
		// bound before sizes and drawables are checked.
		idleUntil(() -> thumb(a, 2).getDrawable() != null);
		for (int i = 0; i < 3; i++) {
			ViewGroup.LayoutParams size = thumb(a, i).getLayoutParams();
			assertEquals(213, size.width);
			assertEquals(213, size.height);
			// The shown drawable is the very instance cached under the asset path, so the cache is
			// keyed by that path.
			assertSame(loader.cache.get(thumbPath(i)), thumb(a, i).getDrawable());
		}
	}

	@Test
	public void cachedThumbnailShowsAtOnceAndRecycledViewKeepsItsPicture() throws Exception {
		// recycled plays a row view reused for another item: its tag is switched to thumb 2 while
		// thumb 1 is still loading, so the finished callback for thumb 1 must leave its drawable
		// alone, while shown keeps a matching tag and receives its picture.
		ImageView recycled = new ImageView(app), shown = new ImageView(app);
		ColorDrawable other = new ColorDrawable();
		// loadThumbnail returns null while the path is not cached and delivers later through the
		// callback; once cached it returns the drawable at once, even with a null callback.
		assertNull(loader.loadThumbnail(thumbPath(1), new ThumbnailCallback(recycled, thumbPath(1))));
		recycled.setTag(thumbPath(2));
		recycled.setImageDrawable(other);
		shown.setTag(thumbPath(0));
		assertNull(loader.loadThumbnail(thumbPath(0), new ThumbnailCallback(shown, thumbPath(0))));
		idleUntil(() -> shown.getDrawable() != null);
		assertSame(other, recycled.getDrawable());
		assertSame(shown.getDrawable(), loader.loadThumbnail(thumbPath(0), null));

		Gallery189759 a = launch();
		assertSame(shown.getDrawable(), thumb(a, 0).getDrawable());
		// A cache hit is bound directly, so no tag is left on the view.
		assertNull(thumb(a, 0).getTag());
	}

	@Test
	public void tapOpensViewerAtPosition() {
		Gallery189759 a = launch();
		grid(a).getChildAt(1).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(Gallery189759_Content.class.getName(), next.getComponent().getClassName());
		// The -1 default tells a missing extra apart from position 0.
		assertEquals(1, next.getIntExtra("index_position", -1));
	}

	@Test
	public void longPressMenuOffersWallpaperAndShare() {
		ContextMenuBuilder menu = menu(launch(), 2);
		assertEquals(app.getString(R.string.photo_context_menu_title), menu.getHeaderTitle().toString());
		// Two items, both with id 2, told apart by group: 1 for wallpaper and 3 for share.
		assertEquals(2, menu.size());
		assertItem(menu.getItem(0), 1, R.string.photo_context_menu_wallpaper);
		assertItem(menu.getItem(1), 3, R.string.photo_context_menu_share);
	}

	@Test
	public void shareSendsProviderUriThatServesThePhoto() throws Exception {
		Gallery189759 a = launch();
		// Group 3 on position 1 is share; the stream URI names the matching photo_0001 asset under
		// the provider authority.
		a.onContextItemSelected(item(a, 1, 3));
		Intent send = chosen(a, Intent.ACTION_SEND);
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals(PROVIDER + "Gallery189759/gallery_0/photo_0001.jpg", uri.toString());

		ContentResolver resolver = app.getContentResolver();
		byte[] photo = photo(1);
		assertEquals("image/jpeg", resolver.getType(uri));
		try (Cursor c = resolver.query(uri, null, null, null, null)) {
			assertTrue(c.moveToFirst());
			assertEquals("photo_0001.jpg", c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
			// The reported size must equal the asset's full byte length.
			assertEquals(photo.length, c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
			assertEquals("image/jpeg", c.getString(c.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
		}
		try (AssetFileDescriptor fd = resolver.openAssetFileDescriptor(uri, "r")) {
			assertArrayEquals(photo, bytes(fd.createInputStream()));
		}
	}

	@Test
	public void providerRejectsMissingAssetWithUnableToOpenText() {
		// No asset has this name, so the provider must throw FileNotFoundException whose message
		// is unable_to_open_file formatted with the URI.
		Uri uri = Uri.parse(PROVIDER + "Gallery189759/gallery_0/photo_0099.jpg");
		try {
			app.getContentResolver().openAssetFileDescriptor(uri, "r");
			fail();
		} catch (FileNotFoundException e) {
			assertEquals(app.getString(R.string.unable_to_open_file, uri), e.getMessage());
		}
	}

	@Test
	public void setAsWallpaperCopiesPhotoAndOpensSetAsChooser() throws Exception {
		// With the permission granted up front, the copy and the chooser happen without any
		// request.
		shadowOf(app).grantPermissions(PERM);
		Gallery189759 a = launch();
		a.onContextItemSelected(item(a, 0, 1));
		assertCopied(0, "wallpaper.jpg");
		Intent attach = chosen(a, Intent.ACTION_ATTACH_DATA);
		assertEquals("image/*", attach.getType());
		// The media row inserted for the copy records its absolute path in the DATA column.
		assertEquals(new File(picturesDir(), "wallpaper.jpg").getAbsolutePath(), shadowOf(app.getContentResolver())
				.getInsertStatements().get(0).getContentValues().getAsString(MediaStore.MediaColumns.DATA));
		assertTrue(attach.getData().toString().startsWith(EXTERNAL_CONTENT_URI + "/"));
	}

	@Test
	public void wallpaperAsksForStoragePermissionAndDenialDoesNothing() throws Exception {
		Gallery189759 a = launch();
		a.onContextItemSelected(item(a, 1, 1));
		ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
		// Code 2 is the request code the activity expects back in onRequestPermissionsResult.
		assertEquals(2, request.requestCode);
		assertArrayEquals(new String[] {PERM}, request.requestedPermissions);
		// Drains activities started so far so the next check sees only what follows the permission
		// result.
		shadowOf(a).getNextStartedActivity();
		// -1 is PERMISSION_DENIED: nothing starts and the Pictures folder is never created.
		a.onRequestPermissionsResult(2, new String[] {PERM}, new int[] {-1});
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(picturesDir().exists());

		// When a rationale is due, the activity shows a dialog first; its negative button requests
		// nothing, its positive button requests with code 2.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PERM, true);
		Gallery189759 b = launch();
		b.onContextItemSelected(item(b, 1, 1));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.file_save_permission_request),
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertNull(shadowOf(b).getLastRequestedPermission());
		b.onContextItemSelected(item(b, 1, 1));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(2, shadowOf(b).getLastRequestedPermission().requestCode);
		shadowOf(b).getNextStartedActivity();

		shadowOf(app).grantPermissions(PERM);
		// 0 is PERMISSION_GRANTED, so the copy of position 1 and the set-as chooser follow.
		b.onRequestPermissionsResult(2, new String[] {PERM}, new int[] {0});
		assertCopied(1, "wallpaper.jpg");
		chosen(b, Intent.ACTION_ATTACH_DATA);
	}

	@Test
	public void wallpaperCopyTakesFreeNameAndReusesExistingMediaRow() throws Exception {
		shadowOf(app).grantPermissions(PERM);
		// wallpaper.jpg already exists, so the copy must take the next free name, wallpaper1.jpg;
		// the media row made for that path beforehand is the one the attach intent must carry
		// instead of a new row.
		assertTrue(picturesDir().mkdirs() && new File(picturesDir(), "wallpaper.jpg").createNewFile());
		Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, "wallpaper1.jpg");
		Uri row = app.getContentResolver().insert(EXTERNAL_CONTENT_URI, values);
		values.put(MediaStore.MediaColumns.DATA, new File(picturesDir(), "wallpaper1.jpg").getAbsolutePath());
		app.getContentResolver().update(row, values, null, null);

		Gallery189759 a = launch();
		a.onContextItemSelected(item(a, 2, 1));
		assertCopied(2, "wallpaper1.jpg");
		assertEquals(row, chosen(a, Intent.ACTION_ATTACH_DATA).getData());
	}

	@Test
	public void withoutSetAsAppFallsBackToPickerOrSetsWallpaperDirectly() throws Exception {
		shadowOf(app).grantPermissions(PERM);
		// With activity checks on, starting an intent nothing resolves fails, so what starts
		// depends on the registered resolve infos.
		shadowOf(app).checkActivities(true);
		Gallery189759 a = launch();
		Intent picker = new Intent(Intent.ACTION_SET_WALLPAPER);
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "wallpaper.picker";
		info.activityInfo.name = "Picker";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(picker, info);
		// Only the ACTION_SET_WALLPAPER picker is registered, so instead of the set-as chooser the
		// activity opens that picker.
		a.onContextItemSelected(item(a, 0, 1));
		assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(a).getNextStartedActivity().getAction());

		shadowOf(app.getPackageManager()).removeResolveInfosForIntent(picker, "wallpaper.picker");
		// With no picker either, the activity sets the system wallpaper itself and shows the
		// success toast once the ACTION_WALLPAPER_CHANGED broadcast is handled.
		a.onContextItemSelected(item(a, 1, 1));
		assertNull(shadowOf(a).getNextStartedActivity());
		assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		idle();
		assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
	}

	private Gallery189759 launch() {
		return Robolectric.buildActivity(Gallery189759.class).setup().get();
	}

	private static RecyclerView grid(Activity a) {
		return a.findViewById(R.id.recycler);
	}

	private static ImageView thumb(Activity a, int i) {
		return grid(a).getChildAt(i).findViewById(R.id.thumbnail);
	}

	/**
	 * Builds the long-press menu that the grid cell at this position would show.
	 */
	private static ContextMenuBuilder menu(Activity a, int position) {
		ContextMenuBuilder menu = new ContextMenuBuilder(a);
		grid(a).getChildAt(position).createContextMenu(menu);
		return menu;
	}

	private static MenuItem item(Activity a, int position, int group) {
		ContextMenuBuilder menu = menu(a, position);
		// Picks the item by group rather than by order; if the first item's group does not match,
		// the second is returned without checking.
		return menu.getItem(0).getGroupId() == group ? menu.getItem(0) : menu.getItem(1);
	}

	private void assertItem(MenuItem item, int group, int title) {
		assertEquals(group, item.getGroupId());
		// Both menu items share id 2, so only the group tells them apart.
		assertEquals(2, item.getItemId());
		assertEquals(app.getString(title), item.getTitle().toString());
	}

	private void assertCopied(int position, String name) throws IOException {
		assertArrayEquals(photo(position),
				bytes(new FileInputStream(new File(picturesDir(), name))));
	}

	/**
	 * Yields the asset name only for a single-digit i: i = 2 gives thumb_0002.jpg.
	 */
	private static String thumbPath(int i) {
		return "Gallery189759/gallery_0/thumb_000" + i + ".jpg";
	}

}
