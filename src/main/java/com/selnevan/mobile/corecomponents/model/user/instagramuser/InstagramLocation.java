/*
 * Gives an Instagram photo's place its own Parcelable type that adds no fields. It carries only
 * BaseModel's data, and CREATOR rebuilds it through a Parcel constructor that passes everything to
 * super, so it can be parcelled inside whatever holds it.
 */
package com.selnevan.mobile.corecomponents.model.user.instagramuser;

import android.os.Parcel;
import android.os.Parcelable;

import com.selnevan.mobile.corecomponents.model.BaseModel;

/**
 * Where an Instagram photo was taken.
 */
public class InstagramLocation extends BaseModel {

    public InstagramLocation() {
    }

    protected InstagramLocation(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<InstagramLocation> CREATOR = new Parcelable.Creator<InstagramLocation>() {
        @Override
        public InstagramLocation createFromParcel(Parcel in) {
            return new InstagramLocation(in);
        }

        @Override
        public InstagramLocation[] newArray(int size) {
            return new InstagramLocation[size];
        }
    };
}
