/*
 * Parcel factory for BucketList that calls its protected Parcel constructor through package access
 * and allocates typed arrays.
 */
package com.selnevan.mobile.corecomponents.model.bucketlists;

import android.os.Parcel;
import android.os.Parcelable;

final class BucketListCreator implements Parcelable.Creator<BucketList> {
    @Override
    public BucketList createFromParcel(Parcel in) {
        return new BucketList(in);
    }

    @Override
    public BucketList[] newArray(int size) {
        return new BucketList[size];
    }
}
