/*
 * Holds the views of one comment row and turns its clicks into CommentRowCallback calls. Type 1
 * (own) rows look up message, time and photo views, type 2 rows also look up the profile picture
 * and listen for taps on it, and type 0 looks up nothing. The adapter replaces callbacks on every
 * bind, so events reach the comment currently shown.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnevan.mobile.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    int viewType;
    TextView timeStamp, messageText;
    CircleImageView profilePicture;
    ImageView photo;
    CommentRowCallback callbacks;
    RelativeLayout container;
    final boolean editable;

    public CommentViewHolder(final View view, int viewType, boolean editable) {
        super(view);
        this.editable = editable;
        switch (viewType) {
            case 0:
                this.viewType = 0;
                break;
            case 1:
                this.viewType = 1;
                // The layout root must be a RelativeLayout, since the adapter changes its margins.
                container = (RelativeLayout) view;
                messageText = (TextView) view.findViewById(R.id.message_text);
                timeStamp = (TextView) view.findViewById(R.id.time_stamp);
                photo = (ImageView) view.findViewById(R.id.photo);

                // Long presses are registered only on the view with id parent, the one onLongClick
                // handles.
                view.findViewById(R.id.parent).setOnLongClickListener(this);
                break;
            case 2:
                this.viewType = 2;
                container = (RelativeLayout) view;
                profilePicture = (CircleImageView) view.findViewById(R.id.profile_picture);
                messageText = (TextView) view.findViewById(R.id.message_text);
                timeStamp = (TextView) view.findViewById(R.id.time_stamp);
                photo = (ImageView) view.findViewById(R.id.photo);

                view.findViewById(R.id.parent).setOnLongClickListener(this);
                profilePicture.setOnClickListener(this);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the profile picture is registered for clicks, so every click here is a profile tap.
        callbacks.onProfileClicked();
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.parent:
                // Returning true consumes the long press.
                callbacks.onMessageLongClicked();
                return true;
            default:
                return false;
        }
    }

}
