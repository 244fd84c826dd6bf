/*
 * Opens UserActivity on a user's profile. It sends a User holding only the id from the "user" key
 * of deeplink.b(), tagged PROFILE_TAG.
 */
package com.selnevan.mobile.myfab5;

import android.content.Intent;

import com.hokolinks.a.b;
import com.hokolinks.a.d;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;
import com.selnevan.mobile.myfab5.activities.UserActivity;

import java.util.Map;

class UserProfileLinkHandler implements d {

    final BaseApplication application;

    UserProfileLinkHandler(BaseApplication application) {
        this.application = application;
    }

    @Override
    public void a(b deeplink) {

        Map<String, Object> parsedParameters = deeplink.b(); //for parameters inside of the link
        // A null id results when the key is absent, and a non-String value throws
        // ClassCastException.
        String userId = (String) parsedParameters.get("user");
        User user = new User();
        user.setId(userId);
        Intent intent = new Intent(application.getApplicationContext(), UserActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("USER", user);
        // PROFILE_TAG is sent without GENERIC_FLAG; the follow handlers send FOLLOW_TAG plus that
        // flag to pick their list.
        intent.putExtra("INTENT_RESOLUTION", "PROFILE_TAG");
        application.startActivity(intent);

    }
}
