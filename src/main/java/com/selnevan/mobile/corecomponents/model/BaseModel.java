/*
 * Parcelable base class holding a string id and a _class value. The subclasses shown call this
 * Parcel constructor and writeToParcel through super first, so these two strings lead their
 * parcels and must be read back in the same order.
 */
package com.selnevan.mobile.corecomponents.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseModel implements Parcelable {
    public String id;
    public String _class;
    public BaseModel() {}
    /**
     * Reads id before _class, matching writeToParcel; swapping either side would swap the two
     * values on restore.
     */
    protected BaseModel(Parcel in) {
        id = in.readString();
        _class = in.readString();
    }
    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public String get_class() {
        return _class;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void set_class(String _class) {
        this._class = _class;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(_class);
    }

    public static final Creator<BaseModel> CREATOR = new Creator<BaseModel>() {
        @Override
        public BaseModel createFromParcel(Parcel in) {
            return new BaseModel(in);
        }

        @Override
        public BaseModel[] newArray(int size) {
            return new BaseModel[size];
        }
    };
}
