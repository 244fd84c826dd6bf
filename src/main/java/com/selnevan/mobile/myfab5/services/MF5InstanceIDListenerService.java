package com.selnevan.mobile.myfab5.services;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

/**
 * Runs when the Instance ID token changes. It starts RegistrationIntentService so the new token is
 * fetched and registered with the server again.
 */
public class MF5InstanceIDListenerService extends InstanceIDListenerService {

    public static final String tag = MF5InstanceIDListenerService.class.getSimpleName();

    @Override
    public void onTokenRefresh() {
        // Fetch updated Instance ID token and notify our app's server of any changes (if applicable).
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }
}
