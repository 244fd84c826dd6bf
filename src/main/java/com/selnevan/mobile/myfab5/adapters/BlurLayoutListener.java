/*
 * Loads a blurred, rounded copy of a ranking user's profile picture behind a ranking card once the
 * card has been laid out and its size is known. RankingAdapter registers it while binding a card.
 * It reads the adapter's context and the holder's views, and removes itself after its first call.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.view.ViewTreeObserver;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.model.FoodieResult;
import com.selnevan.mobile.corecomponents.transform.BlurTransformation;
import com.selnevan.mobile.corecomponents.transform.RoundedTransformation;
import com.squareup.picasso.Picasso;

class BlurLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final RankingAdapter adapter;
    final RankingViewHolder holder;
    final FoodieResult result;

    BlurLayoutListener(RankingAdapter adapter, RankingViewHolder holder, FoodieResult result) {
        this.adapter = adapter;
        this.holder = holder;
        this.result = result;
    }

    @Override
    public void onGlobalLayout() {
        try {
            // The image is requested at a quarter of the card's measured size, so an 800 by 400
            // pixel card gives a 200 by 100 bitmap to round and blur.
            int cardWidth = holder.cardView.getWidth() / 4;
            int cardHeight = holder.cardView.getHeight() / 4;

            Picasso.with(adapter.context)
                    .load(result.getUser().getProfilePicture())
                    .resize(cardWidth, cardHeight)
                    .centerCrop()
                    .transform(new RoundedTransformation(adapter.context.getResources().getDimensionPixelSize(R.dimen.quarter_margin), 0))
                    .transform(new BlurTransformation(25.0F, adapter.context))
                    .into(holder.blurredBackground);
        } catch (Exception e) {
            // Any exception while building the request, such as a null user, falls back to the
            // rounded placeholder without blur.
            Picasso.with(adapter.context)
                    .load(R.drawable.image_placeholder)
                    .fit()
                    .centerCrop()
                    .transform(new RoundedTransformation(adapter.context.getResources().getDimensionPixelSize(R.dimen.quarter_margin), 0))
                    .into(holder.blurredBackground);
        }
        // Global layout fires on every layout pass, so removing the listener limits it to one load
        // per registration.
        holder.cardView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
