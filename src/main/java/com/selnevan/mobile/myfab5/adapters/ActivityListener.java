/*
 * Callbacks that message rows use to ask their host to show photos from a start index, open a
 * message, or open a user.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.fragments.ContentListener;
import com.selnevan.mobile.corecomponents.model.message.Message;
import com.selnevan.mobile.corecomponents.model.photo.Photo;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;

import java.util.ArrayList;

public interface ActivityListener extends ContentListener {
    void showPhotos(int startPosition, ArrayList<Photo> photos);
    void openMessage(Message message);
    void openUser(User user);
}
