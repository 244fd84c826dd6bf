/*
 * Row tap callbacks from PhotoGridViewHolder: photo rows call onPhotoClick, and the header calls
 * onHeaderClick.
 */
package com.selnevan.mobile.myfab5.adapters;

public interface ItemClickListener {
    void onPhotoClick();
    void onHeaderClick();
}
