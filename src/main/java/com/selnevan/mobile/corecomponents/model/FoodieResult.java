/*
 * Parcelable model that adds a count of city rankings, a list of Selection objects and a User to
 * BaseModel's id and _class. The Parcel constructor and writeToParcel must stay in step: base
 * fields first, then the int count, then a presence byte and the list, then the user.
 */
package com.selnevan.mobile.corecomponents.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.selnevan.mobile.corecomponents.model.user.mf5user.User;

import java.util.ArrayList;
import java.util.List;

public class FoodieResult extends BaseModel {
    int             numCityRankings;
    List<Selection> selections;
    User            user;

    public int getNumCityRankings() {
        return numCityRankings;
    }

    public List<Selection> getSelections() {
        return selections;
    }

    public User getUser() {
        return user;
    }

    public void setNumCityRankings(int numCityRankings) {
        this.numCityRankings = numCityRankings;
    }

    public void setSelections(List<Selection> selections) {
        this.selections = selections;
    }

    public void setUser(User user) {
        this.user = user;
    }

    protected FoodieResult(Parcel in) {
        super(in);
        numCityRankings = in.readInt();
        // A 0x01 flag means the list follows; any other byte leaves selections null, so a null
        // list survives the round trip as null rather than as an empty list.
        if (in.readByte() == 0x01) {
            selections = new ArrayList<Selection>();
            in.readList(selections, Selection.class.getClassLoader());
        } else {
            selections = null;
        }
        // Reads the user stored by writeValue, which also records a null value, so a missing user
        // comes back as null.
        user = (User) in.readValue(User.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(numCityRankings);
        if (selections == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(selections);
        }
        dest.writeValue(user);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<FoodieResult> CREATOR = new Parcelable.Creator<FoodieResult>() {
        @Override
        public FoodieResult createFromParcel(Parcel in) {
            return new FoodieResult(in);
        }

        @Override
        public FoodieResult[] newArray(int size) {
            return new FoodieResult[size];
        }
    };
}
