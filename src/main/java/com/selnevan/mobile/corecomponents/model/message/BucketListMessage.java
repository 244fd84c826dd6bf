/*
 * Forms the base of the bucket list message chain: it adds a BucketList to Message and writes it
 * to an Android Parcel after Message's own data. Subclasses call super(in) and super.writeToParcel
 * first, so the bucket list always sits directly after Message's fields in every subclass's
 * Parcel.
 */
package com.selnevan.mobile.corecomponents.model.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.selnevan.mobile.corecomponents.model.bucketlists.BucketList;

public class BucketListMessage extends Message implements Parcelable {

    BucketList bucketList;

    public BucketListMessage() {
        super();
    }

    protected BucketListMessage(Parcel in) {
        super(in);
        // Must follow super(in) because Message's fields come first in the stream.
        bucketList = (BucketList) in.readValue(BucketList.class.getClassLoader());
    }

    /**
     * Subclasses declare their own CREATOR; this one rebuilds only a plain BucketListMessage.
     */
    public static final Creator<BucketListMessage> CREATOR = new Creator<BucketListMessage>() {
        @Override
        public BucketListMessage createFromParcel(Parcel in) {
            return new BucketListMessage(in);
        }

        @Override
        public BucketListMessage[] newArray(int size) {
            return new BucketListMessage[size];
        }
    };

    public BucketList getBucketList() {
        return bucketList;
    }

    public void setBucketList(BucketList bucketList) {
        this.bucketList = bucketList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Placed after super.writeToParcel to keep the same position the Parcel constructor reads
        // from.
        dest.writeValue(bucketList);
    }
}
