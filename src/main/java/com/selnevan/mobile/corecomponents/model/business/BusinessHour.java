/*
 * Holds one opening-hours entry: an open flag, a segment number, day, open and close strings, the
 * current time and a description. Business keeps one for its today's hours and BusinessDetails
 * keeps a list of them. It is carried through Parcels after the BaseModel fields.
 */
package com.selnevan.mobile.corecomponents.model.business;

import android.os.Parcel;
import android.os.Parcelable;

import com.selnevan.mobile.corecomponents.model.BaseModel;

public class BusinessHour extends BaseModel {
    boolean isOpen;
    int segment;
    String day;
    String open;
    String close;

    String currentTime;
    String desc;

    public String getClose() {
        return close;
    }

    public void setClose(String close) {
        this.close = close;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getOpen() {
        return open;
    }

    /**
     * Sets the isOpen flag that isOpen() reads. This class has no setter for the open string that
     * getOpen returns.
     */
    public void setOpen(boolean open) {
        isOpen = open;
    }

    public int getSegment() {
        return segment;
    }

    public void setSegment(int segment) {
        this.segment = segment;
    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * super(in) runs first because the BaseModel fields come first in the Parcel. The rest follows
     * writeToParcel's order, with isOpen stored as one byte where any non-zero value reads as
     * true.
     */
    protected BusinessHour(Parcel in) {
        super(in);
        isOpen = in.readByte() != 0;
        segment = in.readInt();
        day = in.readString();
        open = in.readString();
        close = in.readString();
        currentTime = in.readString();
        desc = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (isOpen ? 1 : 0));
        dest.writeInt(segment);
        dest.writeString(day);
        dest.writeString(open);
        dest.writeString(close);
        dest.writeString(currentTime);
        dest.writeString(desc);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Parcel.readValue and readList rebuild entries written by Business and BusinessDetails.
     */
    public static final Parcelable.Creator<BusinessHour> CREATOR = new Parcelable.Creator<BusinessHour>() {
        @Override
        public BusinessHour createFromParcel(Parcel in) {
            return new BusinessHour(in);
        }

        @Override
        public BusinessHour[] newArray(int size) {
            return new BusinessHour[size];
        }
    };


}
