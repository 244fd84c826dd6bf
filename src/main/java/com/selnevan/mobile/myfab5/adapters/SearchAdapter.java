/*
 * Backs a search suggestion list that mixes Category and Business items, with past picks stored as
 * JSON string sets under the "PAST_CATEGORIES" and "PAST_BUSINESSES" keys of the "PREFS"
 * preferences. The constructor preloads those past items. setResults or setFilteredResults merges
 * them with fresh results and builds the SearchFilter that getFilter returns; the filter's publish
 * step replaces searchItems, sorts it and ends loading. getItemViewType derives each row's kind
 * from the item's class and flags. Holder creation and binding switch on that kind, and
 * SearchRowActions uses the same kind to decide what a tap does.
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
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.fragments.BaseRecyclerAdapter;
import com.selnevan.mobile.corecomponents.fragments.ContentListener;
import com.selnevan.mobile.corecomponents.model.Category;
import com.selnevan.mobile.corecomponents.model.SearchItem;
import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.corecomponents.model.location.Location;
import com.selnevan.mobile.myfab5.activities.HomeActivity;
import com.selnevan.mobile.myfab5.activities.SearchActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

@SuppressLint("CommitPrefEdits")
public class SearchAdapter extends BaseRecyclerAdapter implements Filterable {
    public static final String TAG = SearchAdapter.class.getSimpleName();

    /**
     * Null until setResults or setFilteredResults runs, so getFilter returns null before then.
     */
    private SearchFilter searchFilter;
    /**
     * Shared with SearchFilter and SearchRowActions, which read it, replace it and remove from it
     * directly.
     */
    ArrayList<SearchItem> searchItems = new ArrayList<>();
    /**
     * While true, the list shows a single loading row whatever searchItems holds;
     * SearchFilter.publishResults sets it back to false.
     */
    boolean loading = true;

    public SearchAdapter(Context context) {
        this.context = context;

        // prepopulate adapter with past searches
        SharedPreferences preferences = context.getSharedPreferences("PREFS", context.MODE_PRIVATE);

        // The default empty set lets a first run with nothing stored load no items; categories are
        // added first, then businesses.
        Set<String> mPastCategories = preferences.getStringSet("PAST_CATEGORIES", new HashSet<String>());
        Set<String> mPastBusinesses = preferences.getStringSet("PAST_BUSINESSES", new HashSet<String>());

        List<Category> categories = ModelHelper.parseJsonList(mPastCategories, Category.class);
        List<Business> businesses = ModelHelper.parseJsonList(mPastBusinesses, Business.class);

        searchItems.addAll(categories);
        searchItems.addAll(businesses);
    }

    public SearchRowHolder createSearchHolder(ViewGroup parent, int viewType) {
        // set view based on viewType
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;

        // View type 0 is LOADING_ROW and gets the loading layout; every other kind shares the row
        // layout, and SearchRowHolder looks up only the views its type needs.
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.fragment_loading, parent, false);
                break;
            default:
                view = inflater.inflate(R.layout.toolbar_list_row, parent, false);
                break;
        }

        return new SearchRowHolder(view, viewType);
    }

    public void setSearchListener(SearchItemListener listener) {
        this.listener = listener;
    }

    public void bindSearchHolder(final SearchRowHolder holder, int position) {
        // Literals 1 to 3 are the three Category kinds in SearchRowHolder, and 4 and 5 are the two
        // Business kinds; the loading row matches no case and is left unfilled.
        switch (getItemViewType(position)) {
            case 1:
            case 2:
            case 3:
                // set category name
                holder.subtitleView.setVisibility(View.GONE);
                holder.titleView.setText(((Category) searchItems.get(position)).getName());
                break;

            case 4:
            case 5:
                // set business name and address
                Business business = (Business) searchItems.get(position);

                holder.subtitleView.setVisibility(View.VISIBLE);
                holder.titleView.setText(business.getName());
                holder.subtitleView.setText(business.getFormattedAddress());
                break;
        }

        // attach listener
        holder.listener = new SearchRowActions(this, position);

        // set view based on viewType
        switch (holder.viewType) {
            // A potential category gets a forward arrow when the list sits in HomeActivity or
            // SearchActivity, and an add icon in any other context.
            case SearchRowHolder.POTENTIAL_SEARCH_ROW:
                if (context instanceof HomeActivity || context instanceof SearchActivity) {
                    holder.titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_forward_grey_600_24dp, 0, 0, 0);
                } else {
                    holder.titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_grey_600_24dp, 0, 0, 0);
                }

                break;

            case SearchRowHolder.ACTUAL_SEARCH_ROW:
                holder.titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_category_grey_600_24dp, 0, 0, 0);
                break;

            case SearchRowHolder.ACTUAL_BUSINESS_ROW:
                holder.titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_location_on_grey600_24dp, 0, 0, 0);
                holder.subtitleView.setVisibility(View.VISIBLE);
                break;

            case SearchRowHolder.PAST_SEARCH_ROW:
                holder.titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_history_grey600_24dp, 0, 0, 0);
                // Only past rows show the button, and SearchRowActions turns a tap on it into
                // removal from history.
                holder.actionButton.setVisibility(View.VISIBLE);
                break;

            case SearchRowHolder.PAST_BUSINESS_ROW:
                holder.titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_history_grey600_24dp, 0, 0, 0);
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.subtitleView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Adds the object's JSON form to, or removes it from, the stored set that matches its class;
     * any other object type is ignored. Removal matches only an entry whose string equals the
     * current serialization exactly.
     */
    public void updatePastSearch(Object object, boolean isInsert) {
        // get prefs
        SharedPreferences preferences = context.getSharedPreferences("PREFS", context.MODE_PRIVATE);
        String json = ModelHelper.toJson(object);

        if (object instanceof Category) {
            // The stored set is copied first because the set that getStringSet returns must not be
            // modified in place.
            Set<String> categoryPreferences = new HashSet<>();
            Set<String> jsonCategories = preferences.getStringSet("PAST_CATEGORIES", new HashSet<String>());

            for (String item : jsonCategories)
                categoryPreferences.add(item);

            if (isInsert) {
                // add to preferences
                categoryPreferences.add(json);
            } else {
                categoryPreferences.remove(json);
            }

            // remove set and readd
            preferences.edit().remove("PAST_CATEGORIES").commit();
            // commit writes synchronously, so the updated history is saved before SearchRowActions
            // goes on to call onItemPicked.
            preferences.edit().putStringSet("PAST_CATEGORIES", categoryPreferences).commit();
        } else if (object instanceof Business) {
            Set<String> businessPreferences = new HashSet<>();
            Set<String> jsonBusinesses = preferences.getStringSet("PAST_BUSINESSES", new HashSet<String>());

            for (String item : jsonBusinesses)
                businessPreferences.add(item);

            if (isInsert) {
                // add to preferences
                businessPreferences.add(json);
            } else {
                businessPreferences.remove(json);
            }

            // remove set and readd
            preferences.edit().remove("PAST_BUSINESSES").commit();
            preferences.edit().putStringSet("PAST_BUSINESSES", businessPreferences).commit();
        }
    }

    /**
     * Same as setFilteredResults with no type, so the filter keeps both categories and businesses.
     */
    public void setResults(List<Category> categories, List<Business> businesses, Location location) {
        setFilteredResults(categories, businesses, location, null);
    }

    /**
     * Rebuilds searchItems as past categories, then new categories, then past businesses, then new
     * businesses. Each group passes through a LinkedHashSet, so an item equal to one already
     * present is kept only once, at its first place. Null result lists add nothing. The list is
     * not redrawn here; it appears once the new filter runs and publishes.
     */
    public void setFilteredResults(List<Category> categories, List<Business> businesses, Location location, String type) {
        SharedPreferences preferences = context.getSharedPreferences("PREFS", context.MODE_PRIVATE);

        Set<String> mPastCategories = preferences.getStringSet("PAST_CATEGORIES", new HashSet<String>());
        Set<String> mPastBusinesses = preferences.getStringSet("PAST_BUSINESSES", new HashSet<String>());

        Set<Category> listCategories = new LinkedHashSet<>(ModelHelper.parseJsonList(mPastCategories, Category.class));
        Set<Business> listBusinesses = new LinkedHashSet<>(ModelHelper.parseJsonList(mPastBusinesses, Business.class));

        if (categories != null)
            listCategories.addAll(categories);

        if (businesses != null)
            listBusinesses.addAll(businesses);

        searchItems = new ArrayList<>();

        searchItems.addAll(listCategories);
        searchItems.addAll(listBusinesses);

        if (type != null) {
            // type limits filtering to "CATEGORY" or "BUSINESS" items; null lets both through.
            searchFilter = new SearchFilter(this, location, type);
        } else {
            searchFilter = new SearchFilter(this, location);
        }
    }

    @Override
    public void setItemsEnabled(boolean enabled) {
        // Passing true clears the items and shows the loading row; false only ends loading,
        // without a redraw.
        loading = enabled;

        if (loading) {
            searchItems.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    protected ContentListener getListener() {
        return getSearchListener();
    }

    protected SearchItemListener getSearchListener() {
        return (SearchItemListener) super.getListener();
    }

    @Override
    public Filter getFilter() {
        return searchFilter;
    }

    @Override
    public int getItemCount() {
        // While loading, one row is reported even when the list is empty, so the loading layout
        // has a place.
        return loading ? 1 : searchItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;

        // viewTypes depend on class instances and logical states

        // set viewType
        if (loading) {
            // Loading takes precedence over any item, so no position is looked up in a list that
            // may be empty.
            viewType = SearchRowHolder.LOADING_ROW;
        } else if (searchItems.get(position) instanceof Category) {
            // set viewType depending on list or view context
            Category category = (Category) searchItems.get(position);

            // Order matters: a new category counts as potential even if it is also flagged as
            // past.
            if (category.isNew()) {
                viewType = SearchRowHolder.POTENTIAL_SEARCH_ROW;
            } else if (category.isPastSearch()) {
                viewType = SearchRowHolder.PAST_SEARCH_ROW;
            } else {
                viewType = SearchRowHolder.ACTUAL_SEARCH_ROW;
            }
        } else {
            // set viewType depending on list or view context
            Business business = (Business) searchItems.get(position);

            // Anything that is not a Category is cast to Business, so searchItems must hold only
            // these two types.
            if (business.isPastSearch()) {
                viewType = SearchRowHolder.PAST_BUSINESS_ROW;
            } else {
                viewType = SearchRowHolder.ACTUAL_BUSINESS_ROW;
            }
        }

        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSearchHolder((SearchRowHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSearchHolder(parent, viewType);
    }
}
