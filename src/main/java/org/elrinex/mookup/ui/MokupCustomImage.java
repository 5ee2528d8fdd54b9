/*
 * Adds an image path string to the shared MokupInfo parcel layout so a photo element can travel in
 * a Parcel. CREATOR builds instances through the Parcel constructor, which lets the superclass
 * read its five ints before imgPath is read.
 */
package org.elrinex.mookup.ui;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A photo placed on a UI: MokupInfo plus the URI string of the image.
 */
public class MokupCustomImage extends MokupInfo {

	public static Parcelable.Creator<MokupCustomImage> CREATOR = new Parcelable.Creator<MokupCustomImage>() {
		@Override
		public MokupCustomImage[] newArray(int size) {
			return new MokupCustomImage[size];
		}
		@Override
		public MokupCustomImage createFromParcel(Parcel source) {
			return new MokupCustomImage(source);
		}
	};
	private String imgPath;

	public MokupCustomImage() {
		super();
	}

	public MokupCustomImage(int id, String imgPath, int leftMargin, int topMargin, int width,
			int height) {
		super(id, leftMargin, topMargin, width, height);
		this.imgPath = imgPath;
	}

	/**
	 * Superclass fields first, then imgPath, as writeToParcel writes them.
	 */
	public MokupCustomImage(Parcel in) {
		super(in);
		imgPath = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Calling super first keeps the base fields at the front of the parcel, matching the read
		// order in the Parcel constructor.
		super.writeToParcel(dest, flags);
		dest.writeString(imgPath);
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
}
