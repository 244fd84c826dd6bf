/*
 * A RecyclerView whose scrollTo does nothing and whose stopScroll swallows a NullPointerException
 * thrown by the superclass. Callers can therefore invoke either method without moving the list to
 * an absolute position and without the stop call failing.
 */
package com.selnevan.mobile.corecomponents.customcomponents;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class CustomRecyclerView extends RecyclerView {

    public static final String TAG = CustomRecyclerView.class.getSimpleName();

    public CustomRecyclerView(Context context)
    {
        super(context);
    }

    public CustomRecyclerView(Context context,AttributeSet attrs)
    {
        super(context,attrs);
    }

    public CustomRecyclerView(Context context,AttributeSet attrs,int defStyle)
    {
        super(context,attrs,defStyle);
    }

    @Override
    public void scrollTo(int x,int y)
    {
        // Intentionally ignored.
    }

    @Override
    public void stopScroll() {
        try {
            super.stopScroll();
        } catch (NullPointerException e) {
            // Swallowed on purpose.
        }
    }
}
