/*
 * Lists users either with follow buttons or, in selection mode, with checkboxes, plus a single
 * loading row while the inherited enabled flag is true. In selection mode every user passed in
 * starts selected. UserRowClickListener then adds to or removes from selectedUsers as boxes
 * change, and bind reads the set to restore each checkbox. Each bound row gets a
 * UserRowClickListener that passes row events to the stored listener, which must be a
 * UserListListener. The signed-in user is fetched when holders are created and is used at bind
 * time to hide the follow button on that user's own row.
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
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashSet;

public class UserListAdapter extends BaseRecyclerAdapter {

    private final boolean selectionMode;
    private User currentUser;
    /**
     * A HashSet, so membership relies on User's equals and hashCode; package-visible for
     * UserRowClickListener.
     */
    HashSet<User> selectedUsers = new HashSet<>();
    /**
     * Rows map by position onto this list exactly as it was passed in; the constructor stores the
     * reference, not a copy.
     */
    private ArrayList<User> users;

    public UserListAdapter(ArrayList<User> searchResults, boolean selectionMode) {
        this.selectionMode = selectionMode;
        this.users = searchResults;
        if (this.selectionMode) selectedUsers.addAll(searchResults);
    }

    public UserRowViewHolder createRowViewHolder(ViewGroup viewGroup, int viewType) {
        context = viewGroup.getContext();
        // Refreshed on every holder creation; bind compares each row's user with it.
        currentUser = ModelHelper.getSignedInUser(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.fragment_loading, viewGroup, false);
                break;
            case 1:
                view = inflater.inflate(R.layout.fragment_user_list_row, viewGroup, false);
                break;
            default:
                view = inflater.inflate(R.layout.fragment_business_activity_view_row, viewGroup, false);
        }
        return new UserRowViewHolder(view, viewType, selectionMode);
    }

    public void refreshUser(User user) {
        for (int i = 0; i < users.size(); i++) {
            // Stops at the first match, so only one row is refreshed even if the same user appears
            // twice.
            if (user.equals(users.get(i))) {
                notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void setItemsEnabled(boolean enabled) {
        // Only stores the flag; no change notification is issued here.
        this.enabled = enabled;
    }

    @Override
    protected ContentListener getListener() {
        return getUserListListener();
    }

    protected UserListListener getUserListListener() {
        return (UserListListener) super.getListener();
    }

    public void setListener(UserListListener listener) {
        this.listener = listener;
    }

    public void bindUserViewHolder(UserRowViewHolder viewHolder, int position) {
        switch (getItemViewType(position)) {
            case 1:
                final User result = users.get(position);

                // Set on every bind because a recycled checkbox keeps its previous state.
                viewHolder.checkbox.setChecked(selectedUsers.contains(result));

                viewHolder.userName.setText(result.getFormattedUserName());
                // An error from the full-name lookup goes to ModelHelper.handleError and leaves
                // the old text, so the rest of the row still binds.
                try {
                    viewHolder.fullName.setText(result.getFullName());
                } catch (Exception e) {
                    ModelHelper.handleError(e);
                }

                // If starting the load throws, the placeholder image is loaded instead.
                try {
                    Picasso.with(context)
                            .load(result.getProfilePicture())
                            .fit()
                            .centerCrop()
                            .into(viewHolder.profilePicture);
                } catch (Exception e) {
                    Picasso.with(context)
                            .load(R.drawable.image_placeholder)
                            .fit()
                            .centerCrop()
                            .into(viewHolder.profilePicture);
                }

                // don't need to show these in selection mode
                if (!selectionMode) {
                    // Clears the spinner a follow tap may have shown; refreshUser leads back here
                    // once the follow state changes.
                    viewHolder.progressBar.setVisibility(View.GONE);
                    if (result.equals(currentUser)) {
                        viewHolder.followToggle.setVisibility(View.GONE);
                    } else {
                        // Following shows a filled button with a check icon and white text; not
                        // following shows a hollow button with an add icon and primary-colour
                        // text.
                        if (result.isFollowing()) {
                            viewHolder.followToggle.setVisibility(View.VISIBLE);
                            viewHolder.followToggle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_white_24dp, 0, 0, 0);
                            viewHolder.followToggle.setBackgroundResource(R.drawable.bg_rounded_rectangle_primary);
                            viewHolder.followToggle.setText(R.string.following);
                            viewHolder.followToggle.setTextColor(ContextCompat.getColor(context, R.color.white));
                        } else {
                            viewHolder.followToggle.setVisibility(View.VISIBLE);
                            viewHolder.followToggle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_teal_400_24dp, 0, 0, 0);
                            viewHolder.followToggle.setBackgroundResource(R.drawable.bg_rounded_rectangle_primary_hollow);
                            viewHolder.followToggle.setText(R.string.follow);
                            viewHolder.followToggle.setTextColor(ContextCompat.getColor(context, R.color.primary));
                        }
                    }
                }

                viewHolder.actionListener = new UserRowClickListener(this, result);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // While enabled, the single loading row is type 0; otherwise every row is a user row.
        return enabled ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRowViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindUserViewHolder((UserRowViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // Once loading ends, an empty list shows no rows.
        return enabled ? 1 : users.size();
    }
}
