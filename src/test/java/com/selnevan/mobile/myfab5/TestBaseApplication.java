/*
 * Clears Picasso's private static singleton field through reflection before super.onCreate() runs.
 * If the field is ever renamed, every test fails at application start with IllegalStateException.
 */
package com.selnevan.mobile.myfab5;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;

/**
 * Robolectric makes a new application for every test inside one process; on a device each process
 * makes it once. Picasso's shared instance is cleared first, as a new process would have it.
 */
public class TestBaseApplication extends BaseApplication {

    @Override
    public void onCreate() {
        try {
            Field singleton = Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            singleton.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
