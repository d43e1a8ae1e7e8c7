/*
 * Builds one photo page from its argument bundle. newInstance stores the path, title, caption and
 * caption visibility as arguments and hands over the shared WallpaperSettings directly.
 * onCreateView reads those arguments, shows a cached photo at once, or lets ThumbnailCallback set
 * it once it has loaded. setCaptionsVisible keeps the argument and the caption panel in step.
 */
package com.renmerex.rastawallpaper.reggae.music.art.wallpaper;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo with its title and caption.
 */
public class PhotoViewerFragment
		extends Fragment {
	private static final String ARG_PATH = "path";
	private static final String ARG_TITLE = "title";
	private static final String ARG_CAPTION = "caption";
	private static final String ARG_CAPTIONS_VISIBLE = "captions_visible";

	private WallpaperSettings settings;
	private View captionPanel;

	public static PhotoViewerFragment newInstance(final String path, final String title, final String caption,
			final boolean captionsVisible, final WallpaperSettings settings) {
		final Bundle args = new Bundle();
		args.putString(ARG_PATH, path);
		args.putString(ARG_TITLE, title);
		args.putString(ARG_CAPTION, caption);
		args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);

		final PhotoViewerFragment fragment = new PhotoViewerFragment();
		fragment.setArguments(args);
		// Set as a plain field, so it is lost when the system makes the fragment again from its
		// arguments; onCreate covers that case.
		fragment.settings = settings;
		return fragment;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Null after the fragment is made again with its no-argument constructor; the singleton is
		// then the same object that newInstance would have passed.
		if (settings == null) {
			settings = WallpaperSettings.getInstance(getContext());
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
		final Bundle args = getArguments();
		((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
		((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
		captionPanel = view.findViewById(R.id.caption_panel);
		captionPanel.setVisibility(args.getBoolean(ARG_CAPTIONS_VISIBLE) ? View.VISIBLE : View.GONE);

		final String path = args.getString(ARG_PATH);
		final ImageView photo = (ImageView) view.findViewById(R.id.photo);
		// The tag is what ThumbnailCallback compares with, so a late load for another path does
		// not replace this photo.
		photo.setTag(path);
		// A cache hit returns the drawable here; on a miss this returns null and the callback sets
		// the photo later on the main thread.
		final BitmapDrawable drawable = settings.loadThumbnail(path, new ThumbnailCallback(photo, path));
		if (drawable != null) {
			photo.setImageDrawable(drawable);
		}
		// The photo view takes the long-press for the viewer's context menu.
		registerForContextMenu(photo);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared so that setCaptionsVisible, called after the view is gone, only updates the
		// arguments and does not touch a detached panel.
		captionPanel = null;
	}

	/**
	 * Shows or hides the title and caption, fading them when animate is set.
	 */
	public void setCaptionsVisible(final boolean visible, final boolean animate) {
		// Kept in the arguments, so a page made again from its saved state shows it too.
		getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
		// Returns early when there is no view or the panel already shows the wanted state, so no
		// fade is replayed; the argument has already been saved either way.
		if (captionPanel == null || (captionPanel.getVisibility() == View.VISIBLE) == visible) {
			return;
		}
		captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
		if (animate) {
			final AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
			// The platform's short animation time, so the fade matches other short system
			// transitions.
			fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
			captionPanel.startAnimation(fade);
		}
	}
}
