/*
 * Shows one row per Menu, each with the category name and a nested three-column grid of that
 * menu's photos; while the inherited enabled flag is set it shows a single type 0 loading row
 * instead. inflateHolder derives a column width from a stored screen width, and bindMenu uses it
 * to size the nested grid before handing the photos to the row's PhotoGridAdapter. Name and
 * click-area taps go through MenuGalleryClickHandler to openMenu, photo taps through
 * GalleryPhotosHandler to openPhotos, both on the MenuGalleryListener passed to setListener.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.fragments.BaseRecyclerAdapter;
import com.selnevan.mobile.corecomponents.model.menu.Menu;
import com.selnevan.mobile.corecomponents.model.photo.Photo;

import java.util.ArrayList;
import java.util.List;

public class MenuGalleryAdapter extends BaseRecyclerAdapter {
    public static final String TAG = MenuGalleryAdapter.class.getSimpleName();
    private List<Menu> menus;
    /**
     * Pixel width of one grid column, also used as the cell height. It is 0 until inflateHolder
     * has run once.
     */
    private int columnWidth;

    public MenuGalleryAdapter(ArrayList<Menu> menus) {
        this.menus = menus;
    }

    // Sizes the grid to hold every row of photos, three per row.
    private void adjustHeight(RecyclerView recyclerView, Menu menu, int cellSize) {
        // The cast requires the nested RecyclerView's parent to be a LinearLayout.
        LinearLayout.LayoutParams parentParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        if (menu.getPhotos() != null) {
            // Rounds the number of grid rows up: 7 photos give 7 / 3.0 = 2.33, intValue 2, and
            // since 2 < 2.33 h becomes 3, so the height is 3 * cellSize. A null photo list leaves
            // the height unchanged.
            Double cellSlots = menu.getPhotos().size() / 3.0;
            int h = cellSlots.intValue();
            h = h < cellSlots ? h + 1 : h;
            int childHeight = h * cellSize;
            parentParams.height = childHeight;
        }
    }

    public MenuGalleryViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view;
        Context context = parent.getContext();
        SharedPreferences preferences = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
        // With no stored width the default 720 gives columnWidth 240; integer division drops the
        // remainder, so 1000 gives 333.
        int screenWidth = preferences.getInt("SCREEN_WIDTH", 720);
        columnWidth = screenWidth / 3;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.fragment_loading, parent, false);
                break;
            // Covers type 1 and any other value.
            default:
                view = LayoutInflater.from(context).inflate(R.layout.fragment_business_menu_view_all_row, parent, false);
                break;
        }
        return new MenuGalleryViewHolder(view, viewType, context);
    }

    public void setListener(MenuGalleryListener listener) {
        this.listener = listener;
    }

    public void bindMenu(MenuGalleryViewHolder holder, int position) {
        switch (holder.viewType) {
            case 1:
                Menu menu = menus.get(position);
                adjustHeight(holder.recyclerView, menu, columnWidth);

                // Copying into a new list gives the grid a list of its own, and a null photo list
                // becomes an empty one.
                ArrayList<Photo> photos = new ArrayList<>();
                if (menu.getPhotos() != null) {
                    photos.addAll(menu.getPhotos());
                }

                holder.name.setText(menu.getCategory().getName());
                holder.photosAdapter.setPhotos(photos);

                // While loadingMore is set, the grid shows its loading state and this bind gives
                // it no photo listener.
                if (loadingMore) {
                    holder.photosAdapter.showLoading();
                } else {
                    holder.photosAdapter.setListener(new GalleryPhotosHandler(this));
                    holder.photosAdapter.hideLoading();
                }

                holder.listener = new MenuGalleryClickHandler(this, menu);
                break;
        }
    }

    @Override
    protected MenuGalleryListener getListener() {
        return (MenuGalleryListener) super.getListener();
    }

    @Override
    public int getItemCount() {
        // When enabled there is exactly one row, at position 0 and of type 0, which bindMenu
        // leaves unbound.
        return enabled ? 1 : menus.size();
    }

    @Override
    public int getItemViewType(int position) {
        return enabled ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMenu((MenuGalleryViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }
}
