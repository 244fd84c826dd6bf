/*
 * Shows a list of users in a RecyclerView, one row per user with user name, full name, profile
 * picture and a delete button. The RecyclerView calls onCreateViewHolder and onBindViewHolder,
 * which forward to inflateViewHolder and bindViewHolder. Binding reads from the list passed to the
 * constructor, and getItemCount uses that list's size. A click on a row's delete button goes to a
 * SharedBucketDeleteListener built with this adapter and that row's user, and the
 * UserSelectionListener stored by setCallback is reached through getCallback.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.fragments.BaseRecyclerAdapter;
import com.selnevan.mobile.corecomponents.fragments.ContentListener;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BucketUserAdapter extends BaseRecyclerAdapter {

    public static final String TAG = BucketUserAdapter.class.getSimpleName();
    /**
     * Holds the caller's list by reference, so changes to it affect getItemCount and binding
     * directly once the adapter is notified.
     */
    private ArrayList<User> users;

    public BucketUserAdapter(ArrayList<User> users) {
        this.users = users;
    }

    public UserViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

        // Saves the parent's context in the inherited field so that bindViewHolder can pass it to
        // Picasso.
        context = parent.getContext();
        View v = LayoutInflater.from(context).inflate(R.layout.fragment_bucket_list_add_user_row, parent, false);
        return new UserViewHolder(v, viewType);
    }

    public void setCallback(UserSelectionListener listener) {
        this.listener = listener;
    }

    public void bindViewHolder(UserViewHolder holder, int position) {

        // getItemViewType always returns 0, so only case 0 runs here, and a holder of any other
        // type would be left unbound.
        switch (holder.viewType) {
            case 0: {

                User user = users.get(position);
                holder.userName.setText(user.getFormattedUserName());

                // A failure while building the full name is passed to ModelHelper.handleError
                // instead of ending the bind, so the picture and delete button are still set.
                try {
                    holder.fullName.setText(user.getFirstName() + " " + user.getLastName());
                } catch (Exception e) {
                    ModelHelper.handleError(e);
                }

                // If starting the picture load throws, the placeholder drawable is loaded into the
                // same view instead.
                try {
                    Picasso.with(context).load(user.getProfilePicture()).fit().centerCrop().into(holder.profilePicture);
                } catch (Exception e) {
                    Picasso.with(context).load(R.drawable.image_placeholder).fit().centerCrop().into(holder.profilePicture);
                }

                // A new listener is made on every bind, so a recycled holder deletes the user it
                // currently shows.
                holder.deleteButton.setOnClickListener(new SharedBucketDeleteListener(this, user));
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    protected ContentListener getListener() {
        return getCallback();
    }

    /**
     * Casts the stored listener, which is a UserSelectionListener when it was set through
     * setCallback.
     */
    protected UserSelectionListener getCallback() {
        return (UserSelectionListener) super.getListener();
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row is a user row.
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((UserViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // The int passed here is the view type from getItemViewType, whatever the parameter is
        // called.
        return inflateViewHolder(parent, position);
    }
}
