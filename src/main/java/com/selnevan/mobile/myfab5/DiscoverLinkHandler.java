/*
 * Opens HomeActivity for a discover link with no path segments. It reads the location query value
 * from deeplink.c() and wraps it in a Location. The raw string is the unique id, and the
 * description is derived by ModelHelper.formatSlugTitle.
 */
package com.selnevan.mobile.myfab5;

import android.content.Intent;

import com.hokolinks.a.b;
import com.hokolinks.a.d;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.model.location.Location;
import com.selnevan.mobile.myfab5.activities.HomeActivity;

import java.util.Map;

class DiscoverLinkHandler implements d {

    final BaseApplication application;

    DiscoverLinkHandler(BaseApplication application) {
        this.application = application;
    }

    @Override
    public void a(b deeplink) {

        //ability to get query params
        Map<String, Object> qParameters = deeplink.c(); //for query parameters following the link

        Intent intent = new Intent(application.getApplicationContext(), HomeActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A link without a location query parameter passes null to both setUniqueId and
        // formatSlugTitle.
        String location = (String) qParameters.get("location");
        Location dynamicLocation = new Location();
        dynamicLocation.setUniqueId(location);
        // The description is derived from the same raw string, so the id stays unformatted while
        // the desc holds the formatted title.
        dynamicLocation.setDesc(ModelHelper.formatSlugTitle(location));
        intent.putExtra("DYNAMIC_LOCATION", dynamicLocation);
        application.startActivity(intent);

    }
}
