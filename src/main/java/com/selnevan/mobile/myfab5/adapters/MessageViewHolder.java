/*
 * Holds the views of one activity row and maps taps on them, by view id, to the row's
 * MessageActionListener. The loading type 0 keeps no view references. Any other type looks up the
 * row's views and registers itself as their click listener. ActivityAdapter reads the type to
 * choose icons and sets actionListener on every bind.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevan.mobile.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class MessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * The view type this holder was created for, equal to the adapter's view type for any
     * non-loading row.
     */
    int type;

    CircleImageView profileImage;
    CircleImageView iconImage;
    CircleImageView circleView;
    TextView messageText;
    TextView timeStampText;
    ImageView photoImage;

    MessageActionListener actionListener;

    public MessageViewHolder(View view, int type) {
        super(view);
        switch (type) {
            case 0:
                this.type = 0;
                break;
            default:
                this.type = 10;
                profileImage = (CircleImageView) view.findViewById(R.id.profile_picture);
                iconImage = (CircleImageView) view.findViewById(R.id.icon);
                circleView = (CircleImageView) view.findViewById(R.id.circleView);
                messageText = (TextView) view.findViewById(R.id.message_text);
                timeStampText = (TextView) view.findViewById(R.id.time_stamp);
                photoImage = (ImageView) view.findViewById(R.id.photo);

                profileImage.setOnClickListener(this);
                iconImage.setOnClickListener(this);
                messageText.setOnClickListener(this);
                timeStampText.setOnClickListener(this);
                photoImage.setOnClickListener(this);
                // The root view is registered too, so taps outside the child views also reach
                // onClick.
                view.setOnClickListener(this);

                this.type = type;
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // A tap on the icon matches no case and does nothing; actionListener must already be set
        // by binding when any other case runs.
        switch (view.getId()) {
            case R.id.profile_picture:
                actionListener.onUserClicked();
                break;
            case R.id.container:
            case R.id.message_text:
            case R.id.time_stamp:
                actionListener.onMessageClicked();
                break;
            case R.id.photo:
                actionListener.onPhotoClicked();
                break;
        }
    }
}
