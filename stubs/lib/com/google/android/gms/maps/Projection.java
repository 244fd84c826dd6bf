// Stand-in for Google Maps' Projection: turns map coordinates into view pixels and back for the current camera.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

public final class Projection {

    /**
     * Reads the live camera, not a snapshot as in Google Maps.
     */
    private final GoogleMap map;

    Projection(GoogleMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng location) {
        float[] point = map.toScreen(location);
        return new Point(Math.round(point[0]), Math.round(point[1]));
    }

    public LatLng fromScreenLocation(Point point) {
        return map.fromScreen(point.x, point.y);
    }
}
