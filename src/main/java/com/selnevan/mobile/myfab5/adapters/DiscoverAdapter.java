/*
 * Feeds a discover list where position 0 is always a toolbar spacer and the rest are either one
 * empty-state row or one card per DiscoverResult. The shared enabled flag picks between the two,
 * and hideLoading sets it to true only when results is empty. setLocation and updateLocation store
 * the user's location for the distance text and redraw the list. Binding fills each card's text,
 * picks a photo, a static map or a placeholder image, and attaches a DiscoverRowClickHandler that
 * reports taps to the DiscoverListener given to setListener.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.content.SharedPreferences;
import android.location.Location;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.fragments.BaseRecyclerAdapter;
import com.selnevan.mobile.corecomponents.fragments.ContentListener;
import com.selnevan.mobile.corecomponents.model.bucketlists.LocalBucketList;
import com.selnevan.mobile.corecomponents.model.trending.DiscoverResult;
import com.selnevan.mobile.corecomponents.transform.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class DiscoverAdapter extends BaseRecyclerAdapter {

    public static final String TAG = DiscoverAdapter.class.getSimpleName();

    private ArrayList<DiscoverResult> results;
    private ArrayList<LocalBucketList> bucketLists;
    private Location lastLocation;
    private int screenWidth;

    /**
     * Both lists are kept by reference, so the caller's additions show once hideLoading or a
     * notify call runs.
     */
    public DiscoverAdapter(ArrayList<DiscoverResult> results, ArrayList<LocalBucketList> bucketLists) {
        setHasStableIds(true);
        this.results = results;
        this.bucketLists = bucketLists;
    }

    public DiscoverViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        // The parent's context goes into the shared field because bindDiscoverRow and the click
        // handlers read it. Creation always comes before binding, so the field is set before it is
        // used.
        context = parent.getContext();
        SharedPreferences sharedPrefs = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
        // The saved screen width, or 700 when none was saved, becomes the side of the square used
        // for photo loads. It is read again on every holder creation.
        screenWidth = sharedPrefs.getInt("SCREEN_WIDTH", 700);
        View v2 = null;
        // Type 1 is the toolbar spacer, 2 a result card and 0 the empty-state row, matching
        // getItemViewType.
        switch (viewType) {
            case 1:
                v2 = LayoutInflater.from(context).inflate(R.layout.toolbar_padding, parent, false);
                break;
            case 2:
                v2 = LayoutInflater.from(context).inflate(R.layout.fragment_discover_row, parent, false);
                break;
            case 0:
                v2 = LayoutInflater.from(context).inflate(R.layout.fragment_null_data_row, parent, false);
                break;
            default:
                break;
        }
        DiscoverViewHolder vh = new DiscoverViewHolder(v2, viewType);
        return vh;
    }

    /**
     * Besides storing the location, this ends the loading state, so it also recomputes enabled and
     * redraws the list.
     */
    public void setLocation(Location lastLocation) {
        this.lastLocation = lastLocation;
        hideLoading();
    }

    public void setListener(DiscoverListener listener) {
        this.listener = listener;
    }

    public void bindDiscoverRow(DiscoverViewHolder holder, int position) {
        switch (holder.viewType) {
            case 2:
                // Position 0 is the spacer, so card positions are shifted by one: with three
                // results, position 1 shows results[0] and position 3 shows results[2].
                final DiscoverResult result = results.get(position - 1);
                // Basic Details
                holder.businessName.setText(result.getBusiness().getName());
                // Without geo data the address is blanked so a recycled card doesn't keep another
                // business's street.
                if (result.getBusiness().getGeo() != null) {
                    holder.location.setText(result.getBusiness().getGeo().getStreet() + ", " + result.getBusiness().getGeo().getZipCode());
                } else {
                    holder.location.setText("");
                }
                holder.reason.setText(result.getReason());
                holder.bucketListButton.setText(LocalBucketList.getNumberOfOccurences(context, result.getBusiness(), bucketLists));
                // Rank text is left as it was when there is no rank, and any failure while
                // formatting it is only logged.
                try {
                    if (result.getRank() != null) {
                        holder.numRankings.setText(result.getRank().formattedRank(context));
                        holder.locationCity.setText(result.getRank().getRankCity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The category label shows only when a rank exists and its place is not the
                    // literal text "null". For place 3 in a category named Pizza it reads "#3
                    // Pizza" and is clickable; otherwise it is blanked and made unclickable.
                    if (result.getRank() != null && !result.getRank().getPlace().equals("null")) {
                        holder.category.setText("#" + result.getRank().getPlace() + " " + result.getRank().getCategory().getName());
                        holder.category.setClickable(true);
                    } else {
                        holder.category.setText("");
                        holder.category.setClickable(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If we are in the middle of loading more
                if (loadingMore) {
                    // Cancel the request
                    Picasso.with(context).cancelRequest(holder.imageView);
                    // Otherwise
                } else {
                    // Images are tried in order: the result's user photo, then a static map at the
                    // business's coordinates, then a fixed no-image drawable. Any exception falls
                    // to the catch, which shows the no-image drawable at the square photo size and
                    // hides the user name.
                    try {
                        // Display the user photo if it exists
                        if (result.getPhoto() != null) {
                            // The holder keeps the photo, and the holder itself is passed to
                            // Picasso's into as the load callback.
                            holder.setPhoto(result.getPhoto());
                            holder.userName.setVisibility(View.VISIBLE);
                            // A failure while reading the user name is only logged, so the image
                            // still loads.
                            try {
                                holder.userName.setText(result.getPhoto().getUser().getFormattedUserName());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Photos are resized to a square of screenWidth pixels per side, for
                            // example 700x700 with the default width.
                            Picasso.with(context).load(result.getPhoto().getImages().getStandardResolution())
                                    .placeholder(R.drawable.image_placeholder)
                                    .resize(screenWidth, screenWidth)
                                    .transform(new RoundedTransformation(4, 0))
                                    .into(holder.imageView, holder);
                        // Otherwise, if we have a geolocation..
                        } else if (result.getBusiness().getGeo()!=null) {
                            // Show a static Google map for the business
                            LinkedHashMap<String, String> params = new LinkedHashMap<>();
                            // The coordinates are joined as "lat,lng" and used both as the map
                            // center and, after a leading pipe, as the single marker.
                            String latLng = result.getBusiness().getGeo().getLatitude() + "," +
                                    result.getBusiness().getGeo().getLongitude();
                            // LinkedHashMap keeps insertion order, so the query string lists key,
                            // center, size, zoom and markers in that order. The 612x400 size
                            // matches the resize below.
                            params.put("key", "YOUR_MAPS_API_KEY");
                            params.put("center", latLng);
                            params.put("size", "612x400");
                            params.put("zoom", "16");
                            params.put("markers", "|" + latLng);
                            String url = "https://maps.googleapis.com/maps/api/staticmap?" + ModelHelper.buildQueryString(params);
                            Picasso.with(context)
                                    .load(url)
                                    .placeholder(R.drawable.image_placeholder)
                                    .resize(612, 400)
                                    .transform(new RoundedTransformation(4, 0))
                                    .into(holder.imageView);
                            // Set to gone if no photo exists
                            holder.userName.setVisibility(View.GONE);
                        // Otherwise load a placeholder image
                        } else {
                            // With no photo and no coordinates, a local no-image drawable fills
                            // the same 612x400 frame as the map.
                            Picasso.with(context)
                                    .load(R.drawable.no_image_placeholder)
                                    .resize(612, 400)
                                    .transform(new RoundedTransformation(4, 0))
                                    .into(holder.imageView);
                            // Set to gone if no photo exists
                            holder.userName.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        Picasso.with(context).load(R.drawable.no_image_placeholder)
                                .resize(screenWidth, screenWidth)
                                .transform(new RoundedTransformation(4, 0))
                                .into(holder.imageView);
                        holder.userName.setVisibility(View.GONE);
                    }
                    try {
                        // Distance stays blank until a location has been supplied, and if
                        // formatting throws, a dash is shown instead.
                        if (lastLocation != null) {
                            holder.distance.setText(result.getBusiness().formattedDistanceFrom(lastLocation));
                        } else {
                            holder.distance.setText("");
                        }
                    } catch (Exception e) {
                        holder.distance.setText("-");
                    }
                    try {
                        // The price tier text is built with grey_600 as its color argument, and
                        // errors go to ModelHelper.handleError instead of the row.
                        holder.priceTier.setText(result.getBusiness().getPriceTier(ContextCompat.getColor(context, R.color.grey_600)));
                    } catch (Exception e) {
                        ModelHelper.handleError(e);
                    }
                }
                // A fresh handler is attached on every bind, even while loading, so taps on a
                // recycled card report the result it now shows.
                holder.listener = new DiscoverRowClickHandler(this, result);
                break;
            default:
                break;
        }
    }

    /**
     * Unlike setLocation, this leaves the loading and empty state as they are and only redraws.
     */
    public void updateLocation(Location lastLocation) {
        this.lastLocation = lastLocation;
        notifyDataSetChanged();
    }

    @Override
    public void hideLoading() {
        // Leaving the loading state decides the layout. An empty result list turns enabled on and
        // gives a count of 2 (spacer plus empty-state row); otherwise the count is results.size()
        // + 1, for example 6 for five results.
        loadingMore = false;
        enabled = results.size() == 0;
        notifyDataSetChanged();
    }

    @Override
    protected ContentListener getListener() {
        return getDiscoverListener();
    }

    protected DiscoverListener getDiscoverListener() {
        return (DiscoverListener) super.getListener();
    }

    @Override
    public int getItemCount() {
        return enabled?2:results.size()+1;
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the same layout: 1 for the spacer, 0 for the empty-state row and the result's
        // hashCode for a card, so card ids stay stable as cards move.
        return position<1?1:enabled?0:results.get(position-1).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is type 1 (spacer); other positions are type 0 when enabled and type 2 (card)
        // otherwise.
        return position<1?1:enabled?0:2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder goes through bindDiscoverRow, which does nothing for the spacer and
        // empty-state types.
        bindDiscoverRow((DiscoverViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }
}
