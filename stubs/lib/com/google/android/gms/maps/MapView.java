// Stand-in for Google Maps' MapView: a plain view that draws its markers, shows info windows and lets markers be tapped and dragged.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class MapView extends FrameLayout {

    private static final String CAMERA_KEY = "com.google.android.gms.maps.MapView.camera";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final GoogleMap map;
    private final TextView infoWindow;
    private final Paint markerFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean destroyed;

    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean moved;
    private Marker touchedMarker;
    private Marker draggedMarker;
    private final Runnable startDrag = new Runnable() {
        @Override
        public void run() {
            if (touchedMarker != null && touchedMarker.isDraggable()) {
                draggedMarker = touchedMarker;
                map.onDragStart(draggedMarker);
            }
        }
    };

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setClickable(true);
        map = new GoogleMap(this);
        markerFill.setColor(0xFFEA4335);
        markerFill.setStyle(Paint.Style.FILL);
        markerStroke.setColor(0xFFB31412);
        markerStroke.setStyle(Paint.Style.STROKE);
        markerStroke.setStrokeWidth(density());
        // A plain white TextView of title and snippet stands in for the info window bubble that
        // Google Maps draws.
        infoWindow = new TextView(context);
        infoWindow.setBackgroundColor(Color.WHITE);
        infoWindow.setTextColor(Color.BLACK);
        int padding = Math.round(8 * density());
        infoWindow.setPadding(padding, padding, padding, padding);
        infoWindow.setVisibility(View.GONE);
        infoWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                map.onInfoWindowClicked();
            }
        });
        addView(infoWindow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    float density() {
        return getResources().getDisplayMetrics().density;
    }

    /**
     * Restores the camera kept by onSaveInstanceState.
     */
    public void onCreate(Bundle savedInstanceState) {
        destroyed = false;
        if (savedInstanceState != null) {
            double[] camera = savedInstanceState.getDoubleArray(CAMERA_KEY);
            if (camera != null && camera.length == 3) {
                // Only target and zoom are kept, so tilt and bearing come back as 0, while Google
                // Maps keeps the whole camera position.
                map.setCameraPosition(new CameraPosition(new LatLng(camera[0], camera[1]), (float) camera[2], 0f, 0f));
            }
        }
    }

    /**
     * Empty here, as are onPause and onLowMemory; the Google Maps view acts on each of these
     * lifecycle calls.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * A map callback still pending is dropped.
     */
    public void onDestroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        removeCallbacks(startDrag);
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = map.getCameraPosition();
        outState.putDoubleArray(CAMERA_KEY, new double[]{camera.target.latitude, camera.target.longitude, camera.zoom});
    }

    /**
     * The callback receives the map on the main looper.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    callback.onMapReady(map);
                }
            }
        });
    }

    void onMapChanged() {
        if (infoWindow.getVisibility() == View.VISIBLE) {
            requestLayout();
        }
        invalidate();
    }

    void showInfoWindow(Marker marker) {
        String snippet = marker.getSnippet();
        infoWindow.setText(snippet != null ? marker.getTitle() + "\n" + snippet : marker.getTitle());
        infoWindow.setVisibility(View.VISIBLE);
        infoWindow.bringToFront();
        requestLayout();
        invalidate();
    }

    void hideInfoWindow() {
        infoWindow.setVisibility(View.GONE);
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Marker marker = map.infoWindowMarker();
        if (marker != null && infoWindow.getVisibility() == View.VISIBLE) {
            float[] point = map.toScreen(marker.getPosition());
            int width = infoWindow.getMeasuredWidth();
            int height = infoWindow.getMeasuredHeight();
            int x = Math.round(point[0] - width / 2f);
            int y = Math.round(point[1] - height - 12 * density());
            infoWindow.layout(x, y, x + width, y + height);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Fills a plain background and draws each marker as a circle; no map tiles, marker icons
        // or my-location layer are drawn, unlike Google Maps.
        canvas.drawColor(0xFFE5E3DF);
        float radius = 8 * density();
        for (Marker marker : map.markers()) {
            float[] point = map.toScreen(marker.getPosition());
            canvas.drawCircle(point[0], point[1], radius, markerFill);
            canvas.drawCircle(point[0], point[1], radius, markerStroke);
        }
        super.onDraw(canvas);
    }

    /**
     * A tap on a marker opens its info window and a tap elsewhere closes it. A long press on a
     * draggable marker starts a drag. Otherwise a move pans the map.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Only one-finger pans, taps and long-press drags are handled; pinch and double-tap zoom,
        // tilt and rotate, which Google Maps supports, do nothing here.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                lastX = x;
                lastY = y;
                moved = false;
                draggedMarker = null;
                touchedMarker = map.markerAt(x, y, 24 * density());
                if (touchedMarker != null && touchedMarker.isDraggable()) {
                    postDelayed(startDrag, ViewConfiguration.getLongPressTimeout());
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (draggedMarker != null) {
                    map.onDrag(draggedMarker, x, y);
                } else {
                    if (!moved && Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        moved = true;
                        removeCallbacks(startDrag);
                    }
                    if (moved) {
                        map.panBy(lastX - x, lastY - y);
                    }
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                removeCallbacks(startDrag);
                if (draggedMarker != null) {
                    map.onDragEnd(draggedMarker);
                    draggedMarker = null;
                } else if (!moved) {
                    if (touchedMarker != null) {
                        touchedMarker.showInfoWindow();
                    } else {
                        map.hideInfoWindow();
                    }
                    performClick();
                }
                touchedMarker = null;
                return true;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(startDrag);
                if (draggedMarker != null) {
                    map.onDragEnd(draggedMarker);
                    draggedMarker = null;
                }
                touchedMarker = null;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
