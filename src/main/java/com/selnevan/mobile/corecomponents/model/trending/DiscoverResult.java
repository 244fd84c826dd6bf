/*
 * A discovery entry pairs a business with a reason string, a rank, a photo and comments, and can
 * be passed through an Android Parcel. The parcel constructor first restores the BaseModel part,
 * then reads fields in exactly the order writeToParcel writes them. A marker byte records whether
 * the comment list was null. Equality and hashing use only the business, so two entries for the
 * same business compare equal and collapse in hash-based sets.
 */
package com.selnevan.mobile.corecomponents.model.trending;

import android.os.Parcel;
import android.os.Parcelable;

import com.selnevan.mobile.corecomponents.model.BaseModel;
import com.selnevan.mobile.corecomponents.model.Rank;
import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.corecomponents.model.comment.Comment;
import com.selnevan.mobile.corecomponents.model.photo.Photo;

import java.util.ArrayList;
import java.util.List;

public class DiscoverResult extends BaseModel {

  public static final Parcelable.Creator<DiscoverResult> CREATOR = new Parcelable.Creator<DiscoverResult>() {
    @Override
    public DiscoverResult createFromParcel(Parcel in) {
      return new DiscoverResult(in);
    }

    @Override
    public DiscoverResult[] newArray(int size) {
      return new DiscoverResult[size];
    }
  };
  String reason;
  Business business;
  Rank rank;
  Photo photo;
  List<Comment> comments;

  public DiscoverResult() {
  }

  /**
   * Must mirror writeToParcel field by field; reading in any other order would assign bytes to the
   * wrong fields.
   */
  protected DiscoverResult(Parcel in) {
    super(in);
    reason = in.readString();
    business = (Business) in.readValue(Business.class.getClassLoader());
    rank = (Rank) in.readValue(Rank.class.getClassLoader());
    photo = (Photo) in.readValue(Photo.class.getClassLoader());
    // A marker of 0x01 means a comment list follows; 0x00 restores null rather than an empty list.
    if (in.readByte() == 0x01) {
      comments = new ArrayList<>();
      in.readList(comments, Comment.class.getClassLoader());
    } else {
      comments = null;
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof DiscoverResult)) return false;

    DiscoverResult that = (DiscoverResult) o;

    // Needs business to be non-null, since it is dereferenced here; reason, rank, photo and
    // comments do not affect equality.
    return business.equals(that.business);

  }

  public Business getBusiness() {
    return business;
  }

  public List<Comment> getComments() {
    return comments;
  }

  public Photo getPhoto() {
    return photo;
  }

  public Rank getRank() {
    return rank;
  }

  public String getReason() {
    return reason;
  }

  @Override
  public int hashCode() {
    // Hashes only business so that it agrees with equals.
    return business.hashCode();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeString(reason);
    dest.writeValue(business);
    dest.writeValue(rank);
    dest.writeValue(photo);
    // The marker byte lets the reader tell a null list from an empty one; for example, an empty
    // list writes 0x01 followed by a zero-length list.
    if (comments == null) {
      dest.writeByte((byte) (0x00));
    } else {
      dest.writeByte((byte) (0x01));
      dest.writeList(comments);
    }
  }
}
