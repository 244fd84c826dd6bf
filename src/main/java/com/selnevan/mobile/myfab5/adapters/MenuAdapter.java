/*
 * Lists menus and menu items as rows with a name and a rounded thumbnail loaded through Picasso.
 * The loading flag starts true, and while it is true the item count is 0 and the view type is 0.
 * setMenus clears the flag, stores the list and refreshes the view. Each bound row gets a
 * MenuItemClickHandler, so a tap calls openMenu on the MenuListener given to setListener.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.fragments.BaseRecyclerAdapter;
import com.selnevan.mobile.corecomponents.model.menu.AbstractMenu;
import com.selnevan.mobile.corecomponents.model.menu.Menu;
import com.selnevan.mobile.corecomponents.model.menu.MenuItem;
import com.selnevan.mobile.corecomponents.transform.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MenuAdapter extends BaseRecyclerAdapter {
    public static final String TAG = MenuAdapter.class.getSimpleName();
    private List<AbstractMenu> menus;
    private boolean loading = true;

    public MenuAdapter() {
        // Row ids come from getItemId, which uses each menu's hashCode, so two menus with equal
        // hash codes get the same id.
        setHasStableIds(true);
    }

    public MenuViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view;
        context = parent.getContext();
        // Type 0 inflates the loading layout; type 1 and any other value inflate the menu row
        // layout.
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.fragment_loading, parent, false);
                break;
            case 1:
            default:
                view = LayoutInflater.from(context).inflate(R.layout.fragment_business_menu_row, parent, false);
                break;
        }
        return new MenuViewHolder(view, viewType);
    }

    public void setListener(MenuListener listener) {
        this.listener = listener;
    }

    public void bindMenu(MenuViewHolder holder, int position) {
        AbstractMenu menu;
        // Only type 1 holders are filled; a type 0 holder is left as inflated.
        switch (holder.viewType) {
            case 1:
                menu = menus.get(position);
                // A Menu shows its category's name and a MenuItem its own name; any other
                // AbstractMenu subtype sets no text, so a recycled holder keeps its old name.
                if (menu instanceof Menu) {
                    holder.name.setText(((Menu) menu).getCategory().getName());
                }
                else if (menu instanceof MenuItem) {
                    holder.name.setText(((MenuItem) menu).getName());
                }

                // While the inherited loadingMore flag is set, any pending load into this view is
                // cancelled and the image cleared, so a recycled row does not show an earlier
                // picture.
                if (loadingMore) {
                    Picasso.with(context).cancelRequest(holder.imageView);
                    holder.imageView.setImageBitmap(null);
                } else {
                    try {
                        if (menu.getPhoto() != null) {
                            // The holder records the photo and is also passed below as the Picasso
                            // callback for this load.
                            holder.setPhoto(menu.getPhoto());

                            Picasso.with(context)
                                    .load(menu.getPhoto().getImages().getLowResolution())
                                    .placeholder(R.drawable.image_placeholder)
                                    .transform(new RoundedTransformation(context.getResources().getDimensionPixelSize(R.dimen.quarter_margin), 0))
                                    .into(holder.imageView, holder);
                        }
                        else {
                            Picasso.with(context)
                                    .load(R.drawable.image_placeholder)
                                    .transform(new RoundedTransformation(context.getResources().getDimensionPixelSize(R.dimen.quarter_margin), 0))
                                    .into(holder.imageView);
                        }
                    } catch (Exception ex) {
                        // Any exception while building the photo request, such as a photo with no
                        // images, falls back to the same rounded placeholder.
                        Picasso.with(context)
                                .load(R.drawable.image_placeholder)
                                .transform(new RoundedTransformation(context.getResources().getDimensionPixelSize(R.dimen.quarter_margin), 0))
                                .into(holder.imageView);
                    }
                }

                // Replaced on every bind so a tap opens the menu this holder now shows.
                holder.listener = new MenuItemClickHandler(this, menu);
                break;
        }
    }

    public void setMenus(List<AbstractMenu> menus) {
        // Clearing the flag first makes getItemCount, getItemId and getItemViewType read the new
        // list when the refresh runs; a null list would then throw in getItemCount.
        loading = false;
        this.menus = menus;
        notifyDataSetChanged();
    }

    @Override
    protected MenuListener getListener() {
        return (MenuListener) super.getListener();
    }

    @Override
    public int getItemCount() {
        return loading ? 0 : menus.size();
    }

    @Override
    public long getItemId(int position) {
        // Every position gets id 0 while loading; afterwards the id is the menu's hashCode.
        return loading ? 0 : menus.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        return loading ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMenu((MenuViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }
}
