/*
 * Holds the extended details nested inside a Business: social links, the list of opening hours and
 * four name/value lists. Gson maps the JSON keys "social" and "hours" onto the renamed fields. The
 * no-argument constructor gives each list an empty starting value and leaves businessSocial null.
 * Business stores this object with writeValue, so the Parcel constructor and writeToParcel here
 * must keep the same field order and flag bytes.
 */
package com.selnevan.mobile.corecomponents.model.business;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.selnevan.mobile.corecomponents.model.NameValuePair;

import java.util.ArrayList;

/**
 * This represent the Model for Bussiness Details
 * In this class have the getter and setter
 */
public class BusinessDetails implements Parcelable {
    @SerializedName("social")
    BusinessSocial businessSocial;
    @SerializedName("hours")
    ArrayList<BusinessHour> businessHours;
    ArrayList<NameValuePair> parking;
    ArrayList<NameValuePair> paymentOptions;
    ArrayList<NameValuePair> restaurantServices;
    ArrayList<NameValuePair> restaurantSpecialties;

    public BusinessDetails() {
        businessHours = new ArrayList<>();
        parking = new ArrayList<>();
        paymentOptions = new ArrayList<>();
        restaurantServices = new ArrayList<>();
        restaurantSpecialties = new ArrayList<>();
    }

    /**
     * Reads businessSocial first, then the five lists, mirroring writeToParcel. Each list sits
     * behind a flag byte: 1 means a list follows, and 0 restores null instead of an empty list.
     */
    protected BusinessDetails(Parcel in) {
        // readValue gives back null when no social object was written.
        businessSocial = (BusinessSocial) in.readValue(BusinessSocial.class.getClassLoader());

        if (in.readByte() == 1) {
            businessHours = new ArrayList<>();
            in.readList(businessHours, BusinessHour.class.getClassLoader());
        } else {
            businessHours = null;
        }

        if (in.readByte() == 1) {
            parking = new ArrayList<>();
            in.readList(parking, NameValuePair.class.getClassLoader());
        } else {
            parking = null;
        }

        if (in.readByte() == 1) {
            paymentOptions = new ArrayList<>();
            in.readList(paymentOptions, NameValuePair.class.getClassLoader());
        } else {
            paymentOptions = null;
        }

        if (in.readByte() == 1) {
            restaurantServices = new ArrayList<>();
            in.readList(restaurantServices, NameValuePair.class.getClassLoader());
        } else {
            restaurantServices = null;
        }

        if (in.readByte() == 1) {
            restaurantSpecialties = new ArrayList<>();
            in.readList(restaurantSpecialties, NameValuePair.class.getClassLoader());
        } else {
            restaurantSpecialties = null;
        }
    }

    /**
     * Field order here fixes the Parcel layout: businessSocial, then businessHours, parking,
     * paymentOptions, restaurantServices and restaurantSpecialties. An empty list writes flag 1
     * and comes back empty, not null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(businessSocial);

        if (businessHours == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(businessHours);
        }

        if (parking == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(parking);
        }

        if (paymentOptions == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(paymentOptions);
        }

        if (restaurantServices == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(restaurantServices);
        }

        if (restaurantSpecialties == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(restaurantSpecialties);
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel.readValue uses this creator to rebuild the object that Business stores with
     * writeValue.
     */
    public static final Creator<BusinessDetails> CREATOR = new Creator<BusinessDetails>() {
        @Override
        public BusinessDetails createFromParcel(Parcel in) {
            return new BusinessDetails(in);
        }

        @Override
        public BusinessDetails[] newArray(int size) {
            return new BusinessDetails[size];
        }
    };

    public BusinessSocial getBusinessSocial() {
        return businessSocial;
    }

    public void setBusinessSocial(BusinessSocial businessSocial) {
        this.businessSocial = businessSocial;
    }

    /**
     * Returns the stored list itself, so changes made through it affect this object. It can be
     * null after unparceling.
     */
    public ArrayList<BusinessHour> getBusinessHours() {
        return businessHours;
    }

    public void setBusinessHours(ArrayList<BusinessHour> businessHours) {
        this.businessHours = businessHours;
    }

    public ArrayList<NameValuePair> getParking() {
        return parking;
    }

    public void setParking(ArrayList<NameValuePair> parking) {
        this.parking = parking;
    }

    public ArrayList<NameValuePair> getPaymentOptions() {
        return paymentOptions;
    }

    public void setPaymentOptions(ArrayList<NameValuePair> paymentOptions) {
        this.paymentOptions = paymentOptions;
    }

    public ArrayList<NameValuePair> getRestaurantServices() {
        return restaurantServices;
    }

    public void setRestaurantServices(ArrayList<NameValuePair> restaurantServices) {
        this.restaurantServices = restaurantServices;
    }

    public ArrayList<NameValuePair> getRestaurantSpecialties() {
        return restaurantSpecialties;
    }

    public void setRestaurantSpecialties(ArrayList<NameValuePair> restaurantSpecialties) {
        this.restaurantSpecialties = restaurantSpecialties;
    }


}
