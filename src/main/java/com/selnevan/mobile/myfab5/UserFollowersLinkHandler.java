/*
 * Opens UserActivity on a user's followers. It sends a User holding only the id from the "user"
 * key of deeplink.b(), together with FOLLOW_TAG and a String GENERIC_FLAG of FOLLOWERS.
 */
package com.selnevan.mobile.myfab5;

import android.content.Intent;

import com.hokolinks.a.b;
import com.hokolinks.a.d;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;
import com.selnevan.mobile.myfab5.activities.UserActivity;

import java.util.Map;

class UserFollowersLinkHandler implements d {

    final BaseApplication application;

    UserFollowersLinkHandler(BaseApplication application) {
        this.application = application;
    }

    @Override
    public void a(b deeplink) {

        Map<String, Object> parsedParameters = deeplink.b(); //for parameters inside of the link
        // A missing key leaves the id null; it is passed on unchecked.
        String userId = (String) parsedParameters.get("user");
        User user = new User();
        user.setId(userId);
        Intent intent = new Intent(application.getApplicationContext(), UserActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("USER", user);
        intent.putExtra("INTENT_RESOLUTION", "FOLLOW_TAG");
        // Only this String separates the followers view from the following view, which uses the
        // same FOLLOW_TAG.
        intent.putExtra("GENERIC_FLAG", "FOLLOWERS");
        application.startActivity(intent);

    }
}
