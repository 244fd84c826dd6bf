/*
 * Links one DiscoverResult to its adapter so each kind of tap on a discover card becomes a
 * DiscoverListener call carrying that result's data, followed by an analytics event. The listener
 * is read from the adapter at tap time. Each event is tagged with the simple class name of the
 * context the adapter captured when it created holders.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;
import com.selnevan.mobile.corecomponents.model.Category;
import com.selnevan.mobile.corecomponents.model.photo.Photo;
import com.selnevan.mobile.corecomponents.model.trending.DiscoverResult;

import java.util.ArrayList;

class DiscoverRowClickHandler implements DiscoverRowListener {

    final DiscoverAdapter adapter;
    final DiscoverResult result;

    DiscoverRowClickHandler(DiscoverAdapter adapter, DiscoverResult result) {
        this.adapter = adapter;
        this.result = result;
    }

    @Override
    public void onBusinessClicked() {
        adapter.getDiscoverListener().openBusiness(result.getBusiness());
        // Log event
        AnalyticsLogger.logEvent(adapter.context.getClass().getSimpleName(), "onBusinessClicked()");
    }

    @Override
    public void onCategoryClicked() {
        // Only the category's name is passed on, not the Category object.
        adapter.getDiscoverListener().openCategory(result.getRank().getCategory().getName());
        // Log event
        AnalyticsLogger.logEvent(adapter.context.getClass().getSimpleName(), "onCategoryClicked()");
    }

    @Override
    public void onPhotoClicked() {
        // With no photo the tap does nothing and logs no event. Otherwise the single photo is
        // wrapped in a one-item list and shown from index 0.
        if (result.getPhoto() != null) {
            ArrayList<Photo> photos = new ArrayList<>();
            photos.add(result.getPhoto());
            adapter.getDiscoverListener().showPhotos(0, photos);
            // Log event
            AnalyticsLogger.logEvent(adapter.context.getClass().getSimpleName(), "onPhotoClicked()");
        }
    }

    @Override
    public void onDiscoverPreferencesClicked() {
        // A missing photo, rank or category becomes a null argument instead of skipping the call.
        String photoId = result.getPhoto() == null ? null : result.getPhoto().getId();
        Category category = result.getRank() == null || result.getRank().getCategory() == null ? null : result.getRank().getCategory();
        adapter.getDiscoverListener().openDiscoverPreferences(result.getBusiness(), category, photoId);
        // Log event
        AnalyticsLogger.logEvent(adapter.context.getClass().getSimpleName(), "onDiscoverPreferencesClicked()");
    }

    @Override
    public void onAddToBucketListClicked() {
        // The photo is passed as it is and may be null.
        adapter.getDiscoverListener().addToBucketList(result.getBusiness(), result.getPhoto());
        // Log event
        AnalyticsLogger.logEvent(adapter.context.getClass().getSimpleName(), "onAddToBucketListClicked()");
    }
}
