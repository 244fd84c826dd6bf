/*
 * Opens BucketListActivity on all bucket lists of one user. It sends a User holding only the id
 * from the "user" key of deeplink.b(), with no BUCKET_LIST or BUCKET_LIST_ITEM extra.
 */
package com.selnevan.mobile.myfab5;

import android.content.Intent;

import com.hokolinks.a.b;
import com.hokolinks.a.d;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;
import com.selnevan.mobile.myfab5.activities.BucketListActivity;

import java.util.Map;

class UserBucketListsLinkHandler implements d {

    final BaseApplication application;

    UserBucketListsLinkHandler(BaseApplication application) {
        this.application = application;
    }

    @Override
    public void a(b deeplink) {

        Map<String, Object> parsedParameters = deeplink.b(); //for parameters inside of the link
        String userId = (String) parsedParameters.get("user");
        User user = new User();
        user.setId(userId);
        Intent intent = new Intent(application.getApplicationContext(), BucketListActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Sending USER rather than a list or item extra is what separates this launch from the
        // other two BucketListActivity links.
        intent.putExtra("USER", user);
        application.startActivity(intent);

    }
}
