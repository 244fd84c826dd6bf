/*
 * Carries a photo count, a menu count and last-update text. These values can be set and are passed
 * through a Parcel after the parent's fields.
 */
package com.selnevan.mobile.corecomponents.model.menu;

import android.os.Parcel;
import android.os.Parcelable;

import com.selnevan.mobile.corecomponents.model.BaseModel;

public class MenuStats extends BaseModel {

	int numPhotos;
	int numMenus;
	/**
	 * Kept as the text supplied by the setter or the parcel; no date parsing happens here.
	 */
	String lastUpdate;

	public MenuStats() {
	}

	protected MenuStats(Parcel in) {
		super(in);
        // Reads two ints and then a string, in the same order writeToParcel writes them. Since
        // both counts are ints, swapping their order on only one side would silently exchange
        // them.
        numPhotos = in.readInt();
        numMenus = in.readInt();
		lastUpdate = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getLastUpdate() {
		return lastUpdate;
	}

	public int getNumMenus() {
		return numMenus;
	}

	public int getNumPhotos() {
		return numPhotos;
	}

	public void setLastUpdate(final String lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	public void setNumMenus(final int numMenus) {
		this.numMenus = numMenus;
	}

	public void setNumPhotos(final int numPhotos) {
		this.numPhotos = numPhotos;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
        // Order here must stay numPhotos, numMenus, lastUpdate to match the parcel constructor.
        dest.writeInt(numPhotos);
        dest.writeInt(numMenus);
        dest.writeString(lastUpdate);
	}

	@SuppressWarnings("unused")
	public static final Parcelable.Creator<MenuStats> CREATOR = new Parcelable.Creator<MenuStats>() {
		@Override
		public MenuStats createFromParcel(Parcel in) {
			return new MenuStats(in);
		}

		@Override
		public MenuStats[] newArray(int size) {
			return new MenuStats[size];
		}
	};
}
