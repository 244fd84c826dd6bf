// Stand-in for Google Play services' InstanceID: issues this app instance's id and its tokens, kept in the app's preferences.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;

import java.io.IOException;
import java.security.SecureRandom;

public class InstanceID {

    private static InstanceID instance;

    private final Context context;
    private final SharedPreferences preferences;
    private final SecureRandom random = new SecureRandom();

    private InstanceID(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
    }

    public static synchronized InstanceID getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // One per application: a new application instance in the same process gets its own.
        if (instance == null || instance.context != app) {
            instance = new InstanceID(app);
        }
        return instance;
    }

    private String randomString(int bytes) {
        byte[] value = new byte[bytes];
        random.nextBytes(value);
        return Base64.encodeToString(value, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    public synchronized String getId() {
        String id = preferences.getString("|S||P|id", null);
        if (id == null) {
            id = randomString(8);
            preferences.edit().putString("|S||P|id", id).apply();
        }
        return id;
    }

    /**
     * The same entity and scope always give the same token.
     */
    public synchronized String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        if (authorizedEntity == null || authorizedEntity.isEmpty() || scope == null || scope.isEmpty()) {
            throw new IOException("INVALID_PARAMETERS");
        }
        String key = "|T|" + authorizedEntity + "|" + scope;
        String token = preferences.getString(key, null);
        // The token is made here from local random bytes; the library fetches it from the server,
        // so the call can block and throw IOException.
        if (token == null) {
            token = getId() + ":" + randomString(105);
            preferences.edit().putString(key, token).apply();
        }
        return token;
    }
}
