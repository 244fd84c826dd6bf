/*
 * Opens the bucket list screen for one bucket list when a view is clicked, starting it from the
 * owning fragment.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.content.Intent;
import android.view.View;

import com.selnevan.mobile.corecomponents.model.bucketlists.BucketList;
import com.selnevan.mobile.myfab5.activities.BucketListActivity;

class BucketListClick implements View.OnClickListener {
    final RankingFragment2 fragment;
    final BucketList bucketList;

    BucketListClick(RankingFragment2 fragment, BucketList bucketList) {
        this.fragment = fragment;
        this.bucketList = bucketList;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), BucketListActivity.class);
        // The list travels under the literal key "BUCKET_LIST", so the receiving screen must read
        // that exact key.
        intent.putExtra("BUCKET_LIST", bucketList);
        fragment.startActivity(intent);

    }
}
