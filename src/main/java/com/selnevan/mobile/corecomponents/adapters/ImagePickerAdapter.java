/*
 * Feeds a RecyclerView that lets the user pick an image source or a recent picture. The
 * constructor starts a loader that queries device images, newest first. Until a non-null cursor
 * arrives the list is a single loading row; after that it is three option rows, one separator row
 * and one picture row per cursor row. Binding gives each holder a PhotoClickListener: option rows
 * carry an action code, the separator sends 54 or does nothing depending on cameraMode, and
 * picture rows carry their file path. setListener must run before the first click, because every
 * action reads listener directly.
 */
package com.selnevan.mobile.corecomponents.adapters;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnevan.mobile.corecomponents.ColorResources;
import com.selnevan.mobile.corecomponents.DrawableResources;
import com.selnevan.mobile.corecomponents.LayoutResources;
import com.selnevan.mobile.corecomponents.StringResources;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Implements the raw LoaderCallbacks type, so onLoadFinished receives the cursor as an Object and
 * casts it before handing it on.
 */
public class ImagePickerAdapter extends RecyclerView.Adapter implements LoaderManager.LoaderCallbacks {
    public static final String logTag = ImagePickerAdapter.class.getSimpleName();
    /**
     * Package-private so the click action classes can call it. It is null until setListener runs,
     * and a click before then throws NullPointerException when an action calls onAction on it.
     */
    ActionListener listener;
    /**
     * The constructor casts this to AppCompatActivity, so any other Context fails with
     * ClassCastException.
     */
    Context context;
    /**
     * Null until the loader delivers data. Each picture bind moves it to that picture's row.
     */
    private Cursor cursor;
    /**
     * Cleared only by onCursorLoaded, and only with a non-null cursor, so whenever this is false
     * the cursor is non-null.
     */
    private boolean loading = true;
    /**
     * Fixed at construction. It decides the label and code of the third option row and whether the
     * separator row reacts to clicks.
     */
    private boolean cameraMode;

    public ImagePickerAdapter(Context context, boolean cameraMode) {
        super();
        this.context = context;
        this.cameraMode = cameraMode;
        ((AppCompatActivity) this.context).getSupportLoaderManager().initLoader(0, null, this);
    }

    @Override
    public int getItemCount() {
        // Four rows more than the cursor holds. For example, 10 cursor rows give 14 items:
        // positions 0-2 are options, 3 is the separator and 4-13 are pictures.
        int count = 1;
        if(!loading) {
            count += 3 + cursor.getCount();
        }
        return count;
    }

