/*
 * The package-private constructor means only code in this package can create one. getService
 * returns the same UserApi instance that was passed in.
 */
package com.selnevan.mobile.myfab5.services;

import android.os.Binder;

/**
 * Handed to activities that bind UserApi, so they reach the running service.
 */
public class UserApiBinder extends Binder {

    private final UserApi service;

    UserApiBinder(UserApi service) {
        this.service = service;
    }

    public UserApi getService() {
        return service;
    }
}
