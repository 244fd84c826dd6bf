/*
 * Feeds a RecyclerView with notifications, drawing each row from the message the notification
 * carries. getItemViewType takes the type code from Message.messageType on that message, and
 * onCreateViewHolder inflates the loading layout for 0 and the community row layout otherwise.
 * bindViewHolder sets the icon colors, the read or unread look, the text, the time, the profile
 * picture and the thumbnail. Each bound row gets a NotificationRowClickListener that passes taps
 * to the NotificationActionContract held in the base adapter. While enabled is set, only one
 * loading row is shown.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.fragments.BaseRecyclerAdapter;
import com.selnevan.mobile.corecomponents.fragments.ContentListener;
import com.selnevan.mobile.corecomponents.model.Notification;
import com.selnevan.mobile.corecomponents.model.message.Message;
import com.selnevan.mobile.corecomponents.model.photo.Photo;
import com.selnevan.mobile.corecomponents.transform.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NotificationAdapter extends BaseRecyclerAdapter {

    public static final String TAG = NotificationAdapter.class.getSimpleName();
    /**
     * When not enabled there is one row per notification, and the row position is used directly as
     * the index.
     */
    private ArrayList<Notification> notifications;

    public NotificationAdapter(ArrayList<Notification> notifications) {
        this.notifications = notifications;
    }

    public NotificationViewHolder createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View v;
        switch (viewType) {
            case 0:
                v = LayoutInflater.from(context).inflate(R.layout.fragment_loading, parent, false);
                break;
            default:
                v = LayoutInflater.from(context).inflate(R.layout.fragment_community_activity_row, parent, false);
                break;
        }

        return new NotificationViewHolder(v, viewType);
    }

    protected NotificationActionContract getNotificationListener() {
        return (NotificationActionContract) super.getListener();
    }

    @Override
    protected ContentListener getListener() {
        return getNotificationListener();
    }

    public void setListener(NotificationActionContract listener) {
        this.listener = listener;
    }

    public void bindViewHolder(NotificationViewHolder holder, int position) {
        // Switches on the holder's type instead of the position; this is the same code, because
        // RecyclerView reuses a holder only for its own view type.
        switch (holder.viewType) {
            case 0:
                break;
            default:
            switch (holder.viewType) {
                // For example codes 24 and 25 get the photo background with the camera icon; codes
                // not listed keep the layout's own backgrounds.
                case 10:
                case 18:
                    holder.circleView.setBackgroundResource(R.drawable.bg_circle_accent);
                    holder.icon.setBackgroundResource(R.drawable.ic_local_restaurant_white_24dp);
                    break;
                case 11:
                case 15:
                case 16:
                    holder.circleView.setBackgroundResource(R.drawable.bg_circle_accent);
                    holder.icon.setBackgroundResource(R.drawable.ic_person_white_24dp);
                    break;
                case 12:
                    holder.circleView.setBackgroundResource(R.drawable.bg_circle_accent);
                    holder.icon.setBackgroundResource(R.drawable.ic_five_logo);
                    break;
                case 13:
                case 14:
                    holder.circleView.setBackgroundResource(R.drawable.bg_circle_primary);
                    holder.icon.setBackgroundResource(R.drawable.ic_format_list_numbered_white_24dp);
                    break;
                case 17:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                case 26:
                    holder.circleView.setBackgroundResource(R.drawable.bg_circle_instagram_blue);
                    holder.icon.setBackgroundResource(R.drawable.ic_bucket_list_white_24dp);
                    break;
                case 24:
                case 25:
                    holder.circleView.setBackgroundResource(R.drawable.bg_photo_activity);
                    holder.icon.setBackgroundResource(R.drawable.ic_camera_alt_white_24dp);
                    break;
            }

            Notification notification = notifications.get(position);
            Message message = notification.getMessage();

            // Read notifications get the off-white inner circle and card, and unread ones a
            // transparent inner circle over a primary_40 card. Both branches set both views, so a
            // reused holder never keeps the previous look.
            if (notification.isRead()) {
                holder.innerCircle.setBackgroundResource(R.drawable.bg_circle_off_white);
                holder.container.setCardBackgroundColor(ContextCompat.getColor(context, R.color.off_white));
            } else {
                holder.innerCircle.setBackgroundResource(R.drawable.bg_circle_transparent);
                holder.container.setCardBackgroundColor(ContextCompat.getColor(context, R.color.primary_40));
            }

            String messageText = message.getText();
            String timeText = ModelHelper.timeAgo(message.getDate());

            holder.messageText.setText(messageText);
            holder.timeStamp.setText(timeText);

            // With loadingMore set, both images are cleared and no Picasso request starts; the
            // photo keeps whatever visibility the holder already had.
            if (loadingMore) {
                holder.photo.setImageBitmap(null);
                holder.profilePicture.setImageBitmap(null);
            } else {
                // A NullPointerException while reading the picture, for example when the message
                // has no user, falls back to no_image_placeholder.
                try {
                    Picasso.with(context)
                            .load(message.getUser().getProfilePicture())
                            .placeholder(R.drawable.image_placeholder)
                            .fit()
                            .centerCrop()
                            .into(holder.profilePicture);
                } catch (NullPointerException e) {
                    Picasso.with(context)
                            .load(R.drawable.no_image_placeholder)
                            .fit()
                            .centerCrop()
                            .into(holder.profilePicture);
                }

                Photo photo = Message.getPhotoFromClassInstance(message);

                // The thumbnail is loaded with its corners rounded by the quarter_margin
                // dimension. Visibility is set in both branches because holders are reused.
                if (photo != null && photo.getImages().getThumbnail() != null) {
                    Picasso.with(context)
                            .load(photo.getImages().getThumbnail())
                            .placeholder(R.drawable.image_placeholder)
                            .fit()
                            .centerCrop()
                            .transform(new RoundedTransformation(context.getResources().getDimensionPixelSize(R.dimen.quarter_margin), 0))
                            .into(holder.photo);
                    holder.photo.setVisibility(View.VISIBLE);
                } else {
                    holder.photo.setVisibility(View.GONE);
                }
            }

            // A fresh listener on every bind ties the row's taps to its current message.
            holder.rowListener = new NotificationRowClickListener(this, message);
            break;
        }
    }

    @Override
    public int getItemCount() {
        // enabled gives one loading row; otherwise the row count is the notification count, which
        // is zero for an empty list.
        return enabled ? 1 : notifications.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Agrees with getItemCount: when enabled, position 0 is type 0; otherwise the type is the
        // code of the notification's message, which picks the icon in bindViewHolder.
        return enabled ? 0 : Message.messageType(notifications.get(position).getMessage());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((NotificationViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
