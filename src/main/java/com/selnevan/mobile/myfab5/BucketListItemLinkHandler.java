/*
 * Turns a bucket-list item link into a launch of BucketListActivity. It takes the item id from the
 * map returned by deeplink.b() and wraps it in an otherwise empty BucketListItem. That object is
 * sent as the BUCKET_LIST_ITEM extra; the user and bucket-list values in the same map are not
 * read.
 */
package com.selnevan.mobile.myfab5;

import android.content.Intent;

import com.hokolinks.a.b;
import com.hokolinks.a.d;
import com.selnevan.mobile.corecomponents.model.bucketlists.BucketListItem;
import com.selnevan.mobile.myfab5.activities.BucketListActivity;

import java.util.Map;

class BucketListItemLinkHandler implements d {

    final BaseApplication application;

    BucketListItemLinkHandler(BaseApplication application) {
        this.application = application;
    }

    @Override
    public void a(b deeplink) {

        Map<String, Object> parsedParameters = deeplink.b(); //for parameters inside of the link
        // If the key is missing, null is stored as the id unchanged. A non-String value would
        // throw ClassCastException here.
        String itemId = (String) parsedParameters.get("item");
        BucketListItem bucketListItem = new BucketListItem();
        bucketListItem.setId(itemId);

        Intent intent = new Intent(application.getApplicationContext(), BucketListActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        // startActivity on an application context fails without FLAG_ACTIVITY_NEW_TASK. setFlags
        // also clears any other flags on the intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("BUCKET_LIST_ITEM", bucketListItem);
        application.startActivity(intent);

    }
}
