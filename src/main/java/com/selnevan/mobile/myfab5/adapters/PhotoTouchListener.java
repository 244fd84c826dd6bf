/*
 * Feeds every touch on a collection row's wrapper view to a gesture detector and reports it as
 * handled. The wrapper's own click handling therefore does not run, and the detector decides what
 * a touch does.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.support.v4.view.GestureDetectorCompat;
import android.view.MotionEvent;
import android.view.View;

class PhotoTouchListener implements View.OnTouchListener {

    final CollectionViewHolder holder;
    final GestureDetectorCompat gestureDetector;

    PhotoTouchListener(CollectionViewHolder holder, GestureDetectorCompat gestureDetector) {
        this.holder = holder;
        this.gestureDetector = gestureDetector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
