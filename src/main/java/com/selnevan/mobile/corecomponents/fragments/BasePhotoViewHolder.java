/*
 * Keeps the row's ImageView and the Photo bound to it, and serves as Picasso's Callback for that
 * load.
 */
package com.selnevan.mobile.corecomponents.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.selnevan.mobile.corecomponents.model.photo.Photo;
import com.squareup.picasso.Callback;

/**
 * Row holding one photo: photo is what photoView shows or is loading, so an adapter loads again
 * only for another photo. A failed load forgets the photo, so the next bind tries again.
 */
public abstract class BasePhotoViewHolder extends RecyclerView.ViewHolder implements Callback {

    public ImageView photoView;
    public Photo photo;

    public BasePhotoViewHolder(View itemView) {
        super(itemView);
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError() {
        // With photo null, the next bind's comparison against it never matches, so the adapter
        // loads the image again.
        photo = null;
    }
}
