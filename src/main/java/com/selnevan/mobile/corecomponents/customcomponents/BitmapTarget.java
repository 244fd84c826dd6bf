/*
 * Receives Picasso load callbacks, records the bitmap and whether the last load succeeded, and
 * forwards the outcome to an optional BitmapLoadListener.
 */
package com.selnevan.mobile.corecomponents.customcomponents;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso.LoadedFrom;
import com.squareup.picasso.Target;

public class BitmapTarget implements Target {

    private BitmapLoadListener listener;
    private boolean loaded = false;
    Context context;
    private Bitmap bitmap;

    public BitmapTarget(Context context) {
        // Only the application context is kept, so holding this target does not keep the caller's
        // Activity alive.
        this.context = context.getApplicationContext();
    }

    public void setListener(BitmapLoadListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        // A failure after an earlier success resets loaded to false, though the earlier bitmap
        // stays in the field.
        loaded = false;
        if (listener != null)
            listener.onBitmapFailed();
    }

    @Override
    public void onBitmapLoaded(Bitmap loadedBitmap, LoadedFrom from) {
        // The bitmap is stored and loaded is set before the listener runs, so isLoaded() already
        // reports true inside its callback.
        this.bitmap = loadedBitmap;
        loaded = true;
        if (listener != null)
            listener.onBitmapLoaded(loadedBitmap);
    }

    @Override
    public void onPrepareLoad(Drawable placeholderDrawable) {

    }
}
