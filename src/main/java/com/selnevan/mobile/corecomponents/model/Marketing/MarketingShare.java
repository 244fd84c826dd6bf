/*
 * Wraps only BaseModel fields, which the Parcel constructor and CREATOR pass through so that a
 * MarketingShare survives parcelling inside the post that holds it.
 */
package com.selnevan.mobile.corecomponents.model.Marketing;

import android.os.Parcel;
import android.os.Parcelable;

import com.selnevan.mobile.corecomponents.model.BaseModel;

/**
 * Part of a MarketingPost; carried along in parcels.
 */
public class MarketingShare extends BaseModel {

    public MarketingShare() {
    }

    /**
     * This reads nothing beyond the BaseModel fields, so a field added here needs matching writes
     * in writeToParcel.
     */
    protected MarketingShare(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<MarketingShare> CREATOR = new Parcelable.Creator<MarketingShare>() {
        @Override
        public MarketingShare createFromParcel(Parcel in) {
            return new MarketingShare(in);
        }

        @Override
        public MarketingShare[] newArray(int size) {
            return new MarketingShare[size];
        }
    };
}
