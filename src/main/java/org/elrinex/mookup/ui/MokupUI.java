/*
 * Carries one UI record (a name, several int ids and a long time value) between Android components
 * as a Parcelable. writeToParcel flattens the six fields, and the Parcel constructor, reached
 * through CREATOR, reads them back in the same order.
 */
package org.elrinex.mookup.ui;

import android.os.Parcel;
import android.os.Parcelable;

public class MokupUI implements Parcelable {

	/**
	 * Android looks up this static field by name when unparcelling; each object is rebuilt by the
	 * Parcel constructor and arrays are allocated empty.
	 */
	public static Parcelable.Creator<MokupUI> CREATOR = new Creator<MokupUI>() {
		@Override
		public MokupUI[] newArray(int size) {
			return new MokupUI[size];
		}
		@Override
		public MokupUI createFromParcel(Parcel source) {
			return new MokupUI(source);
		}
	};
	private int inherentId;
	private String name;
	private int id;
	private int projectId;
	private int backgroundId;
	private long dateTime;
	
	/**
	 * Leaves every int and the long at 0 and name null until the setters run.
	 */
	public MokupUI() {
	}

	public MokupUI(int inherentId, String name, int id, int projectId, int backgroundId, long dateTime) {
		super();
		this.inherentId = inherentId;
		this.name = name;
		this.id = id;
		this.projectId = projectId;
		this.backgroundId = backgroundId;
		this.dateTime = dateTime;
	}

	/**
	 * Reads in exactly the order writeToParcel writes (int, String, three ints, long); reordering
	 * either side shifts each later value into the wrong field.
	 */
	public MokupUI(Parcel source) {
		this.inherentId = source.readInt();
		this.name = source.readString();
		this.id = source.readInt();
		this.projectId = source.readInt();
		this.backgroundId = source.readInt();
		this.dateTime = source.readLong();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(inherentId);
		dest.writeString(name);
		dest.writeInt(id);
		dest.writeInt(projectId);
		dest.writeInt(backgroundId);
		dest.writeLong(dateTime);
	}

	public int getInherentId() {
		return inherentId;
	}

	public void setInherentId(int inherentId) {
		this.inherentId = inherentId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public int getBackgroundId() {
		return backgroundId;
	}

	public void setBackgroundId(int backgroundId) {
		this.backgroundId = backgroundId;
	}
	
	public long getDateTime() {
		return dateTime;
	}

	public void setDateTime(long dateTime) {
		this.dateTime = dateTime;
	}

	@Override
	public String toString() {
		return "MokupUI [inherentId=" + inherentId + ", name=" + name + ", id=" + id + ", projectId=" + projectId
				+ ", backgroundId=" + backgroundId + ", dateTime=" + dateTime + "]";
	}
}
