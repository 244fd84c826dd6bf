/*
 * Serves as the Snackbar action shown after a business is added to a bucket list, opening
 * BucketListActivity for that list.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.content.Intent;
import android.view.View;

import com.selnevan.mobile.corecomponents.model.bucketlists.BucketList;
import com.selnevan.mobile.myfab5.activities.BucketListActivity;

class OpenBucketListListener implements View.OnClickListener {

    final PhotoPagerFragment fragment;
    final BucketList bucketList;

    OpenBucketListListener(PhotoPagerFragment fragment, BucketList bucketList){
        this.fragment = fragment;
        this.bucketList = bucketList;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), BucketListActivity.class);
        // PhotoPagerFragment builds this BucketList with only its ID set, so that ID is all
        // BucketListActivity receives under the BUCKET_LIST key.
        intent.putExtra("BUCKET_LIST", bucketList);
        fragment.startActivity(intent);
    }
}
