/*
 * Tap callbacks CollectionViewHolder fires: onSortClick for the header row, onFabClick for a
 * collection row's button.
 */
package com.selnevan.mobile.myfab5.adapters;

public interface CardClickListener {
    void onSortClick();

    void onFabClick();

}
