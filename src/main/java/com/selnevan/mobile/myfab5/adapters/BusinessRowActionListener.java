/*
 * Passes clicks on one business row to the adapter's RankingBusinessSortListener. Each handler
 * looks up the listener from the adapter at click time and passes it this row's Selection, or its
 * business and photo. It then logs an analytics event named after the adapter's context class.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;
import com.selnevan.mobile.corecomponents.model.Selection;
import com.selnevan.mobile.corecomponents.model.photo.Photo;

import java.util.ArrayList;

class BusinessRowActionListener implements RowActionCallback {
    final RankingBusinessSortAdapter adapter;
    final Selection selection;

    BusinessRowActionListener(RankingBusinessSortAdapter adapter, Selection selection) {
        this.adapter = adapter;
        this.selection = selection;
    }

    @Override
    public void onSelectionClicked() {
        adapter.getCallbacks().onSelectionClicked(selection);
        AnalyticsLogger.logEvent(adapter.context.getClass().getSimpleName(), "onSelectionClicked()");
    }

    @Override
    public void onAddToBucketListClicked() {
        adapter.getCallbacks().onAddToBucketList(selection.getBusiness(), selection.getPhoto());
        AnalyticsLogger.logEvent(adapter.context.getClass().getSimpleName(), "onAddToBucketListClicked()");
    }

    @Override
    public void onPhotoClicked() {
        // A row without a photo ignores the tap. Otherwise its one photo is wrapped in a
        // single-item list and opened at index 0.
        if(selection.getPhoto() != null) {
            ArrayList<Photo> photos = new ArrayList<>();
            photos.add(selection.getPhoto());
            adapter.getCallbacks().openPhotos(0, photos);
            AnalyticsLogger.logEvent(adapter.context.getClass().getSimpleName(), "onPhotoClicked()");
        }
    }
}
