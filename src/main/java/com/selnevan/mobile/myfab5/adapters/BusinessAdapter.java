/*
 * Shows businesses in a RecyclerView, starting from the past searches stored as JSON strings in
 * shared preferences and merging in fresh results through addBusinesses. Rows for past searches
 * get a history icon and a delete button. BusinessRowClickListener saves a clicked new business to
 * that stored set, or deletes one from it. BusinessFilter reads and replaces the businesses list,
 * which all these classes share.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.fragments.BaseRecyclerAdapter;
import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.corecomponents.model.location.Location;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

@SuppressLint("CommitPrefEdits")
public class BusinessAdapter extends BaseRecyclerAdapter implements Filterable {

    public static final String TAG = BusinessAdapter.class.getSimpleName();

    /**
     * Package-private so BusinessFilter and BusinessRowClickListener can read, replace and shrink
     * it; the positions given to holders index into it.
     */
    List<Business> businesses;
    private BusinessFilter filter;

    public BusinessAdapter(Context context, Location location) {
        this.context = context.getApplicationContext();
        // Stored past searches load first, so the list shows history before any new results
        // arrive.
        Set<String> pastBusinesses = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE).getStringSet("PAST_BUSINESSES", new HashSet<String>());
        filter = new BusinessFilter(this, location);
        businesses = ModelHelper.parseJsonList(pastBusinesses, Business.class);
    }

    @Override
    @SuppressLint("InflateParams")
    public BusinessViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaces the application context set in the constructor with the parent's context, which
        // is then used for inflation and for the class name logged to analytics.
        context = parent.getContext();
        View rowView = LayoutInflater.from(context).inflate(com.selnevan.mobile.R.layout.toolbar_list_row, parent, false);
        BusinessViewHolder vh = new BusinessViewHolder(rowView, viewType);
        return vh;
    }

    /**
     * Adds or removes one business's JSON in the PAST_BUSINESSES set; a removal only matches when
     * toJson yields exactly the stored string.
     */
    public void updatePastBusinesses(Business result, boolean add) {
        SharedPreferences sharedPref = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);

        String nResult = ModelHelper.toJson(result);
        // Copy into a new set before modifying it
        Set<String> nPastBusinesses = new HashSet<String>();
        // Android's getStringSet returns a set that must not be changed, which is why its contents
        // go into a fresh set.
        HashSet<String> pastBusinesses = (HashSet<String>) sharedPref.getStringSet("PAST_BUSINESSES", new HashSet<String>());
        for (String s : pastBusinesses) nPastBusinesses.add(s);

        if (add) nPastBusinesses.add(nResult);
        else nPastBusinesses.remove(nResult);

        // Clears the key and then writes the new set, each with a blocking commit, so the change
        // is saved before the method returns.
        sharedPref.edit().remove("PAST_BUSINESSES").commit();
        sharedPref.edit().putStringSet("PAST_BUSINESSES", nPastBusinesses).commit();
    }

    public void setListener(BusinessListener listener) {
        this.listener = listener;
    }

    @Override
    protected BusinessListener getListener() {
        return (BusinessListener) super.getListener();
    }

    /**
     * Each bind makes a new click listener holding this position, so a clicked row acts on
     * whatever item is at that index.
     */
    public void onBindViewHolder(BusinessViewHolder holder, int position) {
        final Business result = businesses.get(position);

        holder.titleText.setText(result.getName());
        holder.subtitleText.setText(result.getFormattedAddress());

        holder.subtitleText.setVisibility(View.VISIBLE);

        holder.listener = new BusinessRowClickListener(this, position);

        // Type 1 holders have no button, so they return before touching it; type 2 adds the
        // history icon on the left and shows the delete button.
        switch (holder.viewType) {
            case 1:
                return;
            case 2:
                holder.titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_history_grey600_24dp, 0, 0, 0);
                holder.button.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Example: stored [A] and new [B, A] give [A, B]. Stored items stay in front, and duplicates,
     * as judged by Business's equals and hashCode, appear once.
     */
    public void addBusinesses(List<Business> businesses) {
        SharedPreferences sharedPref = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
        Set<String> pastBusinesses = sharedPref.getStringSet("PAST_BUSINESSES", new HashSet<String>());
        LinkedHashSet<Business> mergedSet = new LinkedHashSet<Business>(ModelHelper.parseJsonList(pastBusinesses, Business.class));
        mergedSet.addAll(businesses);
        this.businesses = new ArrayList<Business>(mergedSet);
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public int getItemViewType(int position) {
        final Business result = businesses.get(position);
        // Past searches are type 2 and all others type 1, the two cases BusinessViewHolder's
        // constructor handles.
        return result.isPastSearch() ? 2 : 1;
    }

    @Override
    public int getItemCount() {
        return businesses.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((BusinessViewHolder) holder, position);
    }
}
