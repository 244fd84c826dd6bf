/*
 * Models a business that groups several member businesses, filled by Gson from a JSON array keyed
 * "locations", and serves as a map model whose markers are those members. Its own position comes
 * from its first member, and a missing member list still yields a usable Geo. Its Parcel form adds
 * a location and a flagged member list after the parent's fields. The reading constructor must
 * consume them in the same order writeToParcel writes them.
 */
package com.selnevan.mobile.corecomponents.model.business;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;
import com.selnevan.mobile.corecomponents.interfaces.MapModel;
import com.selnevan.mobile.corecomponents.model.location.Geo;
import com.selnevan.mobile.corecomponents.model.location.Location;

import java.util.ArrayList;

public class Franchise extends Business {

	@SerializedName("locations")
	ArrayList<Business> businesses = new ArrayList<>();
	Location location;

	public Franchise() {
	}

	protected Franchise(Parcel in) {
		super(in);
		// Fields are read in the order writeToParcel writes them: parent fields, then location,
		// then a one-byte flag telling whether a list follows. Flag 0 restores a null list, not an
		// empty one.
		location = (Location) in.readValue(Location.class.getClassLoader());
		if (in.readByte() == 0x01) {
			businesses = new ArrayList<Business>();
			in.readList(businesses, Business.class.getClassLoader());
		} else {
			businesses = null;
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public ArrayList<? extends MapModel> getAllMapModels() {
		// Hands the member businesses to map code as separate markers; hasMultipleMapModels
		// returning true marks this model as a group.
		return businesses;
	}

	public ArrayList<Business> getBusinesses() {
		return businesses;
	}

	@Override
	public Geo getGeo() {
		Geo geo;
		// Takes the first member's Geo; with no members it returns a new Geo holding a new
		// Location, so callers get a non-null Geo and Location.
		if (businesses.size() > 0) {
			geo = businesses.get(0).getGeo();
		} else {
			geo = new Geo();
			geo.setLocation(new Location());
		}
		return geo;
	}

	@Override
	public LatLng getLatLng() {
		return null;
	}

	public Location getLocation() {
		return location;
	}

	@Override
	public String getLocationDescription() {
		return location != null ? location.getDesc() : "";
	}

	@Override
	public String getMarkerSnippet(android.location.Location currentLocation) {
		return "";
	}

	@Override
	public boolean hasMultipleMapModels() {
		return true;
	}

	public void setBusinesses(ArrayList<Business> businesses) {
		this.businesses = businesses;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeValue(location);
		// A null list writes flag 0x00 and no list data, so the reading constructor can tell null
		// apart from empty.
		if (businesses == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeList(businesses);
		}
	}

	public static final Parcelable.Creator<Franchise> CREATOR = new Parcelable.Creator<Franchise>() {
		@Override
		public Franchise createFromParcel(Parcel in) {
			return new Franchise(in);
		}

		@Override
		public Franchise[] newArray(int size) {
			return new Franchise[size];
		}
	};
}
