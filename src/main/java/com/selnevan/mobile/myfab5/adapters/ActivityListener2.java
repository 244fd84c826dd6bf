/*
 * Callbacks that the host of ActivityAdapter2 supplies, on top of ContentListener, to handle taps
 * on a message row or on its photo.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.fragments.ContentListener;
import com.selnevan.mobile.corecomponents.model.message.Message;
import com.selnevan.mobile.corecomponents.model.photo.Photo;

import java.util.ArrayList;

public interface ActivityListener2 extends ContentListener {
    void onPhotoClicked(int index, ArrayList<Photo> photos);
    void onMessageClicked(Message message);
}
