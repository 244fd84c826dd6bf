/*
 * Single callback a PhotoRowHolder fires when its photo view is tapped.
 */
package com.selnevan.mobile.myfab5.adapters;

public interface PhotoClickListener {
    void onPhotoClicked();
}
