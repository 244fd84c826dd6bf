/*
 * Tap callbacks a discover card holder fires, one for each tappable part of the card.
 */
package com.selnevan.mobile.myfab5.adapters;

public interface DiscoverRowListener {
    void onBusinessClicked();
    void onCategoryClicked();
    void onPhotoClicked();
    void onDiscoverPreferencesClicked();
    void onAddToBucketListClicked();
}
