/*
 * Wraps one location lookup for Observable.defer: each subscription calls call, which runs the
 * owner's resolveLocationName on the subscribing scheduler and emits one string.
 */
package com.selnevan.mobile.corecomponents.interfaces;

import android.location.Location;

import rx.Observable;
import rx.functions.Func0;

class LocationNameSupplier implements Func0 {

    final LocationNameSubscriber owner;
    final Location location;

    LocationNameSupplier(LocationNameSubscriber owner, Location location) {
        this.owner = owner;
        this.location = location;
    }

    public Observable<String> nameObservable() {
        return Observable.just(owner.resolveLocationName(location));
    }

    @Override
    public Object call() {
        return nameObservable();
    }
}
