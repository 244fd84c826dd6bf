/*
 * Holds the views of one ranking row and routes card taps, by view id, to its RankingRowListener.
 * Only type 3, the user card, looks up views and registers click listeners; types 0 to 2 keep just
 * their type. RankingAdapter fills the views and sets the listener on each bind, and
 * BlurLayoutListener loads into blurredBackground after the card's layout.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selnevan.mobile.R;

import de.hdodenhof.circleimageview.CircleImageView;

import org.apmem.tools.layouts.FlowLayout;

public final class RankingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * The view type this holder was built for; RankingAdapter binds content only when it is 3.
     */
    int type;

    CardView cardView;
    CircleImageView profileImage;
    ImageView blurredBackground;
    TextView userName;
    TextView fullName;
    TextView rank;
    TextView followButton;
    ProgressBar progressBar;
    FlowLayout selectionsLayout;

    /**
     * Set by RankingAdapter each time a card is bound.
     */
    RankingRowListener listener;

    public RankingViewHolder(View view, int type) {
        super(view);
        switch (type) {
            case 3:
                this.type = 3;
                profileImage = (CircleImageView) view.findViewById(R.id.profile_picture);
                blurredBackground = (ImageView) view.findViewById(R.id.blurred_background);
                userName = (TextView) view.findViewById(R.id.user_name);
                fullName = (TextView) view.findViewById(R.id.full_name);
                rank = (TextView) view.findViewById(R.id.rank);
                followButton = (TextView) view.findViewById(R.id.follow);
                progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
                selectionsLayout = (FlowLayout) view.findViewById(R.id.selections);
                cardView = (CardView) view.findViewById(R.id.card_view);

                View overlay = view.findViewById(R.id.click_view);

                profileImage.setOnClickListener(this);
                blurredBackground.setOnClickListener(this);
                userName.setOnClickListener(this);
                fullName.setOnClickListener(this);
                overlay.setOnClickListener(this);
                // Every tap on the card except the follow button opens the user.
                view.setOnClickListener(this);
                followButton.setOnClickListener(this);
                break;
            case 2:
                this.type = 2;
                break;
            case 1:
                this.type = 1;
                break;
            case 0:
                this.type = 0;
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.profile_picture:
            case R.id.blurred_background:
            case R.id.card_view:
            case R.id.user_name:
            case R.id.full_name:
            case R.id.click_view:
                listener.onUserClicked();
                break;
            case R.id.follow:
                listener.onFollowClicked();
                // INVISIBLE keeps the button's space, so the row does not shift while the progress
                // bar shows; the next bind of this row resets both views.
                followButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                break;
        }
    }
}
