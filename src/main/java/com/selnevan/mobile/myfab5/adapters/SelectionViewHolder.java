/*
 * Holds a selection row. Type 1 finds five child views and makes this holder the click listener on
 * them and on the row itself; onClick maps each view id to one of the three
 * SelectionActionListener calls. Type 0 keeps only the view. The package-private view fields are
 * filled by SelectionAdapter's bindSelection.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevan.mobile.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SelectionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public SelectionActionListener listener;
    public int viewType;
    ImageView photo;
    TextView rank;
    TextView userName;
    TextView comment;
    CircleImageView profileImage;

    public SelectionViewHolder(View view, int viewType) {
        super(view);

        switch (viewType) {
            case 0:
                this.viewType = 0;
                break;
            case 1:
                this.viewType = 1;
                profileImage = (CircleImageView) view.findViewById(R.id.profile_picture);
                userName = (TextView) view.findViewById(R.id.user_name);
                rank = (TextView) view.findViewById(R.id.my_rank);
                photo = (ImageView) view.findViewById(R.id.photo);
                comment = (TextView) view.findViewById(R.id.comment);

                rank.setOnClickListener(this);
                profileImage.setOnClickListener(this);
                userName.setOnClickListener(this);
                comment.setOnClickListener(this);
                photo.setOnClickListener(this);
                // A tap on the row itself arrives with the row's own id, so it acts only if that
                // id matches one of the cases in onClick.
                view.setOnClickListener(this);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Profile picture and name open the user; photo, comment and the activity id open the
        // selection; my_rank opens the ranking. listener is null until bindSelection sets it.
        switch (v.getId()) {
            case R.id.profile_picture:
            case R.id.user_name:
                listener.onUserClicked();
                break;
            case R.id.photo:
            case R.id.comment:
            case R.id.activity:
                listener.onSelectionClicked();
                break;
            case R.id.my_rank:
                listener.onRankingClicked();
                break;
        }
    }
}
