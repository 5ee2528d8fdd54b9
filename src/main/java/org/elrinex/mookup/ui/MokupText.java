/*
 * Adds a text string and its ARGB colour to the MokupInfo parcel layout. Both are written after
 * the base fields and read back in the same order by the Parcel constructor that CREATOR calls.
 */
package org.elrinex.mookup.ui;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A text on a UI: MokupInfo plus the text and its colour as an ARGB int.
 */
public class MokupText extends MokupInfo {

	public static Parcelable.Creator<MokupText> CREATOR = new Parcelable.Creator<MokupText>() {
		@Override
		public MokupText[] newArray(int size) {
			return new MokupText[size];
		}
		@Override
		public MokupText createFromParcel(Parcel source) {
			return new MokupText(source);
		}
	};
	private String text;
	/**
	 * ARGB colour held as a signed int, so opaque colours are negative; the tests store -7763575.
	 */
	private int color;

	public MokupText(int id, String text, int color, int leftMargin, int topMargin, int width,
			int height) {
		super(id, leftMargin, topMargin, width, height);
		this.text = text;
		this.color = color;
	}

	/**
	 * Superclass fields first, then text and color, as writeToParcel writes them.
	 */
	public MokupText(Parcel in) {
		super(in);
		text = in.readString();
		color = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// Writing the String before the int must match the reads in the Parcel constructor, or
		// both fields are read from the wrong positions.
		dest.writeString(text);
		dest.writeInt(color);
	}

	public String getText() {
		return text;
	}

	public int getColor() {
		return color;
	}
}
