/*
 * Wraps only BaseModel fields, which the Parcel constructor and CREATOR pass through so that a
 * MarketingTeam survives parcelling inside the post that holds it.
 */
package com.selnevan.mobile.corecomponents.model.Marketing;

import android.os.Parcel;
import android.os.Parcelable;

import com.selnevan.mobile.corecomponents.model.BaseModel;

/**
 * Part of a MarketingPost; carried along in parcels.
 */
public class MarketingTeam extends BaseModel {

    public MarketingTeam() {
    }

    /**
     * Adding a field here also needs a matching write, kept in the same order.
     */
    protected MarketingTeam(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<MarketingTeam> CREATOR = new Parcelable.Creator<MarketingTeam>() {
        @Override
        public MarketingTeam createFromParcel(Parcel in) {
            return new MarketingTeam(in);
        }

        @Override
        public MarketingTeam[] newArray(int size) {
            return new MarketingTeam[size];
        }
    };
}
