/*
 * Opens HomeActivity for a find link. It reads category and location from the query parameters
 * returned by deeplink.c(). The location becomes a Location whose unique id is the raw string and
 * whose description comes from ModelHelper.formatSlugTitle.
 */
package com.selnevan.mobile.myfab5;

import android.content.Intent;

import com.hokolinks.a.b;
import com.hokolinks.a.d;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.model.location.Location;
import com.selnevan.mobile.myfab5.activities.HomeActivity;

import java.util.Map;

class FindLinkHandler implements d {

    final BaseApplication application;

    FindLinkHandler(BaseApplication application) {
        this.application = application;
    }

    @Override
    public void a(b deeplink) {

        //ability to get query params
        Map<String, Object> qParameters = deeplink.c(); //for query parameters following the link

        Intent intent = new Intent(application.getApplicationContext(), HomeActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        //String object
        String category = (String) qParameters.get("category");

        //Dynamic location object
        String location = (String) qParameters.get("location");
        Location dynamicLocation = new Location();
        dynamicLocation.setUniqueId(location);
        // With no location query value, null reaches formatSlugTitle and setUniqueId alike.
        dynamicLocation.setDesc(ModelHelper.formatSlugTitle(location));

        intent.putExtra("CATEGORY", category);
        intent.putExtra("DYNAMIC_LOCATION", dynamicLocation);
        application.startActivity(intent);
    }
}
