/*
 * Parcel factory for LocalBucketList: createFromParcel calls the protected Parcel constructor
 * through package access, and newArray allocates typed arrays.
 */
package com.selnevan.mobile.corecomponents.model.bucketlists;

import android.os.Parcel;
import android.os.Parcelable;

final class LocalBucketListCreator implements Parcelable.Creator<LocalBucketList> {
    @Override
    public LocalBucketList createFromParcel(Parcel in) {
        return new LocalBucketList(in);
    }

    @Override
    public LocalBucketList[] newArray(int size) {
        return new LocalBucketList[size];
    }
}
