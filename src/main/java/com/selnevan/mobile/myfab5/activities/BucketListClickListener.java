/*
 * Opens BucketListActivity when the bound view is tapped. It passes the bucket list fixed at
 * construction as the "BUCKET_LIST" intent extra, so each listener always opens the same list.
 */
package com.selnevan.mobile.myfab5.activities;

import android.content.Intent;
import android.view.View;

import com.selnevan.mobile.corecomponents.model.bucketlists.BucketList;

class BucketListClickListener implements View.OnClickListener {

  private final PhotoActivity activity;
  private final BucketList bucketList;

  BucketListClickListener(PhotoActivity activity, BucketList bucketList) {
    this.activity = activity;
    this.bucketList = bucketList;
  }

  @Override
  public void onClick(View view) {
    Intent intent = new Intent(activity, BucketListActivity.class);
    intent.putExtra("BUCKET_LIST", bucketList);
    activity.startActivity(intent);
  }
}
