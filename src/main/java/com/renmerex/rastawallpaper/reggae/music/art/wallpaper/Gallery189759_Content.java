/*
 * Shows a swipeable gallery of photos bundled as app assets, one PhotoViewerFragment per page, and
 * lets the user toggle captions, share the current photo or set it as the wallpaper. Three
 * parallel string arrays (files, titles, captions), indexed by page position, drive both the pager
 * adapter and the asset-path lookups used by sharing and wallpaper. Caption visibility is activity
 * state: it is saved in the instance bundle and pushed to live fragments through weak references
 * that the adapter keeps. Sharing copies the asset into private storage and sends a content URI.
 * Setting a wallpaper first checks the storage permission, then either streams the asset into
 * WallpaperManager or copies it to the public Pictures folder, registers it with MediaStore and
 * offers a "set as" chooser.
 */
package com.renmerex.rastawallpaper.reggae.music.art.wallpaper;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery189759_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
    /**
     * Shared by every instance, and used only to answer isWallpaperSupported.
     */
    private static AndromoActivity.ThemeHelper sharedHelper = new AndromoActivity.ThemeHelper();
    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;
    int pendingIndex = -1;
    /**
     * When true, onCreate jumps to the page given by the "index_position" intent extra.
     */
    private boolean scrollToIntentIndex = true;
    /**
     * Set to 2 just before a permission request, which is the case that onRequestPermissionsResult
     * handles.
     */
    private int storagePermissionRequestCode;
    /**
     * Fixed when the activity is built. It gates the wallpaper menu items and both wallpaper
     * paths.
     */
    private boolean canSetWallpaper = !ShareIntentFactory.isWallpaperDisabled();
    private boolean canShare = true;
    private boolean captionsEnabled = true;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only listens while the activity
     * exists.
     */
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangedReceiver();
    /**
     * Set to true just before a direct WallpaperManager.setStream call and cleared when that call
     * fails or when the change broadcast arrives, so wallpaper changes made elsewhere raise no
     * toast.
     */
    private boolean awaitingWallpaperResult = false;
    /**
     * Overwritten in onCreate and onRestoreInstanceState from the saved "CaptionState", and
     * flipped by the captions menu item. New fragments read it in getItem.
     */
    private boolean captionsVisible = this.captionsEnabled;
    /**
     * Assigned in onCreate before the adapter is attached, because getItem passes it into every
     * fragment it creates.
     */
    private WallpaperSettings imageLoader = null;

    /**
     * Shows a success toast for a wallpaper change only if this activity started a direct set,
     * then clears the flag so that one set gives one toast.
     */
    final class WallpaperChangedReceiver extends BroadcastReceiver {
        public final void onReceive(Context context, Intent intent) {
            if (Gallery189759_Content.this.awaitingWallpaperResult) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery189759_Content.this.awaitingWallpaperResult = false;
            }
        }
    }

    /**
     * The page count is the length of the photo files array. fragmentRefs maps a position to the
     * fragment last instantiated for it, and weak references let the caption toggle reach
     * fragments that are still alive without keeping them alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public final int getCount() {
            // The array is read again on each call, so the count always matches the resource.
            return Gallery189759_Content.this.getResources().getStringArray(R.array.Gallery189759_photo_files).length;
        }

        /**
         * Builds the page at a position, e.g. position 3 becomes "Gallery189759/gallery_0/" plus
         * photoFiles[3], with titles[3] and captions[3], and the current caption state. It returns
         * null if resources or any array is missing.
         */
        public final Fragment getItem(int position) {
            Fragment fragment = null;
            Resources resources = Gallery189759_Content.this.getResources();
            if (resources != null) {
                String[] photoFiles = resources.getStringArray(R.array.Gallery189759_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery189759_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery189759_photo_captions);
                // The three arrays share one index, so the titles and captions arrays need at
                // least as many entries as the files array or the lookup throws.
                if (!(photoFiles == null || titles == null || captions == null)) {
                    fragment = PhotoViewerFragment.newInstance("Gallery189759/gallery_0/" + photoFiles[position], titles[position], captions[position], Gallery189759_Content.this.captionsVisible, Gallery189759_Content.this.imageLoader);
                }
            }
            return fragment;
        }

        public final void destroyItem(ViewGroup viewGroup, int position, Object object) {
            super.destroyItem(viewGroup, position, object);
            // Only the reference is cleared and the key stays in the map. A later get then yields
            // null, and the caption loop skips it.
            WeakReference<Fragment> weakReference = this.fragmentRefs.get(position);
            if (weakReference != null) {
                weakReference.clear();
            }
        }

        /**
         * The superclass returns the fragment the FragmentManager already holds or builds one
         * through getItem. The weak reference is refreshed each time, and callPhotoViewerFragment
         * also calls this to fetch a page's fragment.
         */
        public final Object instantiateItem(ViewGroup viewGroup, int i) {
            Fragment fragment = (Fragment) super.instantiateItem(viewGroup, i);
            if (fragment != null) {
                PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) fragment;
                WeakReference<Fragment> weakReference = this.fragmentRefs.get(i);
                if (weakReference != null) {
                    weakReference.clear();
                }
                this.fragmentRefs.put(i, new WeakReference<Fragment>(photoViewerFragment));
            }
            return fragment;
        }
    }

    @Override
    public final int getThemeResId() {
        int themeResId = super.getThemeResId();
        // Swaps each unpinned detail theme for its pinned twin. For example,
        // DetailOverrides_UnpinnedNoImage becomes DetailOverrides_PinnedNoImage, and any other
        // theme is returned unchanged.
        return themeResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage ? R.style.DetailOverrides_PinnedWithBackgroundImage : themeResId == R.style.DetailOverrides_UnpinnedNoImage ? R.style.DetailOverrides_PinnedNoImage : themeResId;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery189759_activity_title);
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected final boolean isDetailActivity() {
        return true;
    }

    @Override
    protected final boolean isWallpaperSupported() {
        return sharedHelper.isSupported(this, "none");
    }

    @Override
    protected final String getActivityType() {
        return "Photo";
    }

    /**
     * The order matters here. Caption state and imageLoader must be set before setAdapter, since
     * the pager may build fragments at once, and the listener is attached before an optional jump
     * to the index from the intent.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setupActivity();
        // A saved state wins over the default, and a missing key counts as visible.
        if (bundle != null) {
            this.captionsVisible = bundle.getBoolean("CaptionState", true);
        } else {
            this.captionsVisible = this.captionsEnabled;
        }
        this.imageLoader = WallpaperSettings.getInstance(this);
        registerReceiver(this.wallpaperChangedReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.pager = findViewById(R.id.pager);
        // The margin is 16dp in pixels, e.g. 32px at density 2.0.
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setOnPageChangeListener(this);
        if (this.scrollToIntentIndex) {
            Bundle extras = getIntent().getExtras();
            // -1 stands for "no index given", both when there are no extras and when the key is
            // absent, and the pager then stays on page 0.
            int i = extras != null ? extras.getInt("index_position", -1) : -1;
            if (i != -1) {
                this.pager.showPage(i, false);
            }
        }
        // refreshAds loads the same content-placement ad into the same layout.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdSettings.AdPlacements.CONTENT);
    }

    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.wallpaperChangedReceiver);
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void refreshAds() {
        super.refreshAds();
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdSettings.AdPlacements.CONTENT);
    }

    /**
     * Copies the asset into the app's private files directory under a timestamp name that keeps
     * the extension, e.g. "<millis>.jpg". It then wraps the copy in a FileProvider content URI for
     * ACTION_SEND. It returns null when sharing is off, the index has no path, or any step throws.
     */
    private Intent buildShareIntent(int i) {
        if (this.canShare) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            String photoAssetPath = getPhotoAssetPath(i);
            if (photoAssetPath != "") {
                // The extension includes the dot, e.g. ".jpg" from ".../sunset.jpg".
                String extension = photoAssetPath.substring(photoAssetPath.lastIndexOf("."));
                String fileName = System.currentTimeMillis() + extension;
                File file = new File(getFilesDir(), fileName);
                try {
                    InputStream inputStream = getAssets().open(photoAssetPath);
                    byte[] buffer = new byte[1024];
                    OutputStream fileOutputStream = new FileOutputStream(file);
                    while (true) {
                        // Copies in 1024-byte chunks until read reports no more data.
                        int read = inputStream.read(buffer, 0, 1024);
                        if (read <= 0) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, read);
                    }
                    fileOutputStream.close();
                    inputStream.close();
                    // The authority is the package name plus ".provider", and it must match the
                    // provider the app declares for the files directory.
                    Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                    // Lets the receiving app read the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    return intent;
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * A null share intent passes through as null, so choosing share then does nothing visible.
     */
    private Intent createShareChooser(int i) {
        if (this.canShare) {
            Intent shareIntent = buildShareIntent(i);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Maps a page index to its asset path using the same prefix as getItem, so share and wallpaper
     * act on the photo that page shows. An out-of-range index, e.g. -1 or the count, gives "".
     */
    private String getPhotoAssetPath(int i) {
        String[] stringArray = getResources().getStringArray(R.array.Gallery189759_photo_files);
        return (i >= 0 && i < stringArray.length && stringArray[i] != "") ? "Gallery189759/gallery_0/" + stringArray[i] : "";
    }

    /**
     * Out-of-range positions are ignored, which makes the i + 1 call from onPageScrolled harmless
     * on the last page.
     */
    private void callPhotoViewerFragment(int i, boolean visible, boolean animate) {
        if (i >= 0 && i < this.pagerAdapter.getCount()) {
            PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.pager, i);
            if (photoViewerFragment != null) {
                photoViewerFragment.setCaptionsVisible(visible, animate);
            }
        }
    }

    /**
     * Pushes the caption state to the page on the left of the scroll and the one sliding in,
     * without animation, so both match while dragging.
     */
    public final void onPageScrolled(int i, float f, int offsetPixels) {
        callPhotoViewerFragment(i, this.captionsVisible, false);
        callPhotoViewerFragment(i + 1, this.captionsVisible, false);
    }

    public final void onPageSelected(int i) {
        // Resets the pager's activeTarget on each page change before syncing the new page's
        // captions.
        this.pager.activeTarget = null;
        callPhotoViewerFragment(i, this.captionsVisible, false);
    }

    public final void onPageScrollStateChanged(int i) {
    }

    /**
     * Items for disabled features are removed from the inflated menu. The share item is added in
     * code and always shown as an action-bar icon.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!this.canSetWallpaper) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.canShare) {
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.share:
                // Shares the page showing at the moment of the tap.
                Intent shareChooser = createShareChooser(this.pager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
            case R.id.set_as_wallpaper:
                setAsWallpaper();
                return true;
            case R.id.captions:
                // The page on screen animates its change, and the other live fragments switch
                // without animation through the weak references. Pages not yet built pick up the
                // new value from captionsVisible in getItem.
                this.captionsVisible = !this.captionsVisible;
                int currentItem = this.pager.getCurrentItem();
                callPhotoViewerFragment(currentItem, this.captionsVisible, true);
                for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
                    WeakReference<Fragment> weakReference = this.pagerAdapter.fragmentRefs.get(i);
                    // A missing or cleared reference gives null, and that page is skipped.
                    PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) (weakReference == null ? null : weakReference.get());
                    if (!(i == currentItem || photoViewerFragment == null)) {
                        photoViewerFragment.setCaptionsVisible(this.captionsVisible, false);
                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * Writing to the public Pictures folder on the intent path needs WRITE_EXTERNAL_STORAGE. If it
     * is granted, the current page goes straight on. Otherwise, if a rationale should be shown, a
     * dialog asks first and OK starts the request, and if not, the request is made at once. Both
     * requests end in onRequestPermissionsResult with code 2.
     */
    private void setAsWallpaper() {
        this.storagePermissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialogInterface, int which) {
                        // The same listener serves both buttons, so any other button does nothing.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery189759_Content.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, Gallery189759_Content.this.storagePermissionRequestCode);
                        }
                    }
                });
                return;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                return;
            }
        }
        setWallpaperFromAssets(this.pager.getCurrentItem());
    }

    /**
     * Both buttons share one listener, which tells them apart by the button constant it receives.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
    }

    /**
     * After a grant, the wallpaper is taken from the page showing when the result arrives, not
     * from the page showing when the request was made.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // An empty result array means the request was interrupted. Only an explicit grant
                // proceeds, and a denial does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaperFromAssets(this.pager.getCurrentItem());
                    return;
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    /**
     * Items are told apart by group id (1 is wallpaper, 3 is share), since every item id is 0.
     */
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.canSetWallpaper) {
            contextMenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.canShare) {
            contextMenu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Groups 1 to 3 are consumed here even when their feature is off or no chooser could be built.
     * Group 2 has no item and does nothing.
     */
    public boolean onContextItemSelected(MenuItem menuItem) {
        int currentItem = this.pager.getCurrentItem();
        if (currentItem != -1) {
            switch (menuItem.getGroupId()) {
                case 1:
                    if (this.canSetWallpaper) {
                        setAsWallpaper();
                        break;
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (this.canShare) {
                        Intent shareChooser = createShareChooser(currentItem);
                        if (shareChooser != null) {
                            startActivity(shareChooser);
                            break;
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(menuItem);
            }
            return true;
        }
        return super.onContextItemSelected(menuItem);
    }

    /**
     * Below Gingerbread, and unless the helper prefers the chooser, the asset is streamed straight
     * into WallpaperManager. In every other case the intent path runs.
     */
    private void setWallpaperFromAssets(int i) {
        if (this.canSetWallpaper) {
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !LegacyWallpaperHelper.isChooserPreferred()) {
                String photoAssetPath = getPhotoAssetPath(i);
                if (photoAssetPath != "") {
                    try {
                        // The flag is set before the call so the change broadcast that follows is
                        // matched to this set.
                        this.awaitingWallpaperResult = true;
                        InputStream stream = getResources().getAssets().open(photoAssetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(stream);
                        } finally {
                            stream.close();
                        }
                        return;
                    } catch (IOException e) {
                        this.awaitingWallpaperResult = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                return;
            }
            setWallpaperViaIntent(i);
        }
    }

    /**
     * Copies the photo into public Pictures, finds or creates its MediaStore entry and offers an
     * ATTACH_DATA "set as" chooser. If no activity can handle it, the legacy helper's fallback
     * runs if one is available, and otherwise the asset is streamed straight into
     * WallpaperManager.
     */
    private void setWallpaperViaIntent(int i) {
        if (this.canSetWallpaper) {
            String photoAssetPath = getPhotoAssetPath(i);
            if (photoAssetPath != "") {
                Uri copyUri = copyPhotoToPictures(i, this.canSetWallpaper);
                Uri mediaStoreUri = getMediaStoreUri(this, new File(copyUri.getPath()));
                if (mediaStoreUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaStoreUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The receiving app gets read and write access to the MediaStore URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // Starts the chooser as a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(intent);
                        return;
                    } catch (ActivityNotFoundException e) {
                        if (LegacyWallpaperHelper.isFallbackAvailable()) {
                            LegacyWallpaperHelper.startFallback(this);
                            return;
                        }
                        try {
                            if (photoAssetPath != "") {
                                try {
                                    this.awaitingWallpaperResult = true;
                                    InputStream stream = getResources().getAssets().open(photoAssetPath);
                                    try {
                                        WallpaperManager.getInstance(this).setStream(stream);
                                    } finally {
                                        stream.close();
                                    }
                                } catch (IOException e2) {
                                    this.awaitingWallpaperResult = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException e3) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up the image row whose _data column equals the file's absolute path. If found, e.g.
     * _ID 42, it returns EXTERNAL_CONTENT_URI + "/42". If not, it inserts a row for the file when
     * the file exists, and otherwise returns null.
     */
    private static Uri getMediaStoreUri(Context context, File file) {
        Uri uri = null;
        String absolutePath = file.getAbsolutePath();
        Cursor query = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, "_data=? ", new String[]{absolutePath}, null);
        // Either no cursor or no matching row, and both fall through to insertion.
        if (query == null || !query.moveToFirst()) {
            if (query != null) {
                query.close();
            }
            if (file.exists()) {
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.Images.Media.DATA, absolutePath);
                uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            }
            return uri;
        }
        int id = query.getInt(query.getColumnIndex(MediaStore.Images.Media._ID));
        query.close();
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
    }

    private Uri copyPhotoToPictures(int i, boolean saveWallpaperDir) {
        String photoAssetPath = getPhotoAssetPath(i);
        Uri uri = null;
        if (photoAssetPath != "") {
            Uri assetUri = Uri.parse(photoAssetPath);
            if (assetUri != null) {
                File file;
                String lastPathSegment = assetUri.getLastPathSegment();
                String fileExtension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                if (saveWallpaperDir) {
                    if (lastPathSegment == null || "".equals(lastPathSegment)) {
                        lastPathSegment = "wallpaper";
                        fileExtension = ".jpg";
                    } else {
                        fileExtension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                        lastPathSegment = "wallpaper";
                    }
                } else if (lastPathSegment == null || "".equals(lastPathSegment)) {
                    lastPathSegment = "image";
                    fileExtension = ".jpg";
                }
                // From Froyo on, the system's public Pictures directory is used, and older builds
                // build the same path by hand under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Rasta Wallpaper");
                } else {
                    file = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Rasta Wallpaper");
                }
                if (!file.exists()) {
                    file.mkdirs();
                }
                String absolutePath = file.getAbsolutePath();
                if (absolutePath != null) {
                    absolutePath = uniqueFileUri(absolutePath, lastPathSegment, fileExtension);
                }
                File destination = null;
                if (absolutePath != null) {
                    Uri newFileUri = Uri.parse(absolutePath);
                    if (newFileUri != null) {
                        destination = new File(newFileUri.getPath());
                    }
                    // The URI is kept even if the copy below fails.
                    uri = newFileUri;
                }
                if (destination != null) {
                    try {
                        // openFd needs the asset stored uncompressed in the package, and otherwise
                        // it throws and the catch below runs.
                        copyAssetToFile(getResources().getAssets().openFd(photoAssetPath), destination);
                        // Asks the media scanner to index the new file so gallery apps can see it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    } catch (IOException e) {
                        // The partial copy is removed, so getMediaStoreUri returns null for it.
                        e.printStackTrace();
                        destination.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return uri;
    }

    // Appends a counter to the name until no file with that name exists.
    private static String uniqueFileUri(String path, String fileName, String fileExtension) {
        String uniqueName = fileName + fileExtension;
        File file = new File(path, uniqueName);
        int count = 0;
        // For example, if "wallpaper.jpg" and "wallpaper1.jpg" exist, count reaches 2 and the
        // result ends in "wallpaper2.jpg".
        while (file.exists()) {
            count++;
            uniqueName = fileName + count + fileExtension;
            file = new File(path, uniqueName);
        }
        return "file://" + path + File.separator + uniqueName;
    }

    /**
     * Streams the asset descriptor into the file through 8192-byte buffered streams until end of
     * stream. Both streams are closed in the finally block, and any I/O error is printed and
     * rethrown so the caller can clean up.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
                throw e2;
            }
        }
    }

    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            // Stored under the same key that onCreate and onRestoreInstanceState read back.
            bundle.putBoolean("CaptionState", this.captionsVisible);
        }
    }

    protected void onRestoreInstanceState(Bundle bundle) {
        if (bundle != null) {
            // Read before the superclass restores fragments, with visible as the default when the
            // key is absent.
            this.captionsVisible = bundle.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(bundle);
    }
}
