/*
 * Gesture callbacks for a collection row's wrapper view. A confirmed single tap becomes a click on
 * the nested grid child under the touch point; long presses add nothing beyond the default
 * behaviour.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class GestureListener extends GestureDetector.SimpleOnGestureListener {

    RecyclerView recyclerView;

    GestureListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
    }

    // Forwards a tap to the child view under the touch point.
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null) {
            child.performClick();
        }
        // Returns the superclass result whether or not a child was clicked; if no child is under
        // the point, nothing is clicked.
        return super.onSingleTapConfirmed(e);
    }
}
