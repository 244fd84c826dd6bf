/*
 * Shows a flat list of categories as single-line rows and marks one of them with a check icon. The
 * adapter builds CategoryViewHolder2 rows, binds each one to its Category and gives each holder a
 * CategoryRowClickHandler. A row tap then goes from the holder, through that handler, to the
 * CategoryListener2 set with setListener, which receives the tapped Category.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.fragments.BaseRecyclerAdapter;
import com.selnevan.mobile.corecomponents.fragments.ContentListener;
import com.selnevan.mobile.corecomponents.model.Category;

import java.util.ArrayList;

@SuppressLint("CommitPrefEdits")
public class CategoryAdapter2 extends BaseRecyclerAdapter {

    public static final String TAG = CategoryAdapter2.class.getSimpleName();

    private ArrayList<Category> categories;
    private Category selectedCategory;

    /**
     * The selected category is fixed for the adapter's life, and the list is kept by reference, so
     * the caller's later changes to it show after a notify call. Stable ids are switched on before
     * any binding so RecyclerView can match rows through getItemId.
     */
    public CategoryAdapter2(Category selectedCategory, ArrayList<Category> categories) {
        setHasStableIds(true);
        this.selectedCategory = selectedCategory;
        this.categories = categories;
    }

    public CategoryViewHolder2 buildViewHolder(ViewGroup parent, int viewType) {
        View v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.toolbar_list_row, parent, false);
        CategoryViewHolder2 vh = new CategoryViewHolder2(v2, viewType);
        return vh;
    }

    public void setListener(CategoryListener2 listener) {
        this.listener = listener;
    }

    public void bindCategoryRow(CategoryViewHolder2 holder, int position) {
        switch (holder.viewType) {
            case 1:
                final Category category = categories.get(position);
                holder.text.setText(category.getName());
                // Clears any compound drawable so a recycled row never keeps an icon left from an
                // earlier bind of the same layout.
                holder.text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.button.setVisibility(View.VISIBLE);
                // Only the row whose category equals the selected one gets the check icon. Setting
                // resource 0 clears the icon on the others, which matters because holders are
                // reused.
                if (category.equals(selectedCategory)) {
                    holder.button.setImageResource(R.drawable.ic_check_teal_400_24dp);
                } else {
                    holder.button.setImageResource(0);
                }
                // A new handler is made on every bind so a recycled holder reports the category it
                // now shows.
                holder.listener = new CategoryRowClickHandler(this, category);
                break;
            default:
                break;
        }
    }

    @Override
    protected ContentListener getListener() {
        return getCategoryListener();
    }

    protected CategoryListener2 getCategoryListener() {
        return (CategoryListener2) super.getListener();
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the category's hashCode, so a row keeps its id when the list order changes.
        return categories.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCategoryRow((CategoryViewHolder2) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }
}
