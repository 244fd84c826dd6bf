/*
 * The three actions that taps on a business row can trigger.
 */
package com.selnevan.mobile.myfab5.adapters;

public interface RowActionCallback {
    void onSelectionClicked();
    void onAddToBucketListClicked();
    void onPhotoClicked();
}
