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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery189759 extends AndromoActivity implements ProgressListener{

    /**
     * Read once when the class loads, and shared by every instance and by the static
     * PhotoViewHolder.
     */
    private static boolean wallpaperEnabled = !ShareIntentFactory.isWallpaperDisabled();

    /**
     * Always true here, but it still gates the share menu item and the share handler.
     */
    private static boolean shareEnabled = true;
	private static AndromoActivity.ThemeHelper helper = new AndromoActivity.ThemeHelper();
    
    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Photo waiting for the storage permission answer; written just before each request.
     */
    private int pendingPosition;
    /**
     * Request code used by the rationale dialog; only 2 is ever stored.
     */
    int permissionRequestCode;

    // Index of the intent for this theme
    int intentIndex = -1;

    /*
         * Wallpaper/share, context menu, photo list fields
         */

    // Wallpaper state
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();

    // Column width for grid layout
    private int columnWidth = 0;
    // Column count for grid layout.
    private int columnCount = 0;

    // Type of layout to use for the grid.
    // The values are: 0 to use a single column list
    //                 1 to use a grid
    private int layoutType = 1;

    /**
     * Override to indicate that wallpapers are supported by this theme
     *
     * @return Boolean indicating if wallpapers are supported
     */
    @Override
    protected final boolean isWallpaperSupported() {
        return helper.isSupported(this, "none");
    }

    /**
     * @return The list of theme activity classes
     */
    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * @return The title of this activity
     */
    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery189759_activity_title);
    }

    /**
     * Set the content view layout (theme index)
     */
    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Setup photo grid.
     *
     * @param pBundle Bundle Activity bundle
     */
    @Override
    public void onCreate(final Bundle pBundle) {
        super.onCreate(pBundle);

        // Receiver used to be notified of wallpaper change.
        final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy. The receiver shows a toast only while
        // wallpaperPending is set, so wallpaper changes made elsewhere stay silent.
        registerReceiver(wallpaperReceiver, intentFilter);

        // Get the index of intent for this theme
        if (intentIndex == -1) {
            // -1 means not yet resolved; a value set earlier is kept.
            intentIndex = MenuActionHandler.getIntentIndex(this);
        }

        setupActivity();

        // Get the grid view
        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {

            // Get the display width to use for calculating the column width.
            final Display display = ((WindowManager) this.getSystemService(WINDOW_SERVICE))
                    .getDefaultDisplay();

            // Calculate column width to use when creating the photo views.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            // Example: a 1920x1080 screen gives a width of min(640, 360) = 360 and 1920 / 360 = 5
            // columns by integer division. The exact value is 5.33, so the next step rounds up to
            // 6, and the width becomes 1920 / 6 = 320.
            columnCount = display.getWidth() / columnWidth;

            // Round up
            if (columnCount < ((double) display.getWidth() / columnWidth)) {
                // Rounding up makes the columns narrower instead of leaving a strip of unused
                // width at the right.
                columnCount++;
            }

            // Update column width so that all columns are evenly width - they may be slightly different widths than should be.
            columnWidth = display.getWidth() / columnCount;
            recyclerView.setHasFixedSize(true);


            // layoutType is fixed at 1, so the grid branch runs. Any value other than 0 or 1 falls
            // back to a single column.
            switch (layoutType) {
                case 0:
                    //Layout manager for photo list with a single column
                    layoutManager = new LinearLayoutManager(this);
                    break;

                case 1:
                    //Layout manager for photo list with multiple columns
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;

                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;

            }
            recyclerView.setLayoutManager(layoutManager);
            // Create the photo adapter used to populate the menu.
            adapter = new PhotoAdapter(this, //context
                    columnWidth, //Photo view width
                    this); //Progress Listener

            // Spacing is added only in grid mode; the single-column list gets none.
            if (layoutType == 1) {
                //Register the Item decoration for the photo list for grid layout
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0f));
            }

            recyclerView.setAdapter(adapter);

        }
        LinearLayout ad = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, ad, AdSettings.AdPlacements.CONTENT);
    }

    /**
     * Cleanup wallpaper receiver on destroy
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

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
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Load any ads for the theme
     */
    @Override
    public final void refreshAds() {
        super.refreshAds();

        LinearLayout ad = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, ad, AdSettings.AdPlacements.CONTENT);
    }

    // -------------------------------------------------------------------------
    //
    // Context menu item selection - overriding menu handlers to handle photo index specific logic
    //
    // -------------------------------------------------------------------------

    /**
     * Override normal behavior for context menu selection to handle specific photos and menus.
     *
     * @param pItem Selected context menu item; its id is the photo position.
     * @return True if the item was handled.
     */
    @Override
    public boolean onContextItemSelected(MenuItem pItem) {

        // The item id holds the adapter position, set by PhotoViewHolder.onCreateContextMenu. The
        // group id holds the action: 1 sets the wallpaper and 3 shares.
        final int position = pItem.getItemId();

        // getAdapterPosition() gives -1 when the holder is not bound to a position. Such items,
        // and any other menu item with id -1, go to the default handler.
        if (position == -1) {
            return super.onContextItemSelected(pItem);
        }

        // Handle the selected item.
        switch (pItem.getGroupId()) {
            case 1:
                // Set image as wallpaper
                if (wallpaperEnabled) {
                    // Code 2 must match the value checked in onRequestPermissionsResult. The
                    // position is kept in a field because the permission answer arrives in a later
                    // callback.
                    permissionRequestCode = 2;
                    pendingPosition = position;
                    // The chooser path copies the photo into the public Pictures folder and adds
                    // it to the media store, so storage write access is requested before
                    // setAsWallpaper runs. When the permission is already held, it runs at once.
                    if (ContextCompat.checkSelfPermission(this,
                            "android.permission.WRITE_EXTERNAL_STORAGE")
                            != PackageManager.PERMISSION_GRANTED) {
                        boolean shouldProvideRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE");
                        // If the user declined before, the message is shown first. The request is
                        // repeated only on the positive button; any other button leaves the
                        // wallpaper unset.
                        if (shouldProvideRationale) {
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener cl =
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                                ActivityCompat.requestPermissions(Gallery189759.this,
                                                        new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                                                        permissionRequestCode);
                                            }

                                        }
                                    };
                            new AlertDialog.Builder(this)
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, cl)
                                    .setNegativeButton(android.R.string.cancel, cl)
                                    .create()
                                    .show();
                        } else {
                            // Asks directly, with the same request code 2 that
                            // onRequestPermissionsResult checks.
                            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                        }
                    } else {
                        setAsWallpaper(position);
                    }
                }

                break;

            default:
                return super.onContextItemSelected(pItem);
            // Group 2 does nothing but is still reported as handled.
            case 2:
                break;

            //Share photo.
            case 3:
                if (shareEnabled) {
                    final Intent lIntent;
                    if (shareEnabled) {
                        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        final String photoPath = getPhotoPath(position);
                        if (photoPath != "") {
                            shareIntent.putExtra(Intent.EXTRA_STREAM,
                                    Uri.parse("content://com.renmerex.rastawallpaper.reggae.music.art.wallpaper.provider.FileAssetProvider/"
                                            .concat(String.valueOf(photoPath))));
                            lIntent = Intent.createChooser(shareIntent,
                                    getString(R.string.share_using));
                        } else {
                            lIntent = null;
                        }
                    } else {
                        lIntent = null;
                    }
                    if (lIntent != null) {
                        startActivity(lIntent);
                    }
                }
                break;
        }

        return true;
    }

    /**
     * Finishes the wallpaper request started from the context menu once storage access is granted.
     * Other request codes go to the parent.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 2) {
            // An empty result array means the request was interrupted. In that case, as on a
            // denial, nothing is set and nothing is shown.
            if ((grantResults.length > 0) &&
                    (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                setAsWallpaper(pendingPosition);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Create the default options menu.
     *
     * @param pMenu Menu to populate.
     * @return Result of the default menu creation.
     */
    public boolean onCreateOptionsMenu(final Menu pMenu) {
        // Create the default menu.
        return super.onCreateOptionsMenu(pMenu);
    }

    /**
     * Handle selection of an option menu item using the default implementation.
     *
     * @param pMenuItem Selected menu item.
     * @return Result of the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem pMenuItem) {

        return super.onOptionsItemSelected(pMenuItem);

    }

    // -------------------------------------------------------------------------
    //
    // Wallpaper and share utility methods
    //
    // -------------------------------------------------------------------------

    /*
     * Get the path to the specified photo.
     *
     * Used to open InputStream and set wallpaper.
     *
     * @param position int Position (index) of photo.
     *
     * @return Path to use. If position is not a valid index, empty string returned.
     */
    private String getPhotoPath(final int position) {

        // Get photo path from resources.
        final String[] photoFiles = getResources().getStringArray(
                R.array.Gallery189759_photo_files);

        // Verify position is a valid photo entry.
        if (photoFiles[position] != "") {
            // Format: Gallery189759/gallery_0/photo_0000.ext
            return "Gallery189759/gallery_0/" + photoFiles[position];
        }

        // Position did not identify a valid photo file.
        return "";

    }

    /*
     * Set the specified photo as the wallpaper.
     *
     * On SDK versions below 9 the photo is set directly with the
     * WallpaperManager, otherwise the "Set picture as" chooser is opened.
     *
     * @param position int Position (index) of photo to set.
     */
    private void setAsWallpaper(final int position) {
        // Verify wallpaper is enabled for the theme.
        if (!wallpaperEnabled) {
            return;
        }

        // Below API 9 the wallpaper is set straight from the asset stream, unless
        // LegacyWallpaperHelper prefers the chooser. Every other level goes through the chooser,
        // which needs the copied file.
        final boolean legacyWallpaperSupported = Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD;

        // Determine which wallpaper method to use: setStream or chooser
        if (legacyWallpaperSupported && !LegacyWallpaperHelper.isChooserPreferred()) {

            // Get the path to the photo.
            final String assetPath = getPhotoPath(position);

            if (assetPath != "") {
                try {

                    // Mark wallpaper as being set to display toast later when
                    // notified.
                    wallpaperPending = true;

                    // Set the wallpaper.
                    final InputStream lInputStream = getResources().getAssets()
                            .open(assetPath);
                    // The pending flag is raised before setStream so that the
                    // ACTION_WALLPAPER_CHANGED broadcast after a successful set finds it. The
                    // IOException branch lowers it again, so a later unrelated change shows no
                    // toast.
                    try {
                        WallpaperManager.getInstance(this)
                                .setStream(lInputStream);
                    } finally {
                        lInputStream.close();
                    }

                } catch (final IOException e) {
                    // There was a problem setting the wallpaper.
                    // Disable wallpaper notification.
                    wallpaperPending = false;

                    // Display that setting wallpaper failed.
                    Toast.makeText(this, R.string.failed_to_set_wallpaper,
                            Toast.LENGTH_LONG)
                            .show();
                }
            }
        } else {
            setWallpaperViaChooser(position);

        }
    }

    /**
     * Set the wallpaper using the "Set picture as" chooser
     * (ACTION_ATTACH_DATA) on a copy of the photo in external storage.
     *
     * @param position Position (index) of photo to set.
     */
    private void setWallpaperViaChooser(final int position) {

        // Verify wallpaper is enabled from theme.
        if (!wallpaperEnabled) {
            return;
        }

        // Get the path to the photo.
        final String path = getPhotoPath(position);

        // The photo is copied and given a media store entry before the chooser opens. A null
        // mediaUri, e.g. when the copy file does not exist, means no chooser is shown.
        if (path != "") {
            // Get write access location for photo file.
            final Uri uri = prepareWallpaperFile(position, wallpaperEnabled);
            // Get the media uri used by the android.intent.action.ATTACH_DATA

            Uri mediaUri = getMediaUri(this, new File(uri.getPath()));

            // Verify a uri for the photo file is available.
            if (mediaUri != null) {
                // Prepare the intent to set the selected photo as wallpaper.
                final Intent intent = new Intent(
                        Intent.ACTION_ATTACH_DATA);
                // ACTION_ATTACH_DATA with an image type lets the user pick the wallpaper setter or
                // another app that takes a picture. The read and write grants let that app open
                // the media store entry.
                intent.setDataAndType(mediaUri, "image/*");
                // Pass the mime type as an extra as well.
                intent.putExtra("mimeType", "image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                final Intent chooserIntent;

                chooserIntent = Intent.createChooser(intent,
                        getString(R.string.set_as_chooser_title));

                // Start the chooser in a new task.
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    // Attempt to open the chooser for the user to select the
                    // wallpaper app.
                    startActivity(chooserIntent);

                } catch (final ActivityNotFoundException e) {
                    // No activity available to handle set wallpaper.
                    // Use the fallback if available, otherwise set the
                    // wallpaper directly.
                    if (LegacyWallpaperHelper.isFallbackAvailable()) {
                        // When no app handles the chooser, a LegacyWallpaperHelper fallback is
                        // preferred over setting the wallpaper directly, and the method ends after
                        // starting it.
                        LegacyWallpaperHelper.startFallback(this);
                        return;

                    }
                    // Last resort: the same direct setStream used on old API levels, with the same
                    // pending flag handling.
                    try {
                        if (path != "") {

                            // Mark wallpaper as being set to display toast
                            // later when notified.
                            wallpaperPending = true;

                            // Set the wallpaper.
                            final InputStream lInputStream = getResources()
                                    .getAssets().open(path);
                            try {
                                WallpaperManager.getInstance(this)
                                        .setStream(lInputStream);
                            } finally {
                                lInputStream.close();
                            }

                        }

                    } catch (final IOException e2) {
                        // There was a problem setting the wallpaper.
                        // Disable wallpaper notification.
                        wallpaperPending = false;

                        // Display that setting wallpaper failed.
                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG)
                                .show();
                    } catch (final NullPointerException e3) {
                        // Ignored.
                    }

                }
            }
        }
    }

    /**
     * Get the media store uri for the specified file.
     * Inserts the file into the media store if it is not there yet.
     *
     * @param context Context Activity.
     * @param file    File File to get uri for.
     * @return Media store uri, or null if the file does not exist.
     */
    private static Uri getMediaUri(final Context context, final File file) {

        final String path = file.getAbsolutePath();

        // Looks the file up by its absolute path in the DATA column. A match gives the content URI
        // with the row id appended, e.g. id 42 gives ".../images/media/42".
        final Cursor cursor = context
                .getContentResolver()
                .query(
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{android.provider.MediaStore.Images.Media._ID},
                        android.provider.MediaStore.Images.Media.DATA + "=? ",
                        new String[]{path}, null);

        if (cursor != null && cursor.moveToFirst()) {

            final int id = cursor.getInt(cursor
                    .getColumnIndex(android.provider.MediaStore.MediaColumns._ID));
            cursor.close();

            return Uri.withAppendedPath(
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    String.valueOf(id));

        }
        if (cursor != null) {
            cursor.close();
        }
        if (file.exists()) {
            // No row yet: a row holding only the path is inserted and its URI returned. A missing
            // file gives null.
            final ContentValues values = new ContentValues();
            values.put(android.provider.MediaStore.Images.Media.DATA, path);
            return context
                    .getContentResolver()
                    .insert(
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            values);

        } else {
            return null;
        }

    }

    /**
     * Get a location to write a copy of photo to so the it can be accessed by
     * other apps.
     * <p/>
     * Used by setWallpaperViaChooser to save a wallpaper photo to a location
     * that it can be loaded by the built in wallpaper setter.
     *
     * @param position         int Index position of photo.
     * @param saveWallpaperDir boolean Indicates if the copy is named as a wallpaper file.
     * @return Path to save a copy the photo to get write access.
     */
    private Uri prepareWallpaperFile(final int position,
                                     final boolean saveWallpaperDir) {

        // Get the asset path to the photo.
        final String assetPath = getPhotoPath(position);

        if (assetPath != "") {

            // Get the file name from the asset path.
            final Uri assetUri = Uri.parse(assetPath);

            if (assetUri != null) {

                // Get the file name and extension from the asset URI.
                String fileName = assetUri.getLastPathSegment();
                // Precondition: the asset file name contains a dot. The extension is cut from the
                // last dot, dot included, e.g. "sunset.png" gives ".png".
                String fileExtension = fileName.substring(fileName.lastIndexOf("."));

                // Callers pass wallpaperEnabled, which is true whenever setWallpaperViaChooser
                // gets this far, so this branch is the one taken.
                if (saveWallpaperDir) {
                    // Verify the path and file name to use.
                    if (fileName == null || "".equals(fileName)) {
                        // Name the file universal wallpaper name.
                        fileName = "wallpaper";
                        fileExtension = ".jpg";
                    } else {
                        fileExtension = fileName.substring(fileName.lastIndexOf("."));
                        // Only the extension survives: "sunset.png" is saved as "wallpaper.png",
                        // or as "wallpaper1.png" and so on when that name exists.
                        fileName = "wallpaper";
                    }

                } else {
                    // Verify the path and file name to use.
                    if (fileName == null || "".equals(fileName)) {
                        // Name the file universal image name.
                        fileName = "image";
                        fileExtension = ".jpg";
                    }

                }

                final File rawFile;
                // getExternalStoragePublicDirectory exists from FROYO (API 8). Older levels build
                // the same Pictures/Rasta Wallpaper path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    rawFile = new File(Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Rasta Wallpaper");
                } else {
                    rawFile = new File(Environment
                            .getExternalStorageDirectory()
                            + File.separator
                            + "Pictures"
                            + File.separator + "Rasta Wallpaper");
                }

                // If the folder cannot be made, the copy below fails with an IOException, which is
                // caught there.
                if (!rawFile.exists()) {
                    rawFile.mkdirs();
                }

                // Get the path to store the file at.
                String newFilePath = rawFile.getAbsolutePath();

                // Verify a path was created to store the file.
                if (newFilePath != null) {
                    // Create a file that does not already exist.
                    // If the generated file exists returns the same path with an
                    // incremented number.
                    newFilePath = uniqueFileName(newFilePath, fileName,
                            fileExtension);
                }

                // Get the new path as a URI.
                final Uri newFileUri;

                // Verify the copy path was generated before attempting to get a
                // uri path.
                if (newFilePath != null) {
                    newFileUri = Uri.parse(newFilePath);

                } else {
                    // newFilePath == null
                    newFileUri = null;

                }

                // Save the photo to the specified file location.
                final File rFile = newFileUri == null ? null : new File(
                        newFileUri.getPath());

                // Verify the path was converted to a file correctly.
                if (rFile != null) {
                    // Write out the photo file to disk.
                    try {
                        final AssetFileDescriptor fileDescriptor = getResources()
                                .getAssets().openFd(assetPath);
                        // The media scanner broadcast adds the copy to the media store.
                        // getMediaUri also inserts the row itself if the scan has not run yet.
                        copyAssetToFile(fileDescriptor, rFile);

                        // Scan the added file so that it appears in the media store.
                        sendBroadcast(new Intent(
                                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        newFileUri));

                    } catch (final IOException e) {
                        // Failed to write to disk. The partial copy is removed, so getMediaUri
                        // returns null for it and no chooser opens.
                        e.printStackTrace();
                        rFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG)
                                .show();

                    }

                }

                return newFileUri;
            }
        }

        return null;
    }

    /*
     * Create a unique file name from the given pPath, file name and file extension.
     * If the generated file exists returns the same path with an incremented number.
     *
     * @param pPath String File path to save to.
     * @param pFileName String File name to use, does not include file extension.
     * @param pFileExtension String File extension to use, start with a period ".".
     * @return "file://" path to the unique file name.
     */
    private static String uniqueFileName(final String pPath,
                                         final String pFileName, final String pFileExtension) {
        int count = 0;
        String maxNumberedFileName = pFileName + pFileExtension;
        File maxNumberedFile = new File(pPath, maxNumberedFileName);
        // Probes names until one is free: with wallpaper.jpg and wallpaper1.jpg present,
        // wallpaper2.jpg is chosen.
        while (maxNumberedFile.exists()) {
            count++;
            maxNumberedFileName = pFileName + count + pFileExtension;
            maxNumberedFile = new File(pPath, maxNumberedFileName);
        }

        return "file://" + pPath + File.separator + maxNumberedFileName;
    }

    /**
     * Copies an asset to a file.
     * <p/>
     * Used to copy application photo resources to external storage so
     * they can be loaded by image viewer, wallpaper setter, etc.
     *
     * @param fileDescriptor AssetFileDescriptor Description of asset.
     * @param outFile        File File location to copy to.
     * @throws IOException Failed to read asset or write file.
     */
    private static void copyAssetToFile(
            final AssetFileDescriptor fileDescriptor, final File outFile)
            throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            // Copies in 8 KB chunks. Each write uses numBytesRead, so the short last chunk adds no
            // stale bytes.
            final byte[] buffer = new byte[8192];
            int numBytesRead;

            inputStream = new BufferedInputStream(
                    fileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(
                    outFile));

            while ((numBytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, numBytesRead);
            }

        } catch (final IOException e) {
            // Error writing to file.
            e.printStackTrace();
            // Rethrown so that prepareWallpaperFile sees the failure.
            throw e;

        } finally {
            // Cleanup streams.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    // Closing the buffered output stream writes its last bytes to the file, so a
                    // failure here is rethrown like a copy failure.
                    outputStream.close();
                }
            } catch (final IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    // -------------------------------------------------------------------------
    //
    // Inner classes
    //
    // -------------------------------------------------------------------------

    /**
     * Adapter used to populate the grid.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private WallpaperSettings imageLoader = null;
        private final LayoutInflater inflater;
        private ProgressListener clickListener;

        // Resource for the array containing photo files
        int photoFilesRes = R.array.Gallery189759_photo_index_files;

        // Array of photo files used to determine number of rows required.
        String[] photoFiles;

        // Resources used to load the photo file list
        Resources resources;

        // Width of the photo thumbnails
        private int thumbSize;


        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }


        public PhotoAdapter(final Context context, final int photoThumbSize, ProgressListener pro) {
            super();
            this.inflater = LayoutInflater.from(context);
            imageLoader = WallpaperSettings.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesRes);
            thumbSize = photoThumbSize;
            clickListener = pro;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, thumbSize, clickListener);
        }


        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // onCreateViewHolder creates only PhotoViewHolder instances, so the cast holds.
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
            if (photoViewHolder != null) {
                // Get the thumbnail and function to set the thumbnail if it
                // loads later.
                if (photoViewHolder.thumbnail != null) {
                    // Thumbnails use Gallery189759_photo_index_files, but wallpaper and share look
                    // up Gallery189759_photo_files by the same position. The two arrays must
                    // therefore list the photos in the same order, and the second must have at
                    // least as many entries as the first.
                    final String photo = "Gallery189759/gallery_0/" + photoFiles[position];
                    ThumbnailCallback loadThumbHandler = new ThumbnailCallback(
                            photoViewHolder.thumbnail, photo);

                    // Save the photo to the view so it can be removed from the lazy list tracking.
                    photoViewHolder.thumbnail.setTag(photo);

                    // Set the thumbnail.
                    final BitmapDrawable bitmapDrawable = imageLoader
                            .loadThumbnail(photo,
                                    loadThumbHandler);


                    // Set the thumbnail to display if available.
                    if (bitmapDrawable != null) {
                        // A drawable returned here was available at once, so the tag is cleared.
                        // Otherwise the tag keeps the photo path while loadThumbHandler is
                        // pending.
                        photoViewHolder.thumbnail.setImageDrawable(bitmapDrawable);


                        // Remove the tag as this item not lazy loading.
                        photoViewHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            private ProgressListener listener;
            ImageView thumbnail = null;

            public PhotoViewHolder(final View itemView, int thumbSize, ProgressListener clickListener) {
                super(itemView);

                listener = clickListener;
                itemView.setOnClickListener(this);

                //Setup the context menu items for this view.
                if (wallpaperEnabled || shareEnabled) {
                    // The context menu is attached only when it would have at least one item.
                    itemView.setOnCreateContextMenuListener(this);

                }

                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Square thumbnails, thumbSize on each side. onCreate passes the column width,
                    // so in grid mode each image fills one column.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }

            }

            @Override
            public final void onClick(final View v) {
                if (listener != null) {
                    final int position = getAdapterPosition();
                    // The position reaches onProgress, which passes it on as the index_position
                    // extra.
                    listener.onProgress(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // Get the index of the menu item.
                final int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                // Add menu items if they are enabled.
                if (wallpaperEnabled) {
                    // Group ids 1 and 3, with the position as the item id, are what
                    // onContextItemSelected decodes.
                    menu.add(1, position, 0,
                            R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0,
                            R.string.photo_context_menu_share);
                }
            }
        }
    }


    /**
     * Handle change of wallpaper.
     * Shows a confirmation if the wallpaper was set from this activity.
     */
    final class WallpaperChangedReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(final Context pContext, final Intent pIntent) {
            // Toast confirmation once wallpaper is successfully set.
            if (wallpaperPending) {
                Toast.makeText(pContext, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG)
                        .show();
                // Cleared after one toast, so only the first wallpaper change after a set is
                // confirmed.
                wallpaperPending = false;
            }
        }
    }

    /**
     * Start the Content Activity when the ImageView is clicked.
     */
    @Override
    public final void onProgress(final int pProgress) {
        Intent firstActivity = null;
        try {
            // Looked up by name; if the class is absent, the click does nothing.
            final Class<?> contentClass = Class.forName("com.renmerex.rastawallpaper.reggae.music.art.wallpaper.Gallery189759_Content");
            firstActivity = new Intent(this, contentClass);
            // If the content activity is already in the task, the activities above it are closed
            // instead of stacking another copy.
            firstActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            firstActivity.putExtra("index_position", pProgress);
            ActivityStarter.start(this, firstActivity);

        } catch (final ClassNotFoundException e) {
            return;
        }
    }

    /**
     * Override if the activity does not support ads
     */
    @Override
    protected final boolean isAdsEnabled() {
        return false;
    }

    /**
     * @return The screen name of this activity
     */
    @Override
    protected final String getScreenName() {
        return "Photo Index";
    }
}
