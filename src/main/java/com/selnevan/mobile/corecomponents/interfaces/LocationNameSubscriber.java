/*
 * Turns a Location into a display name such as "City, Region" off the main thread and hands it to
 * a LocationNameListener on the main thread. requestLocationName defers the lookup through
 * LocationNameSupplier, which calls resolveLocationName on the io scheduler. The emitted string
 * then reaches onNext and handleResult. The string GEOLOCATION_FAILURE marks a failed lookup and
 * also stands in for timeouts and stream errors; handleResult turns it into onGeocodeFailure.
 * detach clears the listener so that late results are dropped.
 */
package com.selnevan.mobile.corecomponents.interfaces;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LocationNameSubscriber implements Observer {
    /**
     * Read on two threads: getContext is called from it on the io thread during the lookup, and
     * handleResult uses it on the main thread.
     */
    LocationNameListener callback;

    public LocationNameSubscriber(LocationNameListener listener) {
        callback = listener;
    }

    public void detach() {
        callback = null;
    }

    public void requestLocationName(Location location) {
        // The lookup runs on the io scheduler and the result arrives on the main thread. A timeout
        // after 12 seconds ends in onError, which reports a failure to the listener.
        Observable.defer(new LocationNameSupplier(this, location)).subscribeOn(Schedulers.io()).timeout(12, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(this);
    }

    public void handleResult(String result) {
        // The listener may have been detached while the lookup was running
        if (callback == null)
            return;
        switch (result) {
            case "GEOLOCATION_FAILURE":
                callback.onGeocodeFailure();
                break;

            default:
                callback.onLocationName(result);
                break;
        }
    }

    public String resolveLocationName(Location location) {
        String result = "GEOLOCATION_FAILURE";
        try {
            if (location != null) {
                // If detach has already run, callback is null here and the exception is caught
                // below, so the result stays GEOLOCATION_FAILURE.
                Geocoder geocoder = new Geocoder(callback.getContext().getApplicationContext(), Locale.getDefault());
                List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses.size() > 0) {
                    Address address = addresses.get(0);
                    // Only the first address is used: with both fields set the name is built as in
                    // "Austin, Texas", with only the admin area it is "Texas", and with neither
                    // the failure string is kept.
                    if (address.getAdminArea() != null && address.getLocality() != null) {
                        result = address.getLocality() + ", " + address.getAdminArea();
                    } else if (address.getAdminArea() != null)
                        result = address.getAdminArea();
                }
                else
                    result = "GEOLOCATION_FAILURE";
            }
            else
                result = "GEOLOCATION_FAILURE";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Timeouts and other stream errors take the same path as a failed lookup.
        handleResult("GEOLOCATION_FAILURE");
    }

    @Override
    public void onNext(Object o) {
        String result = (String) o;
        handleResult(result);
    }
}
