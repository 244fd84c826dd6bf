// Stand-in for Google Maps' MapsInitializer: the map classes here need no setup, so it reports success.
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    public static synchronized int initialize(Context context) {
        if (context == null) {
            throw new NullPointerException("Context is null");
        }
        // Always SUCCESS; the real one may report errors.
        return ConnectionResult.SUCCESS;
    }
}
