/*
 * Holds the views of one notification row and turns taps on them into NotificationRowListener
 * calls, picking the callback by the tapped view's id. The adapter passes the view type when it
 * creates the holder and replaces rowListener on every bind.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevan.mobile.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class NotificationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    CircleImageView icon;
    CircleImageView profilePicture;
    CircleImageView innerCircle;
    CircleImageView circleView;
    TextView messageText;
    TextView timeStamp;
    ImageView photo;
    CardView container;
    /**
     * Stays null until the first bind.
     */
    NotificationRowListener rowListener;

    int viewType;

    public NotificationViewHolder(View view, int viewType) {
        super(view);

        // Type 0 is the loading layout and looks up no views, so every field stays null and no
        // click listeners are attached.
        switch (viewType) {
            case 0:
                this.viewType = 0;
                break;
            default:
                this.viewType = 10;
                icon = (CircleImageView) view.findViewById(R.id.icon);
                profilePicture = (CircleImageView) view.findViewById(R.id.profile_picture);
                innerCircle = (CircleImageView) view.findViewById(R.id.inner_circle);
                circleView = (CircleImageView) view.findViewById(R.id.circleView);
                container = (CardView) view.findViewById(R.id.container);
                messageText = (TextView) view.findViewById(R.id.message_text);
                timeStamp = (TextView) view.findViewById(R.id.time_stamp);
                photo = (ImageView) view.findViewById(R.id.photo);
                // Only the profile picture, the icon, the photo and the root view get this listener.
                profilePicture.setOnClickListener(this);
                photo.setOnClickListener(this);
                icon.setOnClickListener(this);
                view.setOnClickListener(this);
                // The stored type ends up as the code the adapter gave, and bindViewHolder
                // switches on it to pick the icon and colors.
                this.viewType = viewType;
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // profile_picture calls onProfileClick, container calls onMessageClick and photo calls
        // onPhotoClick; any other id is ignored.
        switch (v.getId()) {
            case R.id.profile_picture:
                rowListener.onProfileClick();
                break;
            case R.id.container:
                rowListener.onMessageClick();
                break;
            case R.id.photo:
                rowListener.onPhotoClick();
                break;
        }
    }
}
