/*
 * Callbacks for bucket-list edits: a saved list, or a business added to a list, given as ids plus
 * a comment string.
 */
package com.selnevan.mobile.corecomponents.interfaces;

import com.selnevan.mobile.corecomponents.model.bucketlists.BucketList;

public interface BucketListEditListener {
	public void onBucketListSaved(BucketList bucketList);
	public void onBusinessAdded(String bucketListId, String businessId, String photoId, String comment);
}
