/*
 * Feeds a RecyclerView of activity messages. It shows one loading row while the inherited enabled
 * flag is set, and one row per message otherwise. Each row's view type comes from
 * Message.messageType, and that same number picks the layout in createMessageViewHolder, is kept
 * on MessageViewHolder, and picks the icon and circle colour in bindMessageViewHolder. Binding
 * fills the text, loads the profile and photo images with Picasso, and attaches a
 * MessageActionHandler so taps reach the ActivityListener. The context captured when a holder is
 * created is shared with binding and with the handlers.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.fragments.BaseRecyclerAdapter;
import com.selnevan.mobile.corecomponents.fragments.ContentListener;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.model.message.Message;
import com.selnevan.mobile.corecomponents.model.photo.Photo;
import com.selnevan.mobile.corecomponents.transform.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ActivityAdapter extends BaseRecyclerAdapter {

    /**
     * The caller's list, held by reference. Its elements are cast to Message when types are
     * computed and rows are bound, so it must hold only Message instances.
     */
    private ArrayList<Parcelable> messages;

    public ActivityAdapter(ArrayList<Parcelable> messages) {
        this.messages = messages;
    }

    /**
     * Stores the parent's context in the inherited context field, which binding and
     * MessageActionHandler read later, so a holder must be created before any bind. Type 0 gets
     * the loading layout and every other type shares the message row layout.
     */
    public MessageViewHolder createMessageViewHolder(ViewGroup parent, int type) {
        context = parent.getContext();
        View view;
        switch (type) {
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.fragment_loading, parent, false);
                break;
            default:
                view = LayoutInflater.from(context).inflate(R.layout.fragment_community_activity_row, parent, false);
                break;
        }
        return new MessageViewHolder(view, type);
    }

    /**
     * The listener must be an ActivityListener because getActivityListener casts the inherited
     * listener to that type.
     */
    public void setListener(ActivityListener listener) {
        this.listener = listener;
    }

    public void bindMessageViewHolder(MessageViewHolder holder, int position) {
        switch (holder.type) {
            // Type 0 is the loading row and has no views to fill.
            case 0:
                break;
            default:
                //Set icons and background
                switch (holder.type) {
                    case 10:
                    case 18:
                        holder.circleView.setBackgroundResource(R.drawable.bg_circle_accent);
                        holder.iconImage.setBackgroundResource(R.drawable.ic_local_restaurant_white_24dp);
                        break;
                    case 11:
                    case 15:
                    case 16:
                        holder.circleView.setBackgroundResource(R.drawable.bg_circle_accent);
                        holder.iconImage.setBackgroundResource(R.drawable.ic_person_white_24dp);
                        break;
                    case 12:
                        holder.circleView.setBackgroundResource(R.drawable.bg_circle_accent);
                        holder.iconImage.setBackgroundResource(R.drawable.ic_five_logo);
                        break;
                    case 13:
                    case 14:
                        holder.circleView.setBackgroundResource(R.drawable.bg_circle_primary);
                        holder.iconImage.setBackgroundResource(R.drawable.ic_format_list_numbered_white_24dp);
                        break;
                    case 17:
                    case 19:
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                    case 26:
                        holder.circleView.setBackgroundResource(R.drawable.bg_circle_instagram_blue);
                        holder.iconImage.setBackgroundResource(R.drawable.ic_bucket_list_white_24dp);
                        break;
                    case 24:
                    case 25:
                        holder.circleView.setBackgroundResource(R.drawable.bg_photo_activity);
                        holder.iconImage.setBackgroundResource(R.drawable.ic_camera_alt_white_24dp);
                        break;
                }

                Message message = (Message) messages.get(position);
                String messageText = message.getText();
                String dateText = ModelHelper.timeAgo(message.getDate());

                holder.messageText.setText(messageText);
                holder.timeStampText.setText(dateText);

                // While more items load, both images are cleared and no Picasso request starts,
                // but the message text and time are still set.
                if (loadingMore) {
                    holder.photoImage.setImageBitmap(null);
                    holder.profileImage.setImageBitmap(null);
                } else {
                    // A NullPointerException, for instance from a message whose user is null,
                    // falls back to the no-image placeholder.
                    try {
                        Picasso.with(context)
                                .load(message.getUser().getProfilePicture())
                                .placeholder(R.drawable.image_placeholder)
                                .fit()
                                .centerCrop().into(holder.profileImage);
                    } catch (NullPointerException e) {
                        Picasso.with(context)
                                .load(R.drawable.no_image_placeholder)
                                .fit()
                                .centerCrop().into(holder.profileImage);
                    }

                    Photo photo = Message.getPhotoFromClassInstance(message);
                    // The photo view is shown only when the message carries a photo with a
                    // thumbnail; otherwise it is set to GONE so the row takes no space for it.
                    if (photo != null && photo.getImages().getThumbnail() != null) {
                        Picasso.with(context).load(photo.getImages().getThumbnail())
                                .placeholder(R.drawable.image_placeholder)
                                .fit()
                                .centerCrop()
                                .transform(new RoundedTransformation(context.getResources().getDimensionPixelSize(R.dimen.quarter_margin), 0))
                                .into(holder.photoImage);
                        holder.photoImage.setVisibility(View.VISIBLE);
                    } else {
                        holder.photoImage.setVisibility(View.GONE);
                    }
                }

                // A new handler on each bind ties clicks to the message now at this position, so a
                // recycled holder never acts on its previous message.
                holder.actionListener = new MessageActionHandler(this, message);
                break;
        }
    }

    @Override
    protected ContentListener getListener() {
        // Routes the base class's listener lookup through the typed accessor.
        return getActivityListener();
    }

    protected ActivityListener getActivityListener() {
        // Throws ClassCastException if the stored listener is not an ActivityListener.
        return (ActivityListener) super.getListener();
    }

    @Override
    public int getItemCount() {
        // While loading, exactly one row shows whatever the list size; for example, 7 messages
        // give 1 row while enabled and 7 rows after.
        return enabled ? 1 : messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 while loading; otherwise the value from Message.messageType, which must not be 0
        // for a real message or the row would get the loading layout and no content.
        return enabled ? 0 : Message.messageType((Message) messages.get(position));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only builds MessageViewHolder instances.
        bindMessageViewHolder((MessageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMessageViewHolder(parent, viewType);
    }
}
