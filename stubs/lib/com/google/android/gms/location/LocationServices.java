// Stand-in for Google Play services' LocationServices: the fused location API, handed on to the platform LocationManager.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public final class LocationServices {

    public static final Api API = new Api("LocationServices.API");

    /**
     * Backed by LocationManager, not the fused provider.
     */
    public static final FusedLocationProviderApi FusedLocationApi = new PlatformFusedLocationProvider();

    private LocationServices() {
    }
}
