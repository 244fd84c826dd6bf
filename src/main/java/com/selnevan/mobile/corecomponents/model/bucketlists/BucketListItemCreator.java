/*
 * Parcel factory for BucketListItem: createFromParcel calls the protected Parcel constructor
 * through package access, and newArray allocates typed arrays.
 */
package com.selnevan.mobile.corecomponents.model.bucketlists;

import android.os.Parcel;
import android.os.Parcelable;

final class BucketListItemCreator implements Parcelable.Creator<BucketListItem> {
    @Override
    public BucketListItem createFromParcel(Parcel in) {
        return new BucketListItem(in);
    }

    @Override
    public BucketListItem[] newArray(int size) {
        return new BucketListItem[size];
    }
}
