/*
 * Tap callbacks that NotificationViewHolder calls for the profile picture, the row and the photo.
 */
package com.selnevan.mobile.myfab5.adapters;

public interface NotificationRowListener {
    void onProfileClick();
    void onMessageClick();
    void onPhotoClick();
}
