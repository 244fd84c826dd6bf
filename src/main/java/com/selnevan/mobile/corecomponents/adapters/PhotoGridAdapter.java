/*
 * Shows a grid of photos backed by a list, or a single loading row while the inherited enabled
 * flag is true. In that state the count is 1, the id is 0 and every view type is 0. Otherwise each
 * list element gets a type-1 row whose id is its hashCode. Binding loads the low-resolution image
 * unless the holder already shows an equal photo.
 */
package com.selnevan.mobile.corecomponents.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnevan.mobile.corecomponents.DrawableResources;
import com.selnevan.mobile.corecomponents.LayoutResources;
import com.selnevan.mobile.corecomponents.fragments.BaseRecyclerAdapter;
import com.selnevan.mobile.corecomponents.model.photo.Photo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PhotoGridAdapter extends BaseRecyclerAdapter {

    public static final String logTag = PhotoGridAdapter.class.getSimpleName();
    OnPhotoSelectedListener listener;
    private Context context;
    ArrayList<Photo> photos;

    public PhotoGridAdapter(ArrayList<Photo> photos) {
        super();
        setHasStableIds(true);
        this.photos = photos;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public int getItemCount() {
        return enabled ? 1 : photos.size();
    }

    @Override
    public long getItemId(int position) {
        return enabled ? 0 : photos.get(position).hashCode();
    }

    // View type 0 is the loading row, any other type a photo row
    public PhotoViewHolder createPhotoHolder(ViewGroup parent, int viewType) {
        // Kept for the Picasso calls in bindPhotoHolder; a holder is always created before it is
        // bound.
        context = parent.getContext();
        View view = null;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(context).inflate(LayoutResources.fragment_loading, parent, false);
                break;
            default:
                view = LayoutInflater.from(context).inflate(LayoutResources.fragment_basic_photo_row, parent, false);
                break;
        }

        return new PhotoViewHolder(view, viewType);
    }

    public void setListener(OnPhotoSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return enabled ? 0 : 1;
    }

    public void bindPhotoHolder(PhotoViewHolder holder, int position) {
        // Switches on the adapter's current state, not on the holder's stored type.
        switch (getItemViewType(position)) {
            case 1:
                Photo photo = photos.get(position);
                Photo holderPhoto = holder.getPhoto();
                holder.setPhoto(photo);
                holder.clickCallback = new PhotoClickHandler(this, position);
                // While loadingMore is set the row is blanked and its photo cleared. The first
                // bind after loadingMore drops then finds a null holder photo and loads the image.
                if (loadingMore) {
                    Picasso.with(context).cancelRequest(holder.photoView);
                    holder.photoView.setImageBitmap(null);
                    holder.setPhoto(null);
                } else if (holderPhoto == null || !holderPhoto.equals(photo)) {
                    try {
                        Picasso.with(context).load(photo.getImages().getLowResolution()).placeholder(DrawableResources.bg_rectangle_grey_400).fit().centerCrop().into(holder.photoView, holder);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }

                break;

        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPhotoHolder((PhotoViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPhotoHolder(parent, viewType);
    }

    public void setPhotos(ArrayList<Photo> photos) {
        // Only swaps the reference; the caller must notify the adapter for the grid to redraw.
        this.photos = photos;
    }

}
