/*
 * Drives the photo viewer Gallery189759_Content, a pager of photo pages opened at the
 * index_position extra. reset() clears the WallpaperSettings singleton and the FileProvider path
 * cache by reflection so no state carries over between tests. open() builds and sets up the
 * activity, and page() reaches a page's view through the fragment references the pager adapter
 * keeps. The tests cover the opening page, titles and captions, the caption toggle across live,
 * new and recreated pages, sharing and setting wallpaper from the options and context menus, and
 * the detail theme with up navigation.
 */
package com.renmerex.rastawallpaper.reggae.music.art.wallpaper;

import static com.renmerex.rastawallpaper.reggae.music.art.wallpaper.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
	private static final String GALLERY = "Gallery189759/gallery_0/";

	@Before
	public void reset() {
		// Both are static, so without clearing them each test would reuse objects built for an
		// earlier one.
		ReflectionHelpers.setStaticField(WallpaperSettings.class, "instance", null);
		ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
	}

	private static ActivityController<Gallery189759_Content> open(int index) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery189759_Content.class);
		// setup() runs the activity through create, start and resume, so the pages exist when
		// open() returns.
		return Robolectric.buildActivity(Gallery189759_Content.class, intent.putExtra("index_position", index)).setup();
	}

	private static View page(Gallery189759_Content a, int n) {
		return a.pagerAdapter.fragmentRefs.get(n).get().getView();
	}

	private static boolean captionShown(Gallery189759_Content a, int n) {
		return page(a, n).findViewById(R.id.caption_panel).getVisibility() == View.VISIBLE;
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@Test
	public void opensAtIndexAndPagesShowPhotoTitleAndCaption() throws Exception {
		Gallery189759_Content a = open(1).get();
		assertEquals(1, a.pager.getCurrentItem());
		assertEquals(3, a.pagerAdapter.getCount());
		// The page margin is 16 dp rounded to pixels: at density 2.0 it would be 32.
		assertEquals(Math.round(16 * a.getResources().getDisplayMetrics().density), a.pager.getPageMargin());
		assertEquals("Gold", text(page(a, 1), R.id.title));
		assertEquals("A gold square", text(page(a, 1), R.id.caption));
		ImageView photo = page(a, 1).findViewById(R.id.photo);
		idleUntil(() -> photo.getDrawable() != null);
		assertNotNull(photo.getDrawable());

		// Jumping without animation makes page 2 current at once.
		a.pager.setCurrentItem(2, false);
		assertEquals("Green", text(page(a, 2), R.id.title));
		assertEquals("A green triangle", text(page(a, 2), R.id.caption));
		assertTrue(captionShown(a, 2));
	}

	@Test
	public void captionsToggleAllLivePagesNewPagesAndSurviveRecreation() {
		ActivityController<Gallery189759_Content> c = open(0);
		Gallery189759_Content a = c.get();
		// One tap hides captions on every page already built and on pages built afterwards, such
		// as page 2.
		shadowOf(a).clickMenuItem(R.id.captions);
		assertFalse(captionShown(a, 0));
		assertFalse(captionShown(a, 1));
		a.pager.setCurrentItem(2, false);
		assertFalse(captionShown(a, 2));

		// Recreation keeps the hidden state; tapping again shows captions on all live pages.
		a = c.recreate().get();
		a.pager.setCurrentItem(0, false);
		assertFalse(captionShown(a, 0));
		shadowOf(a).clickMenuItem(R.id.captions);
		assertTrue(captionShown(a, 0));
		assertTrue(captionShown(a, 1));
	}

	@Test
	public void shareSendsCurrentPhotoThroughFileProvider() throws Exception {
		Gallery189759_Content a = open(2).get();
		shadowOf(a).clickMenuItem(R.id.share);
		Intent send = chosen(a, Intent.ACTION_SEND);
		// The inner intent carries a read grant so the receiving app can open the content URI.
		assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals(a.getPackageName() + ".provider", uri.getAuthority());
		assertArrayEquals(photo(2), bytes(a.getContentResolver().openInputStream(uri)));
		// Sharing copies the photo into the files directory, leaving exactly one file there.
		assertEquals(1, a.getFilesDir().listFiles().length);

		// Storage that cannot take the copy opens nothing.
		File files = a.getFilesDir();
		for (File f : files.listFiles()) {
			f.delete();
		}
		// Replacing the files directory with a plain file makes the copy fail, and then no chooser
		// starts.
		assertTrue(files.delete() && files.createNewFile());
		shadowOf(a).clickMenuItem(R.id.share);
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void setAsWallpaperCopiesShownPhotoAndOffersAttachData() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Gallery189759_Content a = open(1).get();
		shadowOf(a).clickMenuItem(R.id.set_as_wallpaper);
		Intent attach = chosen(a, Intent.ACTION_ATTACH_DATA);
		File copy = new File(picturesDir(), "wallpaper.jpg");
		assertArrayEquals(photo(1), bytes(new FileInputStream(copy)));
		assertEquals(copy.getAbsolutePath(), shadowOf(a.getContentResolver()).getInsertStatements().get(0)
				.getContentValues().getAsString(MediaStore.Images.Media.DATA));
		// The URI is the first row the shadow resolver inserts, id 1.
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1", attach.getData().toString());
	}

	@Test
	public void photoContextMenuOffersWallpaperAndShare() throws Exception {
		// With the permission denied, the wallpaper item must request it, while sharing works
		// regardless.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Gallery189759_Content a = open(1).get();
		ContextMenuBuilder menu = new ContextMenuBuilder(a);
		page(a, 1).findViewById(R.id.photo).createContextMenu(menu);
		assertEquals(2, menu.size());
		assertEquals(a.getString(R.string.photo_context_menu_wallpaper), menu.getItem(0).getTitle());
		assertEquals(a.getString(R.string.photo_context_menu_share), menu.getItem(1).getTitle());

		// Items are dispatched as context-menu selections, the path a long press on the photo
		// takes.
		a.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, menu.getItem(1));
		Uri uri = chosen(a, Intent.ACTION_SEND).getParcelableExtra(Intent.EXTRA_STREAM);
		assertArrayEquals(photo(1), bytes(a.getContentResolver().openInputStream(uri)));
		a.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, menu.getItem(0));
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
	}

	@Test
	public void detailScreenPinsThemeAndUpFinishes() {
		Gallery189759_Content a = open(0).get();
		// The theme is read from the private mThemeResource field the activity was given.
		assertEquals(R.style.DetailOverrides_PinnedNoImage, (int) ReflectionHelpers.getField(a, "mThemeResource"));
		ActionBar bar = a.getSupportActionBar();
		assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		shadowOf(a).clickMenuItem(android.R.id.home);
		assertTrue(a.isFinishing());
	}
}
