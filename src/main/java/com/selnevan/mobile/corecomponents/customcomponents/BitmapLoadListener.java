/*
 * Callback for the outcome of an image load: failure, or success with the bitmap.
 */
package com.selnevan.mobile.corecomponents.customcomponents;

import android.graphics.Bitmap;

public interface BitmapLoadListener {
    void onBitmapFailed();

    void onBitmapLoaded(Bitmap bitmap);
}
