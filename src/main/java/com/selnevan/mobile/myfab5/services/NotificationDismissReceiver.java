package com.selnevan.mobile.myfab5.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * The class clears notification message by clearing the only relevant value in shared preferences.
 */
public class NotificationDismissReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        SharedPreferences preferences = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
        // Runs when the notification is dismissed. After this, the next push starts a new set
        // holding only its own message and deep link.
        preferences.edit().remove("NOTIFICATIONS").apply();
    }
}
