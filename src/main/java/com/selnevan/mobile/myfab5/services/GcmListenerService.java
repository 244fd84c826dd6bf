/*
 * Turns each incoming push message into one system notification, and keeps every message not yet
 * dismissed in the string set stored under NOTIFICATIONS in PREFS. onMessageReceived hands the
 * bundle to showNotification. That method merges the new message into the saved set, and chooses
 * by the set's size between a single deep-link notification and an inbox summary. It then writes
 * the set back and posts under id 0, so each post replaces the previous one. The delete intent
 * targets NotificationDismissReceiver, which removes that same key, so the next message starts a
 * fresh set.
 */
package com.selnevan.mobile.myfab5.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.selnevan.mobile.R;
import com.selnevan.mobile.myfab5.activities.DeepLinkActivity;
import com.selnevan.mobile.myfab5.activities.UserActivity;

import java.util.HashSet;
import java.util.Set;

public class GcmListenerService extends com.google.android.gms.gcm.GcmListenerService {

    public static final String tag = GcmListenerService.class.getSimpleName();

    @Override
    public void onMessageReceived(String from, Bundle data) {
        // The sender argument is ignored; only the bundle's message and link entries are used.
        showNotification(data);
    }


    private PendingIntent createDismissIntent(Context context, int requestCode) {
        Intent intent = new Intent(context, NotificationDismissReceiver.class);
        intent.putExtra("NOTIFICATIONS", requestCode);
        // Called here only with request code 0, so every notification shares the same dismiss
        // broadcast.
        return PendingIntent.getBroadcast(context.getApplicationContext(), requestCode, intent, 0);
    }

    private void showNotification(Bundle data) {

        PendingIntent pendingIntent;
        String message = data.getString("message");
        String link = data.getString("link");

        SharedPreferences prefs = getSharedPreferences("PREFS", MODE_PRIVATE);
        final String NOTIFICATIONS_TAG = "NOTIFICATIONS";
        int requestCode = 0;
        Set<String> notifications = new HashSet<>();
        Set<String> notificationsSaved = prefs.getStringSet(NOTIFICATIONS_TAG, new HashSet<>());

        // The set returned by getStringSet must not be modified, so its entries are copied into a
        // new set before adding.
        for (String string : notificationsSaved) {
            notifications.add(string);
        }

        // Being a set, a repeated message text is stored once. One saved message plus a different
        // new one gives size 2 and the inbox branch, while the same text again keeps size 1 and a
        // single notification.
        notifications.add(message);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setDeleteIntent(createDismissIntent(this, requestCode))
                .setSmallIcon(R.drawable.ic_notification);

        if (notifications.size() < 2) {
            Uri uri = Uri.parse(link);
            Intent intent = new Intent(this, DeepLinkActivity.class);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);


            mBuilder.setContentTitle(getString(R.string.myfab5))
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);

        } else {
            Intent intent = new Intent(this, UserActivity.class);
            intent.putExtra("INTENT_RESOLUTION", "NOTIFICATIONS_TAG");
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();

            // For example, three stored messages give a title of 3 followed by the
            // new_notifications string. The lines below come in HashSet order, not arrival order.
            String contentText = String.valueOf(notifications.size()) + " " +
                    getString(R.string.new_notifications);
            inboxStyle.setBigContentTitle(contentText)
                    .setSummaryText(getString(R.string.myfab5));

            for (String string : notifications) {
                inboxStyle.addLine(string);
            }

            mBuilder.setStyle(inboxStyle)
                    .setContentTitle(contentText)
                    .setContentText(message)
                    .setNumber(notifications.size())
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);
        }

        SharedPreferences.Editor editor = prefs.edit();
        // The key is removed and then rewritten with the merged set, each change applied
        // asynchronously in that order.
        editor.remove("NOTIFICATIONS").apply();
        editor.putStringSet(NOTIFICATIONS_TAG, notifications).apply();


        NotificationManager notificationManager =
                (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(requestCode, mBuilder.build());
    }
}
