package com.selnevan.mobile.myfab5.adapters;

/**
 * Row actions that BusinessRowViewHolder forwards on click.
 */
public interface RowActionCallback {
    void onSelectionClicked3();
    void onAddToBucketListClicked3();
    void onPhotoClicked4();
}
