/*
 * Row-level tap callbacks that ActivityViewHolder2 calls from its click handler.
 */
package com.selnevan.mobile.myfab5.adapters;

public interface ActivityRowListener {
    void onMessageClick();
    void onPhotoClick();
}
