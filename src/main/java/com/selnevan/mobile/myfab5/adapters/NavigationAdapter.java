/*
 * Feeds the navigation drawer. While the inherited enabled flag is set it shows one loading row;
 * otherwise it shows a profile header at position 0 followed by one row per title. Each title row
 * takes its icon and text color for the selected or unselected state from parallel arrays indexed
 * by position minus one. setUser stores the user and calls hideLoading, and setSelectedIndex
 * rebinds rows to move the highlight. Taps reach NavigationItemClickListener, which reports an
 * index to the NavigationListener.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.fragments.BaseRecyclerAdapter;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;
import com.selnevan.mobile.corecomponents.transform.BlurTransformation;
import com.squareup.picasso.Picasso;

public class NavigationAdapter extends BaseRecyclerAdapter {

    public static final String TAG = NavigationAdapter.class.getSimpleName();
    /**
     * Title i shows at position i+1 and uses icon slot i in both arrays, which hold six entries
     * each.
     */
    private String[] titles;
    private int[] unselectedIcons = new int[]{
            R.drawable.ic_explore_grey_600_24dp,
            R.drawable.ic_person_grey600_24dp,
            R.drawable.ic_notifications_grey600_24dp,
            R.drawable.ic_people_grey600_24dp,
            R.drawable.ic_search_grey600_24dp,
            R.drawable.ic_settings_grey600_24dp
    };
    private int[] selectedIcons = new int[]{
            R.drawable.ic_explore_teal_400_24dp,
            R.drawable.ic_person_teal_400_24dp,
            R.drawable.ic_notifications_teal_400_24dp,
            R.drawable.ic_people_teal_400_24dp,
            R.drawable.ic_search_grey600_24dp,
            R.drawable.ic_settings_grey600_24dp
    };

    /**
     * Zero-based title index, so 0 highlights the row at position 1.
     */
    private int selectedIndex = 0;
    private User user;

    public NavigationAdapter(String[] titles, User user) {
        this.titles = titles;
        this.user = user;
    }

    public DrawerHolder createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.fragment_loading, parent, false);
                break;
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.header, parent, false);
                break;
            default:
                view = LayoutInflater.from(context).inflate(R.layout.fragment_navigation_drawer_row, parent, false);
                break;
        }
        return new DrawerHolder(view, viewType);
    }

    /**
     * bindRow reads the user for the header with no null check, so it must be set before the
     * header binds.
     */
    public void setUser(User user) {
        this.user = user;
        hideLoading();
    }

    public void setListener(final NavigationListener listener) {
        this.listener = listener;
    }

    public void bindRow(DrawerHolder holder, final int position) {
        final int type = getItemViewType(position);
        switch (type) {
            case 0:
                break;
            case 1:
                // Loads the same profile picture twice: once as a 70 by 70 avatar and once as a 50
                // by 25 copy passed through BlurTransformation with 15.0 for the header
                // background.
                Picasso.with(context).load(user.getProfilePicture()).placeholder(R.drawable.image_placeholder).resize(70, 70).into(holder.avatar);
                Picasso.with(context).load(user.getProfilePicture()).placeholder(R.drawable.image_placeholder).resize(50, 25).transform(new BlurTransformation(15.0F, context)).into(holder.background);
                holder.userName.setText(user.getFormattedUserName());
                holder.title.setText(user.getFullName());
                break;
            default:
                holder.title.setText(titles[position - 1]);
                // For example, with selectedIndex 2 the row at position 3 gets the selected icon
                // and primary color, while other rows get the unselected icon and black.
                holder.title.setCompoundDrawablesWithIntrinsicBounds(selectedIndex == position - 1 ? selectedIcons[position - 1] : unselectedIcons[position - 1], 0, 0, 0);
                holder.title.setTextColor(selectedIndex == position - 1 ? android.support.v4.content.ContextCompat.getColor(context, R.color.primary) : android.support.v4.content.ContextCompat.getColor(context, R.color.black));
                break;
        }

        holder.listener = new NavigationItemClickListener(this, type, position);
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        // Rebinds the four rows starting at position 1, which are titles 0 to 3.
        notifyItemRangeChanged(1, 4);
    }

    @Override
    protected NavigationListener getListener() {
        return (NavigationListener) super.getListener();
    }

    // While loading, only the single loading row is shown
    @Override
    public int getItemCount() {
        return enabled ? 1 : titles.length + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // When not loading, position 0 maps to 1 (header) and position 3 maps to 2 (title index
        // 2).
        return enabled ? 0 : position == 0 ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRow((DrawerHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

}
