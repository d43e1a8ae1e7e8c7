/*
 * Checkbox preference whose title may wrap onto several lines: after the standard binding, it
 * turns off single-line mode on the title view.
 */
package com.renmerex.rastawallpaper.reggae.music.art.wallpaper;

import android.content.Context;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomCheckboxPreference extends CheckBoxPreference {
	public CustomCheckboxPreference(final Context context) {
		super(context);
	}

	public CustomCheckboxPreference(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomCheckboxPreference(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public CustomCheckboxPreference(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	public final void onBindViewHolder(final PreferenceViewHolder holder) {
		super.onBindViewHolder(holder);

		final TextView title = (TextView) holder.findViewById(android.R.id.title);
		// The guard skips layouts that have no view with the title id, leaving the rest of the
		// binding intact.
		if (title != null) {
			title.setSingleLine(false);
		}
	}
}
