/*
 * Carries a Ranking and a Photo with a Message and serializes both to an Android Parcel after the
 * inherited data. The write order, ranking then photo, must match the read order in the Parcel
 * constructor. Each readValue result is cast, so a mismatch would surface as a ClassCastException.
 */
package com.selnevan.mobile.corecomponents.model.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.selnevan.mobile.corecomponents.model.Ranking;
import com.selnevan.mobile.corecomponents.model.photo.Photo;

public class RankingMessage extends Message implements Parcelable {

    Ranking ranking;
    Photo photo;

    public RankingMessage() {
        super();
    }

    protected RankingMessage(Parcel in) {
        super(in);
        // The ranking is read first, right after the Message fields, because writeToParcel writes
        // it first.
        ranking = (Ranking) in.readValue(Ranking.class.getClassLoader());
        photo = (Photo) in.readValue(Photo.class.getClassLoader());
    }

    /**
     * This CREATOR rebuilds a RankingMessage through the Parcel constructor above.
     */
    public static final Creator<RankingMessage> CREATOR = new Creator<RankingMessage>() {
        @Override
        public RankingMessage createFromParcel(Parcel in) {
            return new RankingMessage(in);
        }

        @Override
        public RankingMessage[] newArray(int size) {
            return new RankingMessage[size];
        }
    };

    public Photo getPhoto() {
        return photo;
    }

    public Ranking getRanking() {
        return ranking;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public void setRanking(Ranking ranking) {
        this.ranking = ranking;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the contents hold no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The ranking is written before the photo; keep this in step with the constructor's reads.
        dest.writeValue(ranking);
        dest.writeValue(photo);
    }
}