    // View types: 0 loading, 1 recent images separator, 2 image intent option, 3 picture
    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        if(!loading) {
            switch (position) {
                case 0:
                case 1:
                case 2:
                    viewType = 2;
                    break;
                case 3:
                    viewType = 1;
                    break;
                default:
                    viewType = 3;
                    break;
            }
        }
        return viewType;
    }

    /**
     * Inflates the layout for the given view type and records that type in the holder, which
     * bindPickerHolder switches on. A type outside 0 to 3 leaves view null.
     */
    public PhotoViewHolder2 createPickerHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = null;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(context).inflate(LayoutResources.fragment_loading, parent, false);
                break;
            case 2:
                view = LayoutInflater.from(context).inflate(LayoutResources.fragment_imagepicker_intent_row, parent, false);
                break;
            case 1:
                view = LayoutInflater.from(context).inflate(LayoutResources.fragment_imagepicker_seperator_row, parent, false);
                break;
            case 3:
                view = LayoutInflater.from(context).inflate(LayoutResources.fragment_imagepicker_picture_row, parent, false);
                break;
        }

        return new PhotoViewHolder2(view, viewType);
    }

    /**
     * A null cursor leaves loading true, so the list stays on its single loading row.
     */
    public void onCursorLoaded(Loader<Cursor> loader, Cursor cursor) {
        this.cursor = cursor;
        if(this.cursor !=null) {
            this.cursor.moveToFirst();
            loading = false;
            // A full refresh is needed because the item count jumps from 1 to the cursor count
            // plus 4, and every position changes view type.
            notifyDataSetChanged();
        }
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public void bindPickerHolder(PhotoViewHolder2 holder, int position) {
        switch (holder.viewType) {
            case 0:
                //Do nothing
                break;
            case 3:
                // Picture rows start at position 4 and read cursor row position-4, so position 4
                // reads row 0 and position 13 reads row 9.
                cursor.moveToPosition(position-4);
                // Throws IllegalArgumentException if the column is absent; the projection in
                // onCreateLoader requests exactly this column.
                int imageDataCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                String filePath = cursor.getString(imageDataCol);
                // Shows the placeholder until the file is decoded. fit() waits until the view is
                // measured and scales the image to that size.
                Picasso.with(context).load(new File(filePath)).placeholder(DrawableResources.image_placeholder).fit().centerCrop().into(holder.photoView);
                // Replaced on every bind, so a recycled holder carries the path of the picture it
                // now shows.
                holder.listener = new ImageIntentClickListener(this, filePath);
                break;
            case 2:
                // Action codes: 50 camera, 51 Instagram photos, 53 public photos, 54 phone gallery
                int action = 50;
                // Both modes share positions 0 and 1 and differ at position 2. With cameraMode
                // true, position 2 sends 53 and the separator sends 54, so code 54 can still be
                // reached from the separator.
                if (cameraMode) {
                    switch (position) {
                        case 0:
                            holder.imageIntentView.setText(StringResources.camera);
                            holder.imageIntentView.setBackgroundColor(ContextCompat.getColor(context, ColorResources.black));
                            holder.imageIntentView.setCompoundDrawablesWithIntrinsicBounds(0 , DrawableResources.ic_camera_alt_white_24dp, 0, 0);
                            break;
                        case 1:
                            action = 51;
                            holder.imageIntentView.setText(StringResources.instagram_photos);
                            holder.imageIntentView.setBackgroundColor(ContextCompat.getColor(context, ColorResources.instagram_blue));
                            holder.imageIntentView.setCompoundDrawablesWithIntrinsicBounds(0, DrawableResources.ic_instagram_white, 0, 0);
                            break;
                        case 2:
                            action = 53;
                            holder.imageIntentView.setText(StringResources.public_photos);
                            holder.imageIntentView.setBackgroundColor(ContextCompat.getColor(context, ColorResources.grey_600));
                            holder.imageIntentView.setCompoundDrawablesWithIntrinsicBounds(0 , DrawableResources.ic_photo_library_white_24dp, 0, 0);
                            break;
                        default:
                            // Only positions 0 to 2 have type 2, so this branch, which would give
                            // code 0, is not reached from normal binding.
                            action = 0;
                            break;
                    }
                    holder.listener = new CameraOptionClickAction(this, action);
                } else {
                    switch (position) {
                        case 0:
                            holder.imageIntentView.setText(StringResources.camera);
                            holder.imageIntentView.setBackgroundColor(ContextCompat.getColor(context, ColorResources.black));
                            holder.imageIntentView.setCompoundDrawablesWithIntrinsicBounds(0 , DrawableResources.ic_camera_alt_white_24dp, 0, 0);
                            break;
                        case 1:
                            action = 51;
                            holder.imageIntentView.setText(StringResources.instagram_photos);
                            holder.imageIntentView.setBackgroundColor(ContextCompat.getColor(context, ColorResources.instagram_blue));
                            holder.imageIntentView.setCompoundDrawablesWithIntrinsicBounds(0, DrawableResources.ic_instagram_white, 0, 0);
                            break;
                        case 2:
                            action = 54;
                            holder.imageIntentView.setText(StringResources.phone_gallery);
                            holder.imageIntentView.setBackgroundColor(ContextCompat.getColor(context, ColorResources.grey_600));
                            holder.imageIntentView.setCompoundDrawablesWithIntrinsicBounds(0 , DrawableResources.ic_photo_library_white_24dp, 0, 0);
                            break;
                        default:
                            action = 0;
                            break;
                    }
                    holder.listener = new OptionClickAction(this, action);
                }
                break;
            case 1:
                // Outside cameraMode the separator keeps its layout's own text and gets a listener
                // that ignores clicks.
                if(cameraMode) {
                    holder.recentImagesView.setText(StringResources.choose_phone_gallery);
                    holder.recentImagesView.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableResources.ic_photo_library_grey_600_24dp, 0);
                    holder.listener = new GalleryClickAction(this);
                } else {
                    holder.listener = new NoOpClickAction(this);
                }
                break;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns PhotoViewHolder2.
        bindPickerHolder((PhotoViewHolder2) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPickerHolder(parent, viewType);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Fetches only the file path column. DATE_ADDED DESC puts the newest image at cursor row
        // 0, which shows at list position 4.
        String[] projection = {MediaStore.Images.Media.DATA};
        return new CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onCursorLoaded(loader, (Cursor) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }
}
