/*
 * Shows a fixed list of fifteen food categories below a header row, pairing each name with the
 * icon at the same index in a second static list. Position 0 is the header (view type 0), and
 * position n binds name and icon n − 1. A tap on a row goes from CategoryViewHolder3 through the
 * CategoryClickListener set at bind time to the CategoryListener3 stored by setListener, which
 * receives the category name. Turning the header off empties the whole list.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.fragments.BaseRecyclerAdapter;

import java.util.ArrayList;

public class CategoriesAdapter extends BaseRecyclerAdapter {

    public static final String TAG = CategoriesAdapter.class.getSimpleName();

    // The items to display in your RecyclerView
    private static final ArrayList<String> categoryNames = new ArrayList<>();
    /**
     * Must keep the same length and order as categoryNames, because bindRow reads both lists with
     * the same index.
     */
    private static final ArrayList<Integer> categoryIcons = new ArrayList<>();
    static {
        categoryNames.add("Breakfast");
        categoryNames.add("Lunch");
        categoryNames.add("Dinner");
        categoryNames.add("Appetizers");
        categoryNames.add("Dessert");
        categoryNames.add("Coffee");
        categoryNames.add("Pizza");
        categoryNames.add("Burgers");
        categoryNames.add("Sushi");
        categoryNames.add("Asian Food");
        categoryNames.add("Italian Food");
        categoryNames.add("Tex-Mex Food");
        categoryNames.add("Ice Cream");
        categoryNames.add("Sandwiches");
        categoryNames.add("Specialty Foods");

        categoryIcons.add(R.drawable.ic_eggs);
        categoryIcons.add(R.drawable.ic_lunch);
        categoryIcons.add(R.drawable.ic_dinner);
        categoryIcons.add(R.drawable.ic_appetizers);
        categoryIcons.add(R.drawable.ic_dessert);
        categoryIcons.add(R.drawable.ic_coffee);
        categoryIcons.add(R.drawable.ic_pizza);
        categoryIcons.add(R.drawable.ic_burger);
        categoryIcons.add(R.drawable.ic_sushi);
        categoryIcons.add(R.drawable.ic_asian_food);
        categoryIcons.add(R.drawable.ic_italian);
        categoryIcons.add(R.drawable.ic_taco);
        categoryIcons.add(R.drawable.ic_ice_cream);
        categoryIcons.add(R.drawable.ic_sandwiches);
        categoryIcons.add(R.drawable.ic_specialty_foods);
    }

    private boolean showHeader = true;

    /**
     * Type 0 gets the toolbar-padding header layout and every other type gets a search row; the
     * holder is told the type so that it only looks up row views for real rows.
     */
    public CategoryViewHolder3 inflateViewHolder(ViewGroup parent, int viewType) {
        // Here we inflate the corresponding layout of the viewType we specified in the model.
        View view;
        Context context = parent.getContext();
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.double_toolbar_padding, parent, false);
                break;
            default:
                view = LayoutInflater.from(context).inflate(R.layout.fragment_search_row, parent, false);
                break;
        }

        return new CategoryViewHolder3(view, viewType);
    }

    /**
     * Stores into the base adapter's listener field, and getListener casts it back, so whatever is
     * stored there must be a CategoryListener3.
     */
    public void setListener(CategoryListener3 listener) {
        this.listener = listener;
    }

    public void bindRow(CategoryViewHolder3 viewHolder, int position) {
        // We subtract 1 because the first position is the header
        switch (getItemViewType(position)) {
            case 0:
                // There are no variables to set on the header ;)
                break;
            default:
                // Position 1 gives Breakfast with ic_eggs, and the last position, 15, gives
                // Specialty Foods with ic_specialty_foods.
                String categoryName = categoryNames.get(position - 1);
                // A new listener is set on every bind because holders are recycled and must report
                // the category now shown at this position.
                viewHolder.listener = new CategoryClickListener(this, categoryName);
                viewHolder.category.setText(categoryName);
                viewHolder.photo.setImageResource(categoryIcons.get(position - 1));
                break;
        }
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;

        // This causes the full list to be removed.
        this.notifyDataSetChanged();
    }

    @Override
    protected CategoryListener3 getListener() {
        return ((CategoryListener3) super.getListener());
    }

    @Override
    public int getItemCount() {
        // With the header on, this is 15 names plus 1 header, which gives 16; with it off, the
        // list has no rows at all, not even the header.
        return showHeader ? categoryNames.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header, which matches the position − 1 offset in bindRow.
        return position == 0 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only creates CategoryViewHolder3 holders.
        bindRow((CategoryViewHolder3) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }
}
