/*
 * Carries one project's id, name and creation time between Android components as a Parcelable.
 * writeToParcel flattens the three fields, and CREATOR rebuilds an object through the Parcel
 * constructor, which must read them back in the same order.
 */
package org.elrinex.mookup.project;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holder for one row of the project table: id, name and creation time in milliseconds.
 * The parcel layout is the field order used in writeToParcel.
 */
public class MokupProject implements Parcelable {

	/**
	 * The framework reads this static field when unparcelling. createFromParcel delegates to the
	 * Parcel constructor, and newArray only allocates an empty array of the requested size.
	 */
	public static Parcelable.Creator<MokupProject> CREATOR = new Creator<MokupProject>() {
		@Override
		public MokupProject[] newArray(int size) {
			return new MokupProject[size];
		}
		@Override
		public MokupProject createFromParcel(Parcel source) {
			return new MokupProject(source);
		}
	};
	private int id;
	private String name;
	/**
	 * Creation time in milliseconds. It is set through the constructor or setDateTime, and only
	 * toString and writeToParcel read it.
	 */
	private long dateTime;

	/**
	 * Leaves id at 0 and name null until the setters run.
	 */
	public MokupProject() {
	}

	public MokupProject(int id, String name, long dateTime) {
		this.id = id;
		this.name = name;
		this.dateTime = dateTime;
	}

	/**
	 * Reads in writeToParcel's order: int, String, long.
	 */
	public MokupProject(Parcel source) {
		this.id = source.readInt();
		this.name = source.readString();
		this.dateTime = source.readLong();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order int, String, long is the wire format. Adding or reordering a field means
		// changing the Parcel constructor the same way, or every later field is read from the
		// wrong position.
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeLong(dateTime);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDateTime(long dateTime) {
		this.dateTime = dateTime;
	}

	@Override
	public String toString() {
		return "MokupProject [id=" + id + ", name=" + name + ", dateTime=" + dateTime + "]";
	}
}
