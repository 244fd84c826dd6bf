/*
 * Pairs a BusinessComment with its Business, filled from JSON by Gson and passed between Android
 * components as a Parcel. Two values follow the Message data in the Parcel, the comment and then
 * the business, and the Parcel constructor reads them in that same order. If only one side were
 * reordered, each value would be cast to the other's type and the read would fail with a
 * ClassCastException.
 */
package com.selnevan.mobile.corecomponents.model.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.corecomponents.model.comment.BusinessComment;

public class BusinessCommentMessage extends Message implements Parcelable {

    /**
     * Gson fills this field from the JSON key "comment", not from the field name.
     */
    @SerializedName("comment")
    BusinessComment businessComment;
    /**
     * This field has no annotation, so Gson matches it to the JSON key "business".
     */
    Business business;

    public BusinessCommentMessage() {
        super();
    }

    protected BusinessCommentMessage(Parcel in) {
        super(in);
        // Read before the business to match the write order in writeToParcel.
        businessComment = (BusinessComment) in.readValue(BusinessComment.class.getClassLoader());
        business = (Business) in.readValue(Business.class.getClassLoader());
    }

    public static final Creator<BusinessCommentMessage> CREATOR = new Creator<BusinessCommentMessage>() {
        @Override
        public BusinessCommentMessage createFromParcel(Parcel in) {
            return new BusinessCommentMessage(in);
        }

        @Override
        public BusinessCommentMessage[] newArray(int size) {
            return new BusinessCommentMessage[size];
        }
    };

    public Business getBusiness() {
        return business;
    }

    public BusinessComment getBusinessComment() {
        return businessComment;
    }

    public void setBusiness(Business business) {
        this.business = business;
    }

    public void setBusinessComment(BusinessComment businessComment) {
        this.businessComment = businessComment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The comment goes first and the business second; the Parcel constructor depends on this
        // order.
        dest.writeValue(businessComment);
        dest.writeValue(business);
    }
}
