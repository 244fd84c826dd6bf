/*
 * Holds the views of one discover list row and routes taps on a result card to the row listener
 * the adapter assigns at bind time. The view type given to the constructor decides what is wired.
 * Only type 2, a result card, looks up its views and registers itself as click listener; types 1
 * and 0 only record their type. onClick then maps the clicked view's id to one DiscoverRowListener
 * method.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.fragments.PhotoViewHolder;

public final class DiscoverViewHolder extends PhotoViewHolder implements View.OnClickListener {

    int viewType;
    DiscoverRowListener listener;
    CardView cardView;
    View clickView;
    TextView businessName, distance, location, locationCity, priceTier, category,
            numRankings, reason, bucketListButton, userName;
    ImageButton preferencesButton;

    public DiscoverViewHolder(View itemView, int viewType) {
        super(itemView);
        switch (viewType) {
            case 1:
                this.viewType = 1;
                break;
            case 2:
                this.viewType = 2;
                businessName = (TextView) itemView.findViewById(R.id.business_name);
                distance = (TextView) itemView.findViewById(R.id.distance);
                location = (TextView) itemView.findViewById(R.id.location);
                locationCity = (TextView) itemView.findViewById(R.id.location_city);
                priceTier = (TextView) itemView.findViewById(R.id.price_tier);
                category = (TextView) itemView.findViewById(R.id.category);
                numRankings = (TextView) itemView.findViewById(R.id.num_rankings);
                reason = (TextView) itemView.findViewById(R.id.reason);
                bucketListButton = (TextView) itemView.findViewById(R.id.bucket_List_button);
                userName = (TextView) itemView.findViewById(R.id.user_name);
                preferencesButton = (ImageButton) itemView.findViewById(R.id.discover_preferences);
                // imageView is inherited from PhotoViewHolder and is set here so photo loads and
                // image taps target the card's business image.
                imageView = (ImageView) itemView.findViewById(R.id.business_image);
                cardView = (CardView) itemView.findViewById(R.id.card_view);
                clickView = itemView.findViewById(R.id.click_view);
                // Set onClick listeners
                clickView.setOnClickListener(this);
                businessName.setOnClickListener(this);
                category.setOnClickListener(this);
                imageView.setOnClickListener(this);
                bucketListButton.setOnClickListener(this);
                preferencesButton.setOnClickListener(this);
                break;
            case 0:
                this.viewType = 0;
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the card's click area and tapping the business name both open the business.
            case R.id.click_view:
            case R.id.business_name:
                listener.onBusinessClicked();
                break;
            case R.id.category:
                listener.onCategoryClicked();
                break;
            case R.id.business_image:
                listener.onPhotoClicked();
                break;
            case R.id.bucket_List_button:
                listener.onAddToBucketListClicked();
                break;
            case R.id.discover_preferences:
                listener.onDiscoverPreferencesClicked();
                break;
            // Any other id is ignored.
            default:
                break;
        }
    }
}
