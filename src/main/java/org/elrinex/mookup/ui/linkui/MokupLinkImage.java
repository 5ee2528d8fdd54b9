/*
 * Carries a MokupInfo position and size together with the id of a linked UI and a transition id,
 * and can be passed through a Parcel. The superclass writes its own fields first, then this class
 * appends linkUIId and transitionId; the Parcel constructor reads them back in that same order, so
 * the two sides must change together.
 */
package org.elrinex.mookup.ui.linkui;

import android.os.Parcel;
import android.os.Parcelable;

import org.elrinex.mookup.ui.MokupInfo;

public class MokupLinkImage extends MokupInfo {
	/**
	 * Android finds this field by name when rebuilding the object from a Parcel.
	 */
	public static Parcelable.Creator<MokupLinkImage> CREATOR = new Parcelable.Creator<MokupLinkImage>() {

        @Override
        public MokupLinkImage[] newArray(int size) {

            return new MokupLinkImage[size];
        }

        @Override
        public MokupLinkImage createFromParcel(Parcel source) {
  
            return new MokupLinkImage(source);
        }
    };
    
	private int linkUIId;
	private int transitionId;

	public MokupLinkImage() {
		super();
	}

	public MokupLinkImage(int id, int leftMargin, int topMargin, int width,
			int height, int linkUIId, int transitionId) {
		super(id, leftMargin, topMargin, width, height);
		this.linkUIId = linkUIId;
		this.transitionId = transitionId;
	}

	public MokupLinkImage(Parcel in) {
		super(in);
		  // The order must match writeToParcel: superclass fields, then linkUIId, then
		  // transitionId.
		  linkUIId = in.readInt();
		  transitionId = in.readInt();
		  
    }
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(linkUIId);
		dest.writeInt(transitionId);
	}
	
	public int getLinkUIId() {
		return linkUIId;
	}

	public void setLinkUIId(int linkUIId) {
		this.linkUIId = linkUIId;
	}

	public int getTransitionId() {
		return transitionId;
	}

	public void setTransitionId(int transitionId) {
		this.transitionId = transitionId;
	}

	@Override
	public String toString() {
		return "MokupLinkImage [linkUIId=" + linkUIId + ", transitionId="
				+ transitionId + ", toString()=" + super.toString() + "]";
	}

	
}
