/*
 * Opens UserActivity on the accounts a user follows. It sends a User holding only the id from the
 * "user" key of deeplink.b(), with FOLLOW_TAG and a String GENERIC_FLAG of FOLLOWING.
 */
package com.selnevan.mobile.myfab5;

import android.content.Intent;

import com.hokolinks.a.b;
import com.hokolinks.a.d;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;
import com.selnevan.mobile.myfab5.activities.UserActivity;

import java.util.Map;

class UserFollowingLinkHandler implements d {

    final BaseApplication application;

    UserFollowingLinkHandler(BaseApplication application) {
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
        // Matches the followers handler except for this value: FOLLOWING here, FOLLOWERS there.
        intent.putExtra("GENERIC_FLAG", "FOLLOWING");
        application.startActivity(intent);

    }
}
