/*
 * Lists categories as rows whose button removes that row. In removable mode the list comes from
 * the saved hidden-category set instead of the caller, and each removal also tells the
 * EditableCategoryListener that the category is now disabled. Otherwise the caller's list is
 * edited directly. Each bound row gets an EditableCategoryRowHandler holding the adapter, category
 * and position, and that handler changes the categories list and redraws.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.fragments.BaseRecyclerAdapter;
import com.selnevan.mobile.corecomponents.fragments.ContentListener;
import com.selnevan.mobile.corecomponents.model.Category;

import java.util.ArrayList;
import java.util.HashSet;

@SuppressLint("CommitPrefEdits")
public class EditableCategoryAdapter extends BaseRecyclerAdapter {

    public static final String TAG = EditableCategoryAdapter.class.getSimpleName();

    /**
     * The row handler reads this to decide whether a removal is also reported as a toggle.
     */
    final boolean removable;
    /**
     * Starts empty so the removable path can addAll into it; the other path replaces it with the
     * caller's list.
     */
    ArrayList<Category> categories = new ArrayList<>();

    public EditableCategoryAdapter(Context context, boolean removable, ArrayList<Category> categories) {
        setHasStableIds(true);
        // The application context is kept first; buildViewHolder later replaces it with the parent
        // view's context.
        this.context = context.getApplicationContext();
        this.removable = removable;
        if (removable) {
            SharedPreferences sharedPrefs = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
            // Each string in the HIDDEN_CATEGORIES set is parsed as JSON into a Category, and the
            // empty default set gives an empty list. The categories argument is ignored in this
            // mode.
            this.categories.addAll(ModelHelper.parseJsonList(sharedPrefs.getStringSet("HIDDEN_CATEGORIES", new HashSet<String>()), Category.class));
        } else {
            // The caller's list itself is kept, so the row handler's removals change the caller's
            // list as well.
            this.categories = categories;
        }
    }

    public EditableCategoryViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View v2 = LayoutInflater.from(context).inflate(R.layout.toolbar_list_row, parent, false);
        EditableCategoryViewHolder vh = new EditableCategoryViewHolder(v2, viewType);
        return vh;
    }

    public void setListener(EditableCategoryListener listener) {
        this.listener = listener;
    }

    public void bindCategoryRow(EditableCategoryViewHolder holder, int position) {
        switch (holder.viewType) {
            case 1:
                final Category category = categories.get(position);
                holder.text.setText(category.getName());
                holder.text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                // The button stays visible on every row because it is the remove control; no
                // selection mark is drawn here.
                holder.button.setVisibility(View.VISIBLE);
                // The handler captures the bound position. Because each removal calls
                // notifyDataSetChanged, every row is rebound and gets a handler holding its new
                // position.
                holder.listener = new EditableCategoryRowHandler(this, category, position);
                break;
            default:
                break;
        }
    }

    @Override
    protected ContentListener getListener() {
        return getEditableListener();
    }

    protected EditableCategoryListener getEditableListener() {
        return (EditableCategoryListener) super.getListener();
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are category hashCodes, so a row keeps its identity when a row above it is removed.
        return categories.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCategoryRow((EditableCategoryViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }
}
