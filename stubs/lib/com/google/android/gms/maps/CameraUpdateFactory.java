// Stand-in for Google Maps' CameraUpdateFactory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height, float density) {
                return new CameraPosition(latLng, GoogleMap.clampZoom(zoom), current.tilt, current.bearing);
            }
        };
    }

    /**
     * Fits the bounds inside the map less the padding (pixels) on each side. The map must have
     * been laid out: on a map of size 0 this throws IllegalStateException.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height, float density) {
                if (width <= 0 || height <= 0) {
                    throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): Map size can't be 0. Most likely, layout has not yet occured for the map view.");
                }
                double west = GoogleMap.worldX(bounds.southwest.longitude);
                double east = GoogleMap.worldX(bounds.northeast.longitude);
                if (east < west) {
                    east += 1.0;
                }
                double north = GoogleMap.worldY(bounds.northeast.latitude);
                double south = GoogleMap.worldY(bounds.southwest.latitude);
                double tile = GoogleMap.TILE_SIZE_DP * density;
                double availableWidth = Math.max(1, width - 2 * padding);
                double availableHeight = Math.max(1, height - 2 * padding);
                double zoomX = (east - west) > 0 ? log2(availableWidth / ((east - west) * tile)) : GoogleMap.MAX_ZOOM;
                double zoomY = (south - north) > 0 ? log2(availableHeight / ((south - north) * tile)) : GoogleMap.MAX_ZOOM;
                double centerX = (west + east) / 2.0;
                double centerY = (north + south) / 2.0;
                LatLng center = new LatLng(GoogleMap.latitudeOf(centerY), GoogleMap.longitudeOf(centerX));
                // Keeps the current tilt and bearing, unlike Google Maps, whose newLatLngBounds
                // gives tilt 0 and bearing 0.
                return new CameraPosition(center, GoogleMap.clampZoom((float) Math.min(zoomX, zoomY)), current.tilt, current.bearing);
            }
        };
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
