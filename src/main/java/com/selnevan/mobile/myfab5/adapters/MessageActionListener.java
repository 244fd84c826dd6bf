/*
 * Row tap callbacks that MessageViewHolder forwards, one per tappable area.
 */
package com.selnevan.mobile.myfab5.adapters;

public interface MessageActionListener {
    void onUserClicked();
    void onMessageClicked();
    void onPhotoClicked();
}
