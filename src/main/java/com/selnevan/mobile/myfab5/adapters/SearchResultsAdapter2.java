/*
 * Backs the search results list. It holds the SearchResult list and shows one loading row while
 * the base adapter's enabled flag is set, one null-data row while searching, and otherwise one
 * card per result. bindResult fills each card from its result, building franchise location rows
 * and other-ranking tags on the fly. It gives each clickable piece a small listener object that
 * calls back through getListener to the SearchListener stored by setListener. setUserLocation ends
 * the searching state only when results exist, so it has to run after the list is filled for any
 * cards to appear.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.graphics.Color;
import android.location.Location;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.fragments.BaseRecyclerAdapter;
import com.selnevan.mobile.corecomponents.model.Rank;
import com.selnevan.mobile.corecomponents.model.SearchResult;
import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.corecomponents.model.business.Franchise;

import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

public class SearchResultsAdapter2 extends BaseRecyclerAdapter {

    /**
     * Starts true, so until setUserLocation runs with results the only row is the null-data row,
     * or the loading row if enabled is set.
     */
    private boolean searching = true;

    // The items to display in your RecyclerView
    private ArrayList<SearchResult> results;
    /**
     * Defaults to false; while it is false, bindResult hides every cancel button even when the
     * result has a searched rank.
     */
    private boolean showRankPlacement;
    /**
     * Stays null until setUserLocation runs with results, and is passed to every
     * formattedDistanceFrom call.
     */
    private Location userLocation;

    /**
     * The caller's list itself is kept, so later changes to that list change what getItemCount and
     * bindResult see.
     */
    public SearchResultsAdapter2(ArrayList<SearchResult> results) {

        this.results = results;
    }

    /**
     * Fills a card's location list with up to three rows and, when there are more, a see-more row;
     * five locations give three rows plus see-more, and exactly three give no see-more row.
     */
    private void addBusinessLocations(final LinearLayout linearLayout, Franchise franchise) {

        // Make sure we remove all the old locations from view before adding them again.
        linearLayout.removeAllViews();

        try {


            // Show only 3 business locations for every Franchise.
            for (int i = 0; i < Math.min(franchise.getBusinesses().size(), 3); i++) {

                Business business = franchise.getBusinesses().get(i);
                RelativeLayout businessRow = (RelativeLayout) LayoutInflater.from(linearLayout.getContext())
                        .inflate(R.layout.fragment_business_locations_row, linearLayout, false);

                TextView location = (TextView) businessRow.findViewById(R.id.location);
                TextView distanceFrom = (TextView) businessRow.findViewById(R.id.distance);
                TextView priceTier = (TextView) businessRow.findViewById(R.id.price_tier);

                // When one row fails to fill, the error is printed and the row is still added,
                // possibly partly filled and without a click listener.
                try {

                    distanceFrom.setVisibility(View.VISIBLE);
                    priceTier.setVisibility(View.VISIBLE);
                    location.setText(business.getFormattedAddress());
                    distanceFrom.setText(business.formattedDistanceFrom(userLocation));

                    try {
                        // Greys the dollar signs from the price-tier index to the end, so a tier
                        // of 2 leaves two plain signs and two grey ones. A non-numeric tier, or
                        // one outside 0 to 4, throws; the inner catch reports it and the price
                        // text stays as inflated.
                        SpannableStringBuilder span = new SpannableStringBuilder("$$$$");
                        span.setSpan(new ForegroundColorSpan(Color.rgb(158, 158, 158)),
                                Integer.valueOf(business.getPriceTier()), span.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        priceTier.setText(span);
                    } catch (Exception e) {
                        ModelHelper.handleError(e);
                    }

                    businessRow.setOnClickListener(new BusinessClickListener2(this, business));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                linearLayout.addView(businessRow);
            }

            // At most there will be 3 businesses showing
            // If there were more than 3 businesses, we add the row that allows users to click to see more
            if (franchise.getBusinesses().size() > 3) {

                TextView textView = (TextView) LayoutInflater.from(linearLayout.getContext())
                        .inflate(R.layout.fragment_business_see_more_row, linearLayout, false);

                // The see-more row hands over the whole franchise rather than a single location.
                textView.setOnClickListener(new FranchiseClickListener(this, franchise));
                linearLayout.addView(textView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the tag views, one per other rank, labelled with its place and category name; place
     * 2 in Pizza reads #2 Pizza. A failure stops further tags from being added, and the tags
     * already added stay.
     */
    private void addOtherRanks(FlowLayout flowLayout, List<Rank> otherRanks) {

        // Make sure we remove all the old ranks from view before adding them again.
        flowLayout.removeAllViews();

        try {

            for (int i = 0; i < otherRanks.size(); i++) {

                Rank rank = otherRanks.get(i);
                FlowLayout.LayoutParams otherCategoriesParams = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
                FrameLayout textView = (FrameLayout) LayoutInflater.from(flowLayout.getContext())
                        .inflate(R.layout.other_catgories_view, flowLayout, false);

                TextView text = (TextView) textView.findViewById(R.id.text);
                text.setText("#" + rank.getPlace() + " " + rank.getCategory().getName());
                text.setOnClickListener(new RankClickListener(this, rank));
                flowLayout.addView(textView, otherCategoriesParams);
            }
        } catch (Exception e) {
            ModelHelper.handleError(e);
        }
    }

    /**
     * Chooses the layout by view type and stores the parent's context in the shared context field,
     * which bindResult and ResultClickListener later read for strings, colors and the analytics
     * tag.
     */
    public SearchResultViewHolder2 inflateViewHolder(ViewGroup parent, int viewType) {
        // Here we inflate the corresponding layout of the viewType we specified in the model.
        View view = null;
        context = parent.getContext();

        switch (viewType) {
            case 2:
                // We are inflating the row for when we search.
                view = LayoutInflater.from(context).inflate(R.layout.fragment_search_results_row, parent, false);
                break;

            case 1:
                // We are inflating the loading row to show when we are fetching more data.
                view = LayoutInflater.from(context).inflate(R.layout.fragment_loading, parent, false);
                break;

            case 0:
                // We are inflating the null row to show when we don't get any search results.
                view = LayoutInflater.from(context).inflate(R.layout.fragment_null_data_row, parent, false);
                break;

            default:
                break;

        }

        return new SearchResultViewHolder2(view, viewType, context);
    }

    /**
     * With no results, the location is not stored and searching stays true, so the list keeps its
     * null-data row. With results, the location is stored and searching is cleared so each result
     * gets a card.
     */
    public void setUserLocation(Location userLocation) {

        // When we set the user's location, we removed the loading message and show the list instead.
        if (results.size() == 0) {
            searching = true;
            hideLoading();
        } else {
            this.userLocation = userLocation;
            searching = false;
            hideLoading();
        }
    }

    /**
     * Stores into the base listener field; getListener casts it back, so only a SearchListener
     * should end up there.
     */
    public void setListener(SearchListener listener) {
        this.listener = listener;
    }

    /**
     * Only type 2 cards are filled. The result listener is replaced on every bind, including while
     * loading more, because holders are reused across positions.
     */
    public void bindResult(SearchResultViewHolder2 viewHolder, int position) {

        switch (viewHolder.viewType) {
            case 2:
                SearchResult result = results.get(position);

                // While more results are loading, the card's text is left as it was; its photo
                // strip is put into its loading state and then detached.
                if (loadingMore) {

                    // While loading more, detach the photo adapter from the row.
                    if (viewHolder.recyclerView != null) {

                        if (viewHolder.recyclerView.getAdapter() != null) {
                            ((BaseRecyclerAdapter) viewHolder.recyclerView.getAdapter()).showLoading();
                        }
                        viewHolder.recyclerView.setAdapter(null);
                    }
                } else {

                    boolean isFranchise = result.getBusiness() instanceof Franchise;
                    // True only for a franchise with two or more locations; a franchise with a
                    // single location is shown like a plain business.
                    boolean hasMultipleBusinesses = isFranchise && ((Franchise) result.getBusiness()).getBusinesses().size() > 1;

                    viewHolder.businessName.setText(result.getBusinessName());

                    if (result.getSearchedRank() != null) {

                        viewHolder.categoryText.setText(result.getSearchedRank().getRankPlacement());
                        viewHolder.categoryText.setVisibility(View.VISIBLE);
                        viewHolder.cancelButton.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.categoryText.setVisibility(View.GONE);
                        viewHolder.cancelButton.setVisibility(View.GONE);
                    }

                    // So the cancel button shows only when the result has a searched rank and
                    // showRankPlacement is true.
                    if (!showRankPlacement) {
                        viewHolder.cancelButton.setVisibility(View.GONE);
                    }

                    try {
                        if (result.getSearchedRank() != null) {
                            viewHolder.rankingsCount.setText(result.getSearchedRank().formattedRank(context));
                            viewHolder.locationCity.setText(result.getSearchedRank().getRankCity());
                            viewHolder.rankingsCount.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.locationCity.setText("");
                            viewHolder.rankingsCount.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        ModelHelper.handleError(e);
                        e.printStackTrace();
                    }

                    try {
                        // A franchise with several locations drops the location icon, blanks the
                        // single-location fields and lists its locations below. Otherwise the
                        // fields come from the franchise's first location or from the business
                        // itself. A franchise with no locations throws at get(0), and the catch
                        // reports it.
                        if (isFranchise && hasMultipleBusinesses) {
                            viewHolder.locationText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            viewHolder.locationText.setText(context.getString(R.string.multiple_locations));
                            viewHolder.distanceText.setText("");
                            viewHolder.priceTier.setText("");
                            addBusinessLocations(viewHolder.staticLocationList, (Franchise) result.getBusiness());
                            viewHolder.staticLocationList.setVisibility(View.VISIBLE);
                        } else {
                            Business business = isFranchise ? ((Franchise) result.getBusiness()).getBusinesses().get(0) : result.getBusiness();
                            viewHolder.locationText.setText(business.getFormattedAddress());
                            viewHolder.distanceText.setText(business.formattedDistanceFrom(userLocation));
                            viewHolder.priceTier.setText(business.getPriceTier(ContextCompat.getColor(context, R.color.grey_600)));
                            viewHolder.staticLocationList.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        ModelHelper.handleError(e);
                    }

                    // Fill in photos for the photo adapter.
                    if(result.getSearchedRank() != null && result.getSearchedRank().getPhotos() != null && result.getSearchedRank().getPhotos().size() > 0) {
                        viewHolder.recyclerView.setVisibility(View.VISIBLE);
                        // A new photo listener is set on every bind, so photo taps always reach
                        // this adapter's current SearchListener.
                        viewHolder.photoAdapter.setListener(new PhotoListenerAdapter(this));
                        viewHolder.photoAdapter.setPhotos(result.getSearchedRank().getPhotos());
                        viewHolder.photoAdapter.hideLoading();
                    } else {
                        viewHolder.recyclerView.setVisibility(View.GONE);
                    }

                    // An empty list of other ranks hides the label and clears any tags left from a
                    // result this holder showed before.
                    if (result.getOtherRanks().size() > 0) {
                        viewHolder.otherRankingsLabel.setVisibility(View.VISIBLE);
                        addOtherRanks(viewHolder.otherRankings, result.getOtherRanks());
                    } else {
                        viewHolder.otherRankingsLabel.setVisibility(View.GONE);
                        viewHolder.otherRankings.removeAllViews();
                    }
                }

                viewHolder.listener = new ResultClickListener(this, result);
                break;
            case 1:
                break;
            case 0:
                break;
            default:
                break;
        }
    }

    /**
     * Only stored here, so it takes effect on the next bind of each card.
     */
    public void setShowRankPlacement(boolean showRankPlacement) {
        this.showRankPlacement = showRankPlacement;
    }

    @Override
    protected SearchListener getListener() {
        return ((SearchListener) super.getListener());
    }

    /**
     * Loading and searching each show a single row; with both flags off, 7 results give 7 cards.
     */
    @Override
    public int getItemCount() {
        return enabled || searching ? 1 : results.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Ignores the position, because each state has only one kind of row; enabled takes
        // precedence over searching.
        if (enabled) {
            return 1;
        } else if (searching) {
            return 0;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because inflateViewHolder only creates SearchResultViewHolder2 holders.
        bindResult((SearchResultViewHolder2) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }
}
