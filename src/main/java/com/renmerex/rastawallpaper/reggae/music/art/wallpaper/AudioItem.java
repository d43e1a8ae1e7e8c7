package com.renmerex.rastawallpaper.reggae.music.art.wallpaper;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries no fields: nothing is written, and unparcelling always yields a new empty instance.
 */
public final class AudioItem implements Parcelable {
	/**
	 * Creator of {@link Parcelable}.
	 */
	public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
		/**
		 * Creates audio item from parcel.
		 *
		 * @param source parcel.
		 *
		 * @return audio item.
		 */
		public AudioItem createFromParcel(Parcel source) {
			return new AudioItem();
		}

		/**
		 * Creates array of audio items.
		 *
		 * @param size array size.
		 *
		 * @return array of audio items.
		 */
		public AudioItem[] newArray(int size) {
			return new AudioItem[size];
		}
	};

	/**
	 * Private, so instances come only from CREATOR.
	 */
	private AudioItem() {}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {}
}
