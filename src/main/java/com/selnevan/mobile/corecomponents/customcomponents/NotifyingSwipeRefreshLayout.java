/*
 * Reports swipe gestures to a LoadingCallback while returning the superclass's touch result
 * unchanged. Each move that the superclass consumes calls onLoadStarted, and each up or cancel
 * calls onLoadFinished.
 */
package com.selnevan.mobile.corecomponents.customcomponents;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NotifyingSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * Must be set before touch events arrive, because onTouchEvent calls it without a null check.
     */
    private LoadingCallback swipeListener;

    public NotifyingSwipeRefreshLayout(Context context)
    {
        super(context);
    }

    public NotifyingSwipeRefreshLayout(Context context,AttributeSet attrs)
    {
        super(context,attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        boolean result = super.onTouchEvent(ev);
        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_MOVE:
                // Fires on every consumed move, so onLoadStarted repeats many times during one
                // drag.
                if (result) {
                    swipeListener.onLoadStarted();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                swipeListener.onLoadFinished();
                break;
        }
        return result;
    }

    public void setOnSwipeListener(LoadingCallback swipeListener)
    {
        this.swipeListener = swipeListener;
    }
}
