/*
 * View holder for the navigation drawer, with three layouts chosen by view type. Type 0 is a
 * loading row with no views, and type 1 is the profile header with avatar, user name, name and
 * background. Any other type is a navigation row whose whole item view is the title text. Clicks
 * on the avatar, or on a view with id row_text, go to the DrawerItemListener that the adapter
 * assigns in bindRow.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;

import de.hdodenhof.circleimageview.CircleImageView;

public final class DrawerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public int type;
    public DrawerItemListener listener;
    TextView title;
    CircleImageView avatar;
    TextView userName;
    ImageView background;

    public DrawerHolder(View itemView, int viewType) {
        super(itemView);
        this.type = viewType;
        switch (viewType) {
            case 0: //Loading View
                break;
            case 1: //Profile Panel
                type = 1;
                avatar = (CircleImageView) itemView.findViewById(R.id.circleView);
                userName = (TextView) itemView.findViewById(R.id.user_name);
                title = (TextView) itemView.findViewById(R.id.name);
                background = (ImageView) itemView.findViewById(R.id.header_background);
                avatar.setOnClickListener(this);
                break;
            // Any view type other than 0 or 1 is stored as 2, and onClick acts only on circleView
            // or row_text, so this item view needs the row_text id for its taps to register.
            default: //Navigation Item
                type = 2;
                title = (TextView) itemView;
                itemView.setOnClickListener(this);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.circleView:
            case R.id.row_text:
                listener.onDrawerItemClicked();
                AnalyticsLogger.logEvent("SettingsActivity", "onLibraryClicked()");
                break;
        }
    }
}
