/*
 * Events the business ranking adapter and its swipe actions send to their host. They cover
 * reorders, opening photos, taps on a selection, swipe moves with the ranked flag, deletions with
 * the position, and bucket list requests for a business and photo.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.fragments.ContentListener;
import com.selnevan.mobile.corecomponents.model.Selection;
import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.corecomponents.model.photo.Photo;

import java.util.ArrayList;

public interface RankingBusinessSortListener extends ContentListener {
    void onOrderChanged();
    void openPhotos(int index, ArrayList<Photo> items);
    void onSelectionClicked(Selection selection);
    void onSelectionMoved(Selection selection, boolean rank);
    void onSelectionDeleted(Selection selection, int position);
    void onAddToBucketList(Business business, Photo photo);
}
