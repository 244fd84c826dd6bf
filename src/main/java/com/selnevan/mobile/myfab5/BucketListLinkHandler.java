/*
 * Opens BucketListActivity for one bucket list. The id comes from the "bucket-list" entry of
 * deeplink.b() and is sent as a BucketList carrying only that id.
 */
package com.selnevan.mobile.myfab5;

import android.content.Intent;

import com.hokolinks.a.b;
import com.hokolinks.a.d;
import com.selnevan.mobile.corecomponents.model.bucketlists.BucketList;
import com.selnevan.mobile.myfab5.activities.BucketListActivity;

import java.util.Map;

class BucketListLinkHandler implements d {

    final BaseApplication application;

    BucketListLinkHandler(BaseApplication application) {
        this.application = application;
    }

    @Override
    public void a(b deeplink) {

        Map<String, Object> parsedParameters = deeplink.b(); //for parameters inside of the link
        // The key must match the hyphenated :bucket-list segment; a missing key gives a null id.
        String bucketListId = (String) parsedParameters.get("bucket-list");
        BucketList bucketList = new BucketList();
        bucketList.setId(bucketListId);

        Intent intent = new Intent(application.getApplicationContext(), BucketListActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The same activity is opened by the item and user-lists handlers; only the extra key,
        // BUCKET_LIST here, differs between them.
        intent.putExtra("BUCKET_LIST", bucketList);
        application.startActivity(intent);

    }
}
