/*
 * Opens BusinessActivity on one menu of a business. The business id and the value of the category
 * segment come from deeplink.b(). A Business and a Menu, each holding only its id, are sent
 * together with a resolution tag telling the activity which view to show.
 */
package com.selnevan.mobile.myfab5;

import android.content.Intent;

import com.hokolinks.a.b;
import com.hokolinks.a.d;
import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.corecomponents.model.menu.Menu;
import com.selnevan.mobile.myfab5.activities.BusinessActivity;

import java.util.Map;

class BusinessCategoryMenuLinkHandler implements d {

    final BaseApplication application;

    BusinessCategoryMenuLinkHandler(BaseApplication application) {
        this.application = application;
    }

    @Override
    public void a(b deeplink) {

        Business business = new Business();
        Map<String, Object> parsedParameters = deeplink.b(); //for parameters inside of the link
        String businessId = (String) parsedParameters.get("business");
        // The category segment's value becomes the menu id; no separate menu segment exists in
        // this pattern.
        String menuId = (String) parsedParameters.get("category");
        Menu menu = new Menu();
        // The menu-item handler puts a MenuItem with _class "MF5MenuItem" under the same MENU key,
        // so this _class value goes along with the Menu sent here.
        menu.set_class("MF5Menu");
        menu.setId(menuId);

        business.setId(businessId);

        Intent intent = new Intent(application.getApplicationContext(), BusinessActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("MENU", menu);
        intent.putExtra("BUSINESS", business);
        // BUSINESS_MENU_TAG is shared with the menu-item handler; the plain business handler sends
        // HOME_TAG instead.
        intent.putExtra("INTENT_RESOLUTION", "BUSINESS_MENU_TAG");
        application.startActivity(intent);

    }
}
