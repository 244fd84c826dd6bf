/*
 * Shows a fixed list of credit entries in a RecyclerView, one row per entry of the static LINKS
 * map. inflateRow builds every row from the same layout, and bindRow looks up the title and link
 * by adapter position, sets the title and gives the row holder a TextItemListener made from this
 * adapter and the link. The row count is the map size and every row has view type 1, so the keys
 * must run 0, 1, 2… without gaps for get(position) to find each entry.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.fragments.BaseRecyclerAdapter;

import java.util.LinkedHashMap;

public class AboutAdapter extends BaseRecyclerAdapter {
    public static final String TAG = AboutAdapter.class.getSimpleName();
    /**
     * Keys are adapter positions. Each value is a two-element array: index 0 is the title shown,
     * index 1 is the link handed to the row's listener.
     */
    private static final LinkedHashMap<Integer, String[]> LINKS = new LinkedHashMap<>();

    static {
        LINKS.put(0, new String[]{"Google's Material Design Icons", "https://google.github.io/material-design-icons"});
        LINKS.put(1, new String[]{"Hdodenhof's CircleImageView", "https://github.com/hdodenhof/CircleImageView"});
        LINKS.put(2, new String[]{"Netflix's RxJava", "https://github.com/ReactiveX/RxJava"});
        LINKS.put(3, new String[]{"Square's Retrofit", "https://github.com/square/retrofit"});
        LINKS.put(4, new String[]{"Square's Picasso", "https://github.com/square/picasso"});
        LINKS.put(5, new String[]{"jdamcd's Android-crop", "https://github.com/jdamcd/android-crop"});
        LINKS.put(6, new String[]{"Flavioarfaria's KenBurnsView", "https://github.com/flavioarfaria/KenBurnsView"});
        LINKS.put(7, new String[]{"Makovkastar's FloatingActionButton", "https://github.com/makovkastar/FloatingActionButton"});
        LINKS.put(8, new String[]{"H6ah4i's AdvancedRecyclerView", "https://github.com/h6ah4i/android-advancedrecyclerview"});
        LINKS.put(9, new String[]{"Umano's SlidingUpPanel", "https://github.com/umano/AndroidSlidingUpPanel"});
        LINKS.put(10, new String[]{"Yqritc's RecyclerView-FlexibleDivider", "https://github.com/yqritc/RecyclerView-FlexibleDivider"});
        LINKS.put(11, new String[]{"ApmeM's Android-flowlayout", "https://github.com/ApmeM/android-flowlayout"});
    }

    public LibraryRowHolder inflateRow(ViewGroup parent, int viewType) {
        // Kept in the inherited context field so that other code working with this adapter can
        // reach it after inflation.
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.fragment_settings_about_app_row, parent, false);
        // viewType is always 1 here, because getItemViewType returns a constant.
        return new LibraryRowHolder(view, viewType);
    }

    /**
     * Stored in the inherited field; getListener casts it back to StringSelectListener.
     */
    public void setListener(StringSelectListener listener) {
        this.listener = listener;
    }

    public void bindRow(LibraryRowHolder holder, int position) {
        String title = LINKS.get(position)[0];
        String link = LINKS.get(position)[1];
        // A fresh listener on each bind makes a recycled holder report the link of the row it now
        // shows, not the one it showed before.
        holder.listener = new TextItemListener(this, link);
        holder.text.setText(title);
    }

    @Override
    protected StringSelectListener getListener() {
        return (StringSelectListener) super.getListener();
    }

    @Override
    public int getItemCount() {
        return LINKS.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRow((LibraryRowHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateRow(parent, viewType);
    }
}
