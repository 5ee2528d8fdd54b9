/*
 * Extends MokupInfo with one drawable resource id, appended after the base fields in the parcel.
 * CREATOR rebuilds the object through the Parcel constructor, which reads the base fields before
 * resId.
 */
package org.elrinex.mookup.ui;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A palette image on a UI: MokupInfo plus the drawable resource id it shows.
 */
public class MokupImage extends MokupInfo {

	public static Parcelable.Creator<MokupImage> CREATOR = new Parcelable.Creator<MokupImage>() {
		@Override
		public MokupImage[] newArray(int size) {
			return new MokupImage[size];
		}
		@Override
		public MokupImage createFromParcel(Parcel source) {
			return new MokupImage(source);
		}
	};
	/**
	 * Drawable resource id that the tests read back through getResId after a database round trip.
	 * There is no setter, so it is fixed at construction.
	 */
	private int resId;

	public MokupImage(int id, int resId, int leftMargin, int topMargin, int width, int height) {
		super(id, leftMargin, topMargin, width, height);
		this.resId = resId;
	}

	/**
	 * Superclass fields first, then resId, as writeToParcel writes them.
	 */
	public MokupImage(Parcel in) {
		super(in);
		resId = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The base fields go first so that super(in) in the Parcel constructor consumes them
		// before resId is read.
		super.writeToParcel(dest, flags);
		dest.writeInt(resId);
	}

	public int getResId() {
		return resId;
	}
}
