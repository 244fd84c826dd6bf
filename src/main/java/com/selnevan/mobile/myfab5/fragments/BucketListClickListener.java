/*
 * Opens BucketListActivity for one bucket list when a view is clicked, passing the list as the
 * "BUCKET_LIST" intent extra.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.selnevan.mobile.corecomponents.model.bucketlists.BucketList;
import com.selnevan.mobile.myfab5.activities.BucketListActivity;

class BucketListClickListener implements View.OnClickListener {

    final Fragment fragment;
    final BucketList bucketList;

    BucketListClickListener(Fragment fragment, BucketList bucketList) {
        this.fragment = fragment;
        this.bucketList = bucketList;
    }

    @Override
    public void onClick(View view) {

        Intent detailIntent = new Intent(fragment.getActivity(), BucketListActivity.class);
        // This compiles only if BucketList is Parcelable or Serializable, and the receiving
        // activity must read the same key.
        detailIntent.putExtra("BUCKET_LIST", bucketList);
        fragment.startActivity(detailIntent);
    }
}
