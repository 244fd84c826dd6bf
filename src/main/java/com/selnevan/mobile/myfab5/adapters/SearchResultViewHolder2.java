/*
 * Holds the views of one search result card and forwards its clicks to the BusinessListener2 that
 * SearchResultsAdapter2.bindResult assigns for the result currently shown. Only view type 2, the
 * result card, looks anything up. The loading row (type 1) and the null-data row (type 0) leave
 * every field null, so their holders must never be bound as cards. The constructor also gives each
 * card its own horizontal photo strip, whose PhotoAdapter is created empty and is filled later by
 * the adapter.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.CustomRecyclerView;
import com.selnevan.mobile.corecomponents.model.photo.Photo;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.ArrayList;

import org.apmem.tools.layouts.FlowLayout;

public final class SearchResultViewHolder2 extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Created once per card holder and reused across binds; bindResult fills it through setPhotos
     * instead of creating a new adapter.
     */
    PhotoAdapter photoAdapter;
    CardView cardView;
    LinearLayout staticLocationList;
    FlowLayout otherRankings;
    TextView businessName, locationText, distanceText, categoryText, rankingsCount, locationCity, priceTier, otherRankingsLabel;
    ImageButton cancelButton;
    CustomRecyclerView recyclerView;
    int viewType;
    /**
     * Replaced on every bind, so a click always refers to the result now at this position; it
     * stays null until the first bind.
     */
    BusinessListener2 listener;

    /**
     * A full-card touch target that routes to the same business click as the business name.
     */
    View clickView;

    public SearchResultViewHolder2(View view, int viewType, Context context) {
        super(view);
        this.viewType = viewType;
        // Only type 2 rows inflate the result card layout, so looking these ids up for the other
        // types would find nothing.
        switch (viewType) {
            case 2:
                recyclerView = ((CustomRecyclerView) view.findViewById(R.id.recycler_view));
                staticLocationList = ((LinearLayout) view.findViewById(R.id.static_location_list));
                otherRankings = ((FlowLayout) view.findViewById(R.id.other_rankings));
                cancelButton = ((ImageButton) view.findViewById(R.id.cancel_action));
                categoryText = ((TextView) view.findViewById(R.id.category));
                rankingsCount = ((TextView) view.findViewById(R.id.num_rankings));
                businessName = ((TextView) view.findViewById(R.id.business_name));
                distanceText = ((TextView) view.findViewById(R.id.distance));
                locationText = ((TextView) view.findViewById(R.id.location));
                locationCity = ((TextView) view.findViewById(R.id.location_city));
                otherRankingsLabel = ((TextView) view.findViewById(R.id.other_rankings_label));
                priceTier = ((TextView) view.findViewById(R.id.price_tier));
                cardView = ((CardView) view.findViewById(R.id.card_view));
                clickView = view.findViewById(R.id.click_view);

                // The photo strip scrolls sideways because the layout manager is horizontal. It
                // gets both horizontal and vertical off_white dividers sized by eigth_margin, so
                // that the gaps between photos are drawn.
                photoAdapter = new PhotoAdapter(new ArrayList<Photo>());
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

                recyclerView.setAdapter(photoAdapter);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                        .color(ContextCompat.getColor(context, R.color.off_white))
                        .sizeResId(R.dimen.eigth_margin)
                        .build());

                recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(context)
                        .color(ContextCompat.getColor(context, R.color.off_white))
                        .sizeResId(R.dimen.eigth_margin)
                        .build());

                // The holder itself is the click listener for all three views, and onClick tells
                // them apart by view id.
                cancelButton.setOnClickListener(this);
                clickView.setOnClickListener(this);
                businessName.setOnClickListener(this);
                break;
        }
    }

    @Override
    public void onClick(View view) {

        // The cancel button reports a category click; the business name and the full-card view
        // both report a business click.
        switch(view.getId()) {
            case R.id.cancel_action:
                listener.onCategoryClicked();
                break;
            case R.id.business_name:
            case R.id.click_view:
                listener.onBusinessClicked();

                break;
        }
    }
}
