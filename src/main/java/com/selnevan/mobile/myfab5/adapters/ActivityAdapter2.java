/*
 * Feeds a RecyclerView with messages, one row per message, and colors each row's icon by the
 * message's type code. getItemViewType gets that code from Message.messageType, onCreateViewHolder
 * inflates the loading layout for type 0 and the activity row layout for any other code, and
 * bindViewHolder fills in the text, the relative time and the thumbnail. Each bound row gets an
 * ActivityRowClickListener, which passes taps to the ActivityListener2 stored in the base adapter.
 * While the inherited enabled flag is set, the list shows only one loading row. The inherited
 * context field is set in createHolder and read during binding and by the click listeners.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.fragments.BaseRecyclerAdapter;
import com.selnevan.mobile.corecomponents.fragments.ContentListener;
import com.selnevan.mobile.corecomponents.model.message.Message;
import com.selnevan.mobile.corecomponents.model.photo.Photo;
import com.selnevan.mobile.corecomponents.transform.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ActivityAdapter2 extends BaseRecyclerAdapter {

    public static final String TAG = ActivityAdapter2.class.getSimpleName();
    /**
     * Holds Parcelable values, but every non-loading position is cast to Message, so only Message
     * instances can be stored here.
     */
    ArrayList<Parcelable> items;

    public ActivityAdapter2(ArrayList<Parcelable> items) {
        this.items = items;
    }

    /**
     * Caches the parent's context in the inherited field for the bind step and the click
     * listeners; type 0 gets the loading layout and every other code shares the same row layout.
     */
    public ActivityViewHolder2 createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View v;
        switch (viewType) {
            case 0:
                v = LayoutInflater.from(context).inflate(R.layout.fragment_loading, parent, false);
                break;
            default:
                v = LayoutInflater.from(context).inflate(R.layout.fragment_profile_activity_row, parent, false);
                break;
        }

        return new ActivityViewHolder2(v, viewType);
    }

    /**
     * Casts the inherited listener, which only works if it was set through setListener below; a
     * listener of another type would throw a ClassCastException here.
     */
    protected ActivityListener2 getActivityListener() {
        return (ActivityListener2) super.getListener();
    }

    @Override
    protected ContentListener getListener() {
        return getActivityListener();
    }

    public void setListener(ActivityListener2 listener) {
        this.listener = listener;
    }

    public void bindViewHolder(ActivityViewHolder2 holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                break;
            default:
                // Holders are created per view type, so holder.viewType equals the current
                // message's code; for example code 15 gets the accent circle with the person icon,
                // and codes not listed keep the backgrounds of the inflated layout.
                switch (holder.viewType) {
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

                Message message = (Message) items.get(position);

                String messageText = message.getText();
                String timeText = ModelHelper.timeAgo(message.getDate());

                holder.messageText.setText(messageText);
                holder.timeStamp.setText(timeText);

                Photo photo = Message.getPhotoFromClassInstance(message);

                // Visibility is set in both branches because holders are reused, and a row without
                // a thumbnail would otherwise still show the previous message's image.
                if (photo != null && photo.getImages().getThumbnail() != null) {
                    // While loadingMore is set, the image is cleared instead of loaded, so no
                    // Picasso request starts for this row.
                    if (loadingMore) {
                        holder.photo.setImageBitmap(null);
                    } else {
                        // Picasso fits and center-crops the thumbnail, rounds its corners by the
                        // quarter_margin dimension in pixels and shows image_placeholder until the
                        // image arrives.
                        Picasso.with(context)
                                .load(photo.getImages().getThumbnail())
                                .placeholder(R.drawable.image_placeholder)
                                .fit()
                                .centerCrop()
                                .transform(new RoundedTransformation(context.getResources().getDimensionPixelSize(R.dimen.quarter_margin), 0))
                                .into(holder.photo);
                    }
                    holder.photo.setVisibility(View.VISIBLE);
                } else {
                    holder.photo.setVisibility(View.GONE);
                }

                // A new listener on every bind ties the row's taps to the message shown now, not
                // to one bound earlier to this recycled holder.
                holder.rowListener = new ActivityRowClickListener(this, message);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // When enabled, there is one loading row; otherwise there is one row per item, so an empty
        // list shows nothing.
        return enabled ? 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with getItemCount: when enabled, the only position, 0, gets type 0.
        return enabled ? 0 : Message.messageType((Message) items.get(position));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ActivityViewHolder2) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
