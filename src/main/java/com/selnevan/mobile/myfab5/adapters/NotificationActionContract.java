/*
 * Callbacks that the host of NotificationAdapter supplies for taps on a notification's message,
 * its photo or the profile picture of the message's user.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.fragments.ContentListener;
import com.selnevan.mobile.corecomponents.model.message.Message;
import com.selnevan.mobile.corecomponents.model.photo.Photo;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;

import java.util.ArrayList;

public interface NotificationActionContract extends ContentListener {
    /**
     * The row listener always passes a one-element list with index 0.
     */
    void onPhotoClicked(int index, ArrayList<Photo> photos);
    void onMessageClicked(Message message);
    void onUserClicked(User user);
}
