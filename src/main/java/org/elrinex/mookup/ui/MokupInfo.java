/*
 * Holds the position and size shared by every placed element and defines the parcel prefix that
 * its subclasses extend. writeToParcel writes five ints and the Parcel constructor reads them in
 * the same order. Each subclass then appends its own fields and reads them back after calling
 * super.
 */
package org.elrinex.mookup.ui;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable base of every element placed on a UI: its stored id, its left and top margin and its
 * size, where a width or height of 0 means wrap content. Subclasses write their own fields after
 * these and read them back in the same order.
 */
public class MokupInfo implements Parcelable {
	/**
	 * Element id. The editor tests find a stored element's view by adding this id to a fixed
	 * offset for each element kind.
	 */
	private int id;
	private int leftMargin;
	private int topMargin;
	/**
	 * Width and height as given. A value of 0 means wrap content, as with the text the tests store
	 * with size 0, 0.
	 */
	private int width;
	private int height;

	public MokupInfo() {
	}

	public MokupInfo(int id, int leftMargin, int topMargin, int width, int height) {
		this.id = id;
		this.leftMargin = leftMargin;
		this.topMargin = topMargin;
		this.width = width;
		this.height = height;
	}

	/**
	 * Reads the five ints in writeToParcel's order.
	 */
	public MokupInfo(Parcel source) {
		this.id = source.readInt();
		this.leftMargin = source.readInt();
		this.topMargin = source.readInt();
		this.width = source.readInt();
		this.height = source.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order id, leftMargin, topMargin, width, height is fixed. Subclasses rely on it
		// because they call this method first and append their own fields after it.
		dest.writeInt(id);
		dest.writeInt(leftMargin);
		dest.writeInt(topMargin);
		dest.writeInt(width);
		dest.writeInt(height);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getLeftMargin() {
		return leftMargin;
	}

	public void setLeftMargin(int leftMargin) {
		this.leftMargin = leftMargin;
	}

	public int getTopMargin() {
		return topMargin;
	}

	public void setTopMargin(int topMargin) {
		this.topMargin = topMargin;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	@Override
	public String toString() {
		return "MokupInfo [id=" + id + ", leftMargin=" + leftMargin + ", topMargin=" + topMargin
				+ ", width=" + width + ", height=" + height + "]";
	}
}
