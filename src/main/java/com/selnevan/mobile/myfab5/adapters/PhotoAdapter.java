/*
 * Shows photos as image rows loaded with Picasso and reports a tap as the tapped index plus the
 * whole current photo list. When the shared enabled flag is on, the adapter reports no items;
 * otherwise each photo is a type 1 row. Binding loads the standard-resolution image, or a no-image
 * drawable if reading it fails, and attaches a PhotoRowClickHandler holding the row's position.
 * The handler reads adapter.photos at tap time, so a list swapped in with setPhotos is what the
 * listener receives.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.fragments.BaseRecyclerAdapter;
import com.selnevan.mobile.corecomponents.fragments.ContentListener;
import com.selnevan.mobile.corecomponents.model.photo.Photo;
import com.selnevan.mobile.corecomponents.transform.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PhotoAdapter extends BaseRecyclerAdapter {

    public static final String TAG = PhotoAdapter.class.getSimpleName();

    ArrayList<Photo> photos;

    public PhotoAdapter(ArrayList<Photo> photos) {
        this.photos = photos;
        setHasStableIds(true);
    }

    public PhotoRowHolder buildViewHolder(ViewGroup parent, int viewType) {
        View view;
        context = parent.getContext();
        // Type 0 inflates a loading layout, and every other type, including 1, inflates the photo
        // row.
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.fragment_loading, parent, false);
                break;
            default:
                view = LayoutInflater.from(context).inflate(R.layout.fragment_horizontal_adapter_row, parent, false);
                break;
        }
        PhotoRowHolder vh = new PhotoRowHolder(view, viewType);
        return vh;
    }

    public void setListener(PhotoListener listener) {
        this.listener = listener;
    }

    public void bindPhotoRow(PhotoRowHolder holder, int position) {
        switch (holder.viewType) {
            case 1:
                Photo photo = photos.get(position);
                // The holder keeps the photo and is later passed to Picasso as the load callback.
                holder.setPhoto(photo);
                // While more items are loading, the pending request is cancelled and the bitmap
                // cleared so a recycled row shows no old image.
                if (loadingMore) {
                    Picasso.with(context).cancelRequest(holder.imageView);
                    holder.imageView.setImageBitmap(null);
                } else {
                    try {
                        // The image is scaled to fill the view and center-cropped, with corners
                        // rounded by the quarter_margin dimension in pixels. The grey rectangle
                        // shows until the image arrives.
                        Picasso.with(context).load(photo.getImages().getStandardResolution())
                                .placeholder(R.drawable.bg_rectangle_grey_400)
                                .fit().centerCrop()
                                .transform(new RoundedTransformation(context.getResources().getDimensionPixelSize(R.dimen.quarter_margin), 0))
                                .into(holder.imageView, holder);
                    } catch (NullPointerException e) {
                        // A NullPointerException while reading the photo's image URL falls back to
                        // the no-image drawable, with the same fit and rounding.
                        Picasso.with(context).load(R.drawable.no_image_placeholder)
                                .placeholder(R.drawable.bg_rectangle_grey_400)
                                .fit().centerCrop()
                                .transform(new RoundedTransformation(context.getResources().getDimensionPixelSize(R.dimen.quarter_margin), 0))
                                .into(holder.imageView);
                    }
                }
                // The handler stores the bound position, which onPhotosSelected later receives as
                // the start index.
                holder.photoListener = new PhotoRowClickHandler(this, position);
                break;
            default:
                break;
        }
    }

    public void setPhotos(ArrayList<Photo> photos) {
        // Only the reference is replaced, and nothing is redrawn until the caller notifies the
        // adapter.
        this.photos = photos;
    }

    @Override
    protected ContentListener getListener() {
        return getPhotoListener();
    }

    protected PhotoListener getPhotoListener() {
        return (PhotoListener) super.getListener();
    }

    @Override
    public int getItemCount() {
        // With enabled on, the count is 0, so no rows are bound and no photo is looked up;
        // otherwise there is one row per photo, for example 4 rows for 4 photos.
        return enabled ? 0 : photos.size();
    }

    @Override
    public long getItemId(int position) {
        // While enabled is off, ids are photo hashCodes, so rows keep their identity across
        // redraws.
        return enabled ? 0 : photos.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        return enabled ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPhotoRow((PhotoRowHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }
}
