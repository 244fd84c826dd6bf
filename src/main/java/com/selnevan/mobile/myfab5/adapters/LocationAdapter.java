/*
 * Lists locations for a search field: an optional "Nearby" entry, past searches kept as JSON
 * strings in shared preferences under PAST_LOCATIONS, and results passed to setLocations.
 * getItemViewType classes each row as 3 for Nearby, 2 for a past search and 1 otherwise, and
 * bindRow styles rows by that type. Row taps reach LocationRowClickListener, which calls
 * updatePastLocations to save or drop a search and reports the choice to the LocationListener.
 * LocationFilter replaces the locations field with prefix matches.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.fragments.BaseFragment;
import com.selnevan.mobile.corecomponents.fragments.BaseRecyclerAdapter;
import com.selnevan.mobile.corecomponents.model.location.Location;
import com.selnevan.mobile.myfab5.activities.HomeActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

@SuppressLint("CommitPrefEdits")
public class LocationAdapter extends BaseRecyclerAdapter implements Filterable {

    public static final String TAG = LocationAdapter.class.getSimpleName();
    /**
     * Shared with LocationFilter and LocationRowClickListener, which replace or shrink it
     * directly; row positions index straight into it.
     */
    ArrayList<Location> locations = new ArrayList<>();
    private LocationFilter filter = new LocationFilter(this);
    private boolean showNearby;

    public LocationAdapter(Context context, boolean showNearby) {
        this.context = context;
        this.showNearby = showNearby;
        // In this constructor Nearby comes first, ahead of the stored past searches.
        locations.add(Location.nearbyInstance());
        SharedPreferences prefs = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
        Set<String> pastLocations = prefs.getStringSet("PAST_LOCATIONS", new HashSet<String>());
        locations.addAll(ModelHelper.parseJsonList(pastLocations, Location.class));
    }

    /**
     * Adds no Nearby entry, and showNearby stays false, so setLocations adds none either.
     */
    public LocationAdapter(Context context) {
        this.context = context;
        SharedPreferences prefs = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
        Set<String> pastLocations = prefs.getStringSet("PAST_LOCATIONS", new HashSet<String>());
        locations.addAll(ModelHelper.parseJsonList(pastLocations, Location.class));
    }

    /**
     * Inside HomeActivity the current fragment's tag is appended to the event name, and nothing is
     * logged when there is no current fragment or no context.
     */
    void logEvent(String event) {
        if (context instanceof HomeActivity) {
            BaseFragment fragment = ((HomeActivity) context).getCurrentBaseFragment();
            if (fragment != null) {
                AnalyticsLogger.logEvent(context.getClass().getSimpleName(), event + fragment.getTag());
            }
        } else if (context != null) {
            AnalyticsLogger.logEvent(context.getClass().getSimpleName(), event);
        }

    }

    public LocationRowHolder createHolder(ViewGroup parent, int viewType) {
        // Replaces the constructor's context with the parent's.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.toolbar_list_row, parent, false);
        return new LocationRowHolder(view, viewType);
    }

    /**
     * Copies the stored set instead of changing the instance getStringSet returns, which Android
     * says must not be modified. Each entry is the location's JSON, so removal matches only an
     * identically serialized location.
     */
    public void updatePastLocations(Location selectedLocation, boolean add) {
        SharedPreferences prefs = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
        String locationToAdd = ModelHelper.toJson(selectedLocation);
        HashSet<String> pastLocations = (HashSet<String>) prefs.getStringSet("PAST_LOCATIONS", new HashSet<String>());
        Set<String> newSet = new HashSet<>();
        for (String string : pastLocations) {
            newSet.add(string);
        }
        if (add) {
            newSet.add(locationToAdd);
        } else {
            newSet.remove(locationToAdd);
        }
        prefs.edit().remove("PAST_LOCATIONS").commit();
        prefs.edit().putStringSet("PAST_LOCATIONS", newSet).commit();
    }

    public void setListener(final LocationListener listener) {
        this.listener = listener;
    }

    public void bindRow(LocationRowHolder holder, final int position) {
        holder.text.setText(locations.get(position).getDesc());
        // A fresh listener per bind captures the position this holder now shows.
        holder.listener = new LocationRowClickListener(this, position);
        if (holder.type == 2) {
            holder.text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_history_grey600_24dp, 0, 0, 0);
            // Only past-search rows show the remove button, since only type 2 holders look it up.
            holder.button.setVisibility(View.VISIBLE);
        } else if (holder.type == 3) {
            holder.text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_explore_grey_600_24dp, 0, 0, 0);
        }
    }

    public void setLocations(List<Location> newLocations) {
        SharedPreferences prefs = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
        Set<String> pastLocations = prefs.getStringSet("PAST_LOCATIONS", new HashSet<String>());
        // LinkedHashSet keeps the order Nearby, past searches, then new results, and drops later
        // duplicates as judged by Location's equals and hashCode.
        Set<Location> set = new LinkedHashSet<>();
        if (showNearby) {
            set.add(Location.nearbyInstance());
        }
        set.addAll(ModelHelper.parseJsonList(pastLocations, Location.class));
        set.addAll(newLocations);
        locations = new ArrayList<>(set);
        notifyDataSetChanged();
    }

    @Override
    protected LocationListener getListener() {
        return (LocationListener) super.getListener();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public int getItemCount() {
        return locations.size();
    }

    @Override
    public int getItemViewType(int position) {
        Location location = locations.get(position);
        // A description of exactly "Nearby" wins over the past-search flag; for example, a past
        // search described as "Nearby" gets type 3.
        return location.getDesc().equals("Nearby") ? 3 : location.isPastSearch() ? 2 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRow((LocationRowHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
