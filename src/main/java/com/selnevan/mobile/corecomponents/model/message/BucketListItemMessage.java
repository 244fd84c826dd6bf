/*
 * Carries a bucket list item alongside the inherited bucket list and Message data, and turns all
 * of it into an Android Parcel and back. Parent fields go first and the item goes last, both when
 * writing and when reading, so the Parcel constructor must mirror writeToParcel exactly.
 */
package com.selnevan.mobile.corecomponents.model.message;

import android.os.Parcel;

import com.selnevan.mobile.corecomponents.model.bucketlists.BucketListItem;

public class BucketListItemMessage extends BucketListMessage{

    BucketListItem bucketListItem;

    public BucketListItemMessage() {
        super();
    }

    protected BucketListItemMessage(Parcel in) {
        super(in);
        // Runs after super(in) has consumed the parent fields; the class loader lets readValue
        // rebuild the BucketListItem object.
        bucketListItem = (BucketListItem) in.readValue(BucketListItem.class.getClassLoader());
    }

    /**
     * Has its own CREATOR so that unparcelling yields this subclass instead of a plain
     * BucketListMessage.
     */
    public static final Creator<BucketListItemMessage> CREATOR = new Creator<BucketListItemMessage>() {
        @Override
        public BucketListItemMessage createFromParcel(Parcel in) {
            return new BucketListItemMessage(in);
        }

        @Override
        public BucketListItemMessage[] newArray(int size) {
            return new BucketListItemMessage[size];
        }
    };

    public BucketListItem getBucketListItem() {
        return bucketListItem;
    }

    public void setBucketListItem(BucketListItem bucketListItem) {
        this.bucketListItem = bucketListItem;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Appended last to match the read order in the Parcel constructor.
        dest.writeValue(bucketListItem);
    }
}
