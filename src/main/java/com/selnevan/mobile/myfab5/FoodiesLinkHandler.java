/*
 * Opens HomeActivity for a foodies link. It reads location and category from the query parameters
 * of deeplink.c(). The location is wrapped like in the discover and find handlers, with the raw
 * string as id and a formatted description. The category is wrapped in a Category holding only its
 * name.
 */
package com.selnevan.mobile.myfab5;

import android.content.Intent;

import com.hokolinks.a.b;
import com.hokolinks.a.d;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.model.Category;
import com.selnevan.mobile.corecomponents.model.location.Location;
import com.selnevan.mobile.myfab5.activities.HomeActivity;

import java.util.Map;

class FoodiesLinkHandler implements d {

    final BaseApplication application;

    FoodiesLinkHandler(BaseApplication application) {
        this.application = application;
    }

    @Override
    public void a(b deeplink) {

        //ability to get query params
        Map<String, Object> qParameters = deeplink.c(); //for query parameters following the link

        Intent intent = new Intent(application.getApplicationContext(), HomeActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        //Dynamic location object
        String location = (String) qParameters.get("location");
        Location dynamicLocation = new Location();
        dynamicLocation.setUniqueId(location);
        dynamicLocation.setDesc(ModelHelper.formatSlugTitle(location));

        //Category object
        String category = (String) qParameters.get("category");
        Category intentCategory = new Category();
        // Only the name is set, and it stays null when the query lacks category.
        intentCategory.setName(category);

        intent.putExtra("DYNAMIC_LOCATION", dynamicLocation);
        // A Category object goes under CATEGORY, whereas FindLinkHandler puts a String there. A
        // receiver must read the key with the type matching the link that opened it.
        intent.putExtra("CATEGORY", intentCategory);
        application.startActivity(intent);

    }
}
