/*
 * Parcel factory for MarketingPost: createFromParcel calls the protected Parcel constructor
 * through package access, and newArray sizes typed arrays.
 */
package com.selnevan.mobile.corecomponents.model.Marketing;

import android.os.Parcel;
import android.os.Parcelable;

final class MarketingPostCreator implements Parcelable.Creator<MarketingPost> {
    @Override
    public MarketingPost createFromParcel(Parcel in) {
        return new MarketingPost(in);
    }

    @Override
    public MarketingPost[] newArray(int size) {
        return new MarketingPost[size];
    }
}
