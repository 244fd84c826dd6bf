/*
 * Lists categories in a RecyclerView, starting from the past searches stored as JSON strings under
 * PAST_CATEGORIES in shared preferences and merging in fresh ones through addCategories. Rows come
 * in three types: new categories, ordinary ones and past searches, and only past searches show the
 * delete button. CategoryRowClickListener stores clicked ordinary categories or deletes past ones.
 * CategoryFilter narrows and sorts the categories list, which all these classes share.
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
import com.selnevan.mobile.corecomponents.model.Category;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

@SuppressLint("CommitPrefEdits")
public class CategoryAdapter extends BaseRecyclerAdapter implements Filterable {

    public static final String TAG = CategoryAdapter.class.getSimpleName();

    /**
     * Package-private so the filter and the click listener can read, replace and shrink it.
     */
    List<Category> categories;
    /**
     * Built during field initialisation with this adapter, before the constructor loads the list.
     */
    private CategoryFilter filter = new CategoryFilter(this);

    public CategoryAdapter(Context context) {
        this.context = context.getApplicationContext();
        SharedPreferences sharedPref = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
        this.categories = ModelHelper.parseJsonList(sharedPref.getStringSet("PAST_CATEGORIES", new HashSet<String>()), Category.class);
    }

    @Override
    @SuppressLint("InflateParams")
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflation and later analytics use the parent's context rather than the application
        // context set in the constructor.
        context = parent.getContext();
        View rowView = LayoutInflater.from(context).inflate(R.layout.toolbar_list_row, parent, false);
        CategoryViewHolder vh = new CategoryViewHolder(rowView, viewType);
        return vh;
    }

    /**
     * Adds or removes one category's JSON in the stored set; a removal only matches when toJson
     * gives exactly the stored string.
     */
    public void updatePastCategories(Category result, boolean add) {
        SharedPreferences sharedPref = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);

        String nResult = ModelHelper.toJson(result);
        // Copy into a new set before modifying it
        Set<String> nPastCategories = new HashSet<String>();
        // Android's getStringSet returns a set that must not be changed, hence the copy.
        HashSet<String> pastCategories = (HashSet<String>) sharedPref.getStringSet("PAST_CATEGORIES", new HashSet<String>());
        for (String s : pastCategories) nPastCategories.add(s);

        if (add) nPastCategories.add(nResult);
        else nPastCategories.remove(nResult);

        // Clears the key, then writes the new set, each with a blocking commit.
        sharedPref.edit().remove("PAST_CATEGORIES").commit();
        sharedPref.edit().putStringSet("PAST_CATEGORIES", nPastCategories).commit();
    }

    public void setListener(CategoryListener listener) {
        this.listener = listener;
    }

    @Override
    protected CategoryListener getListener() {
        return (CategoryListener) super.getListener();
    }

    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        final Category category = categories.get(position);

        holder.titleText.setText(category.getName());

        holder.listener = new CategoryRowClickListener(this, position);

        // Every branch sets both the icon and the button visibility, so a recycled holder never
        // keeps another row's look; INVISIBLE hides the button but keeps its space.
        switch (holder.viewType) {
            case 0:
                holder.titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_grey_600_24dp, 0, 0, 0);
                holder.button.setVisibility(View.INVISIBLE);
                return;
            case 1:
                holder.titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_category_grey_600_24dp, 0, 0, 0);
                holder.button.setVisibility(View.INVISIBLE);
                return;
            case 2:
                holder.titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_history_grey600_24dp, 0, 0, 0);
                holder.button.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Example: stored [X] and new [Y, X] give [X, Y]. Stored categories stay in front, and
     * duplicates, judged by Category's equals and hashCode, appear once.
     */
    public void addCategories(List<Category> categories) {
        SharedPreferences sharedPref = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
        Set<String> pastCategories = sharedPref.getStringSet("PAST_CATEGORIES", new HashSet<String>());
        LinkedHashSet<Category> mergedSet = new LinkedHashSet<Category>(ModelHelper.parseJsonList(pastCategories, Category.class));
        mergedSet.addAll(categories);
        this.categories = new ArrayList<Category>(mergedSet);
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public int getItemViewType(int position) {
        final Category category = this.categories.get(position);
        // New wins over past search, so a category that is both gets type 0.
        return category.isNew() ? 0 : category.isPastSearch() ? 2 : 1;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((CategoryViewHolder) holder, position);
    }
}
