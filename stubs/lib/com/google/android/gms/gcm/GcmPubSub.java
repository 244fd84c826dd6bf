// Stand-in for Google Play services' GcmPubSub: keeps this app's topic subscriptions per token.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

public class GcmPubSub {

    private static final Pattern TOPIC = Pattern.compile("/topics/[a-zA-Z0-9-_.~%]{1,900}");
    private static GcmPubSub instance;

    private final Context context;
    private final SharedPreferences preferences;

    private GcmPubSub(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("com.google.android.gms.gcm.pubsub", Context.MODE_PRIVATE);
    }

    public static synchronized GcmPubSub getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // One per application: a new application instance in the same process gets its own.
        if (instance == null || instance.context != app) {
            instance = new GcmPubSub(app);
        }
        return instance;
    }

    public void subscribe(String registrationToken, String topic, Bundle extras) throws IOException {
        if (registrationToken == null || registrationToken.isEmpty()) {
            throw new IllegalArgumentException("Invalid appInstanceToken: " + registrationToken);
        }
        if (topic == null || !TOPIC.matcher(topic).matches()) {
            throw new IllegalArgumentException("Invalid topic name: " + topic);
        }
        // Subscriptions are only saved in local preferences here; the library sends them to the
        // messaging server and throws IOException when that fails.
        synchronized (preferences) {
            Set<String> topics = new HashSet<>(preferences.getStringSet(registrationToken, new HashSet<String>()));
            topics.add(topic);
            preferences.edit().putStringSet(registrationToken, topics).apply();
        }
    }
}
