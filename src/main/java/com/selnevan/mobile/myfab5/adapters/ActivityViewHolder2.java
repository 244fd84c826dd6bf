/*
 * Holds the views of one activity row and turns taps on them into ActivityRowListener calls. The
 * adapter creates it with the row's type code and sets rowListener again on every bind; onClick
 * picks the callback from the id of the tapped view.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevan.mobile.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityViewHolder2 extends RecyclerView.ViewHolder implements View.OnClickListener {

    CircleImageView icon;
    CircleImageView circleView;
    TextView messageText;
    TextView timeStamp;
    ImageView photo;
    ActivityRowListener rowListener;

    public int viewType;

    public ActivityViewHolder2(View view, int viewType) {
        super(view);

        // Type 0 is the loading layout, so every view field and rowListener stays null and no
        // click listeners are attached.
        switch (viewType) {
            case 0:
                this.viewType = 0;
                break;
            default:
                this.viewType = viewType;
                icon = (CircleImageView) view.findViewById(R.id.icon);
                circleView = (CircleImageView) view.findViewById(R.id.circleView);
                messageText = (TextView) view.findViewById(R.id.message_text);
                timeStamp = (TextView) view.findViewById(R.id.time_stamp);
                photo = (ImageView) view.findViewById(R.id.photo);
                // The icon, text, time stamp, root view and photo all share this listener.
                icon.setOnClickListener(this);
                // findViewById returns null when the layout has no view with this id, so the photo
                // listener is attached only when the view exists.
                if (photo != null) {
                    photo.setOnClickListener(this);
                }
                messageText.setOnClickListener(this);
                timeStamp.setOnClickListener(this);
                view.setOnClickListener(this);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Taps on the time stamp, the message text or a view with the container id open the
        // message, and taps on the photo open the photo; any other id is ignored.
        switch (v.getId()) {
            case R.id.time_stamp:
            case R.id.container:
            case R.id.message_text:
                rowListener.onMessageClick();
                break;
            case R.id.photo:
                rowListener.onPhotoClick();
                break;
        }
    }
}
