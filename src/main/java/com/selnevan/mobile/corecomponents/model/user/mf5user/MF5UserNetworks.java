/*
 * Groups one optional account object per external network into a parcelable Lombok data object.
 * Each account is written with writeValue and read back with readValue in one fixed order.
 * MF5UserNetworksCreator drives the reading constructor.
 */
package com.selnevan.mobile.corecomponents.model.user.mf5user;

import android.os.Parcel;
import android.os.Parcelable;

import com.selnevan.mobile.corecomponents.model.user.FacebookUser;
import com.selnevan.mobile.corecomponents.model.user.GoogleUser;
import com.selnevan.mobile.corecomponents.model.user.TwitterUser;
import com.selnevan.mobile.corecomponents.model.user.instagramuser.InstagramUser;

import lombok.Data;

/**
 * User details from different networks.
 */
@Data
public class MF5UserNetworks implements Parcelable {

    FacebookUser facebookUser;
    TwitterUser twitterUser;
    GoogleUser googleUser;
    InstagramUser instagramUser;

    public static final Parcelable.Creator<MF5UserNetworks> CREATOR = new MF5UserNetworksCreator();

    public MF5UserNetworks() {
        //Empty constructor
    }

    /**
     * readValue needs each class's loader to find the concrete type recorded in the parcel.
     * Reading in any order other than writeToParcel's puts values in the wrong field and makes
     * these casts fail.
     */
    protected MF5UserNetworks(Parcel in) {
        facebookUser = (FacebookUser) in.readValue(FacebookUser.class.getClassLoader());
        twitterUser = (TwitterUser) in.readValue(TwitterUser.class.getClassLoader());
        googleUser = (GoogleUser) in.readValue(GoogleUser.class.getClassLoader());
        instagramUser = (InstagramUser) in.readValue(InstagramUser.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so a network with no account can be written
        // here as null.
        dest.writeValue(facebookUser);
        dest.writeValue(twitterUser);
        dest.writeValue(googleUser);
        dest.writeValue(instagramUser);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
