/*
 * Content provider that serves files bundled in the app's assets, taking the URI path without its
 * leading slash as the asset path. Both open methods return a descriptor from AssetManager.openFd
 * and turn any failure into FileNotFoundException with a localized message. query reports a name,
 * MIME type and, when known, size for the same path. Every file is typed image/jpeg, and write
 * operations change nothing.
 */
package com.renmerex.rastawallpaper.reggae.music.art.wallpaper;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider
		extends ContentProvider {
	private AssetManager assetManager;

	@Override
	public boolean onCreate() {
		assetManager = getContext().getAssets();

		return true;
	}

	@Nullable
	@Override
	public AssetFileDescriptor openAssetFile(final Uri uri, final String mode) throws FileNotFoundException {
		// Strip the leading slash to get the asset path
		final String assetPath = uri.getPath().substring(1);

		if (assetPath == null) {
			throw new FileNotFoundException(buildOpenFailureMessage(uri));
		}

		// Example: the URI path /images/a.jpg opens the asset images/a.jpg; any IOException, such
		// as from a missing asset, becomes FileNotFoundException.
		try {
			return assetManager.openFd(assetPath);
		}
		catch (final IOException ioe) {
			throw new FileNotFoundException(buildOpenFailureMessage(uri));
		}
	}

	@Nullable
	@Override
	public AssetFileDescriptor openTypedAssetFile(final Uri uri, final String mimeTypeFilter, final Bundle opts)
			throws FileNotFoundException {
		// Strip the leading slash to get the asset path
		final String assetPath = uri.getPath().substring(1);

		if (assetPath == null) {
			throw new FileNotFoundException(buildOpenFailureMessage(uri));
		}

		// Same lookup as openAssetFile; the MIME filter and options are not consulted, so callers
		// always get the raw asset.
		try {
			return assetManager.openFd(assetPath);
		}
		catch (final IOException ioe) {
			throw new FileNotFoundException(buildOpenFailureMessage(uri));
		}
	}

	/**
	 * Builds a message indicating that the file with the given Uri is unable to be opened.
	 *
	 * @param uri the URI of the file that could not be opened
	 * @return the message indicating that the file with the given Uri is unable to be opened.
	 */
	@NonNull
	private static String buildOpenFailureMessage(final Uri uri) {
		// Static, so it reaches resources through the application instance rather than getContext.
		return AndromoApplication.getInstance().getString(R.string.unable_to_open_file, uri);
	}

	@Nullable
	@Override
	public Cursor query(
			final Uri uri,
			final String[] projection,
			final String selection,
			final String[] selectionArgs,
			final String sortOrder) {
		// Strip the leading slash to get the asset path
		final String assetPath = uri.getPath().substring(1);
		// Stays 0 when the asset cannot be opened; the descriptor is opened only to read its
		// length and is closed at once.
		long length = 0;

		if (assetPath != null) {
			AssetFileDescriptor afd;
			try {
				afd = assetManager.openFd(assetPath);
				if (afd != null) {
					length = afd.getLength();

					try {
						afd.close();
					}
					catch (final IOException ignored) {
					}
				}
			}
			catch (final IOException ignored) {
			}
		}

		// With no known length, the SIZE column is left out, giving three columns instead of four;
		// projection, selection and sort order are ignored.
		final String[] columnNames =
				length == 0
						? new String[] {OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA}
						: new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE,
								MediaStore.MediaColumns.DATA};

		final MatrixCursor cursor = new MatrixCursor(columnNames);
		if (length == 0) {
			// The last path segment fills both the display name and the data column. Example:
			// /images/a.jpg reports a.jpg.
			cursor.addRow(new Object[] {uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
		}
		else {
			cursor.addRow(new Object[] {uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment()});
		}

		return cursor;
	}

	@Nullable
	@Override
	public String getType(final Uri uri) {
		return "image/jpeg";
	}

	@Nullable
	@Override
	public Uri insert(final Uri uri, final ContentValues values) {
		// Writes are not supported: insert returns null, and delete and update report zero rows.
		return null;
	}

	@Override
	public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
		return 0;
	}

	@Nullable
	@Override
	public ParcelFileDescriptor openFile(final Uri uri, final String mode) throws FileNotFoundException {
		return null;
	}
}
