// Stand-in for Google Maps' GoogleMap: keeps the camera and markers of one MapView and calls the listeners set on it.
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface OnMarkerDragListener {

        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnInfoWindowClickListener {

        void onInfoWindowClick(Marker marker);
    }

    static final float TILE_SIZE_DP = 256f;
    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final Marker.Host host = new MarkerHost();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0f, 0f);
    private boolean myLocationEnabled;
    private OnMarkerDragListener markerDragListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private Marker infoWindowMarker;

    GoogleMap(MapView view) {
        this.view = view;
    }

    // Web Mercator: x and y run from 0 to 1 across the world.
    static double worldX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        sin = Math.max(-0.9999, Math.min(0.9999, sin));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double longitudeOf(double x) {
        return x * 360.0 - 180.0;
    }

    static double latitudeOf(double y) {
        return 90.0 - 360.0 * Math.atan(Math.exp((y - 0.5) * 2 * Math.PI)) / Math.PI;
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    private double scale() {
        return TILE_SIZE_DP * view.density() * Math.pow(2, camera.zoom);
    }

    /**
     * Ignores tilt and bearing, which Google Maps applies to its projection.
     */
    float[] toScreen(LatLng location) {
        double dx = worldX(location.longitude) - worldX(camera.target.longitude);
        if (dx > 0.5) {
            dx -= 1.0;
        } else if (dx < -0.5) {
            dx += 1.0;
        }
        double dy = worldY(location.latitude) - worldY(camera.target.latitude);
        return new float[]{(float) (view.getWidth() / 2.0 + dx * scale()), (float) (view.getHeight() / 2.0 + dy * scale())};
    }

    LatLng fromScreen(float x, float y) {
        double wx = worldX(camera.target.longitude) + (x - view.getWidth() / 2.0) / scale();
        double wy = worldY(camera.target.latitude) + (y - view.getHeight() / 2.0) / scale();
        wy = Math.max(0.0, Math.min(1.0, wy));
        return new LatLng(latitudeOf(wy), longitudeOf(wx));
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * The my-location layer needs a location permission: without one this throws
     * SecurityException.
     */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled) {
            Context context = view.getContext();
            if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
            }
        }
        // Only the flag is kept: MapView draws no location dot or button, while Google Maps shows
        // the dot and, by default, the button when this is on.
        myLocationEnabled = enabled;
        view.invalidate();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, host);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    /**
     * Removes every marker and closes the info window.
     */
    public void clear() {
        if (infoWindowMarker != null) {
            infoWindowMarker = null;
            view.hideInfoWindow();
        }
        markers.clear();
        view.invalidate();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera, view.getWidth(), view.getHeight(), view.density());
        view.onMapChanged();
    }

    /**
     * The camera takes its end position at once.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    void setCameraPosition(CameraPosition position) {
        camera = position;
        view.onMapChanged();
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    List<Marker> markers() {
        return markers;
    }

    Marker infoWindowMarker() {
        return infoWindowMarker;
    }

    /**
     * The topmost marker within radius pixels of the point, or null.
     */
    Marker markerAt(float x, float y, float radius) {
        for (int i = markers.size() - 1; i >= 0; i--) {
            float[] point = toScreen(markers.get(i).getPosition());
            if (Math.hypot(point[0] - x, point[1] - y) <= radius) {
                return markers.get(i);
            }
        }
        return null;
    }

    void onInfoWindowClicked() {
        if (infoWindowMarker != null && infoWindowClickListener != null) {
            infoWindowClickListener.onInfoWindowClick(infoWindowMarker);
        }
    }

    void hideInfoWindow() {
        if (infoWindowMarker != null) {
            infoWindowMarker.hideInfoWindow();
        }
    }

    void onDragStart(Marker marker) {
        if (markerDragListener != null) {
            markerDragListener.onMarkerDragStart(marker);
        }
    }

    void onDrag(Marker marker, float x, float y) {
        marker.setPosition(fromScreen(x, y));
        if (markerDragListener != null) {
            markerDragListener.onMarkerDrag(marker);
        }
    }

    void onDragEnd(Marker marker) {
        if (markerDragListener != null) {
            markerDragListener.onMarkerDragEnd(marker);
        }
    }

    /**
     * Moves the camera by the given pixels when scroll gestures are on.
     */
    void panBy(float dx, float dy) {
        if (uiSettings.isScrollGesturesEnabled()) {
            LatLng target = fromScreen(view.getWidth() / 2f + dx, view.getHeight() / 2f + dy);
            setCameraPosition(new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing));
        }
    }

    private final class MarkerHost implements Marker.Host {

        @Override
        public void onMarkerChanged(Marker marker) {
            view.onMapChanged();
        }

        @Override
        public void showInfoWindow(Marker marker) {
            if (markers.contains(marker) && marker.getTitle() != null) {
                infoWindowMarker = marker;
                view.showInfoWindow(marker);
            }
        }

        @Override
        public void hideInfoWindow(Marker marker) {
            if (infoWindowMarker == marker) {
                infoWindowMarker = null;
                view.hideInfoWindow();
            }
        }

        @Override
        public boolean isInfoWindowShown(Marker marker) {
            return infoWindowMarker == marker;
        }
    }
}
