/*
 * Holds a user row with a profile picture, names and a delete button. Only view type 0 looks up
 * these views, so for any other type every view field stays null. No click handling is set up
 * here.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnevan.mobile.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class UserViewHolder extends RecyclerView.ViewHolder {

    int viewType;
    CircleImageView profilePicture;
    TextView fullName, userName;
    ImageButton deleteButton;

    public UserViewHolder(final View view, int viewType) {
        super(view);
        switch (viewType) {
            case 0:
                this.viewType = 0;
                profilePicture = (CircleImageView) view.findViewById(R.id.profile_picture);
                userName = (TextView) view.findViewById(R.id.user_name);
                fullName = (TextView) view.findViewById(R.id.full_name);
                deleteButton = (ImageButton) view.findViewById(R.id.delete);
                break;
        }
    }
}
