/*
 * Single-method callback fired by PhotoViewHolder2 and implemented by ImageIntentClickListener
 * when a photo-related view is tapped.
 */
package com.selnevan.mobile.corecomponents.adapters;

public interface PhotoClickListener {

    void onPhotoClick();
}
