/*
 * Click listener that opens BucketListActivity for one bucket list, passing the list as the
 * "BUCKET_LIST" extra. BusinessDialogFragment uses it as the Snackbar "go to" action, with a list
 * that carries only its id.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.content.Intent;
import android.view.View;

import com.selnevan.mobile.corecomponents.model.bucketlists.BucketList;
import com.selnevan.mobile.myfab5.activities.BucketListActivity;

class BucketListOpenClickListener implements View.OnClickListener {
    final BusinessDialogFragment fragment;
    final BucketList bucketList;

    BucketListOpenClickListener(BusinessDialogFragment businessDialogFragment, BucketList bucketList) {
        this.fragment = businessDialogFragment;
        this.bucketList = bucketList;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), BucketListActivity.class);
        intent.putExtra("BUCKET_LIST", bucketList);
        fragment.startActivity(intent);
    }

}
