/*
 * Holds a set of discover results together with a location and a time string; in JSON the results
 * arrive under "results". Parcel writes go in a fixed order: a null-marker byte and the result
 * list, then location, then time. The parcel constructor reads them back in that same order, so
 * both sides must change together.
 */
package com.selnevan.mobile.corecomponents.model.trending;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.selnevan.mobile.corecomponents.model.location.Location;

import java.util.ArrayList;

public class Discovery implements Parcelable {

  public static final Parcelable.Creator<Discovery> CREATOR = new Parcelable.Creator<Discovery>() {
    @Override
    public Discovery createFromParcel(Parcel source) {
      return new Discovery(source);
    }

    @Override
    public Discovery[] newArray(int size) {
      return new Discovery[size];
    }
  };
  @SerializedName("results")
  ArrayList<DiscoverResult> discoverResults;
  Location location;
  String time;

  public Discovery() {
  }

  protected Discovery(Parcel in) {
    // A marker of 0x01 means the list follows; any other byte leaves discoverResults null, so a
    // null list survives the round trip.
    if (in.readByte() == 0x01) {
      discoverResults = new ArrayList<>();
      in.readList(discoverResults, DiscoverResult.class.getClassLoader());
    } else {
      discoverResults = null;
    }
    // Read after the list because writeToParcel writes location only after the marker and list.
    this.location = (Location) in.readValue(Location.class.getClassLoader());
    this.time = in.readString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public ArrayList<DiscoverResult> getDiscoverResults() {
    return discoverResults;
  }

  public Location getLocation() {
    return location;
  }

  public String getTime() {
    return time;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    if (discoverResults == null) {
      dest.writeByte((byte) (0x00));
    } else {
      dest.writeByte((byte) (0x01));
      dest.writeList(discoverResults);
    }
    dest.writeValue(this.location);
    dest.writeString(this.time);
  }
}
