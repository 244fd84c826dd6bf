/*
 * Opens BusinessActivity on a single menu item. It reads the business and item ids from
 * deeplink.b() and sends a Business and a MenuItem holding just those ids. The intent uses the
 * menu resolution tag shared with the category menu handler.
 */
package com.selnevan.mobile.myfab5;

import android.content.Intent;

import com.hokolinks.a.b;
import com.hokolinks.a.d;
import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.corecomponents.model.menu.MenuItem;
import com.selnevan.mobile.myfab5.activities.BusinessActivity;

import java.util.Map;

class BusinessMenuItemLinkHandler implements d {

    final BaseApplication application;

    BusinessMenuItemLinkHandler(BaseApplication application) {
        this.application = application;
    }

    @Override
    public void a(b deeplink) {

        Business business = new Business();
        Map<String, Object> parsedParameters = deeplink.b(); //for parameters inside of the link
        String businessId = (String) parsedParameters.get("business");
        // Either id may be null when its key is absent; both are passed on without a check.
        String itemId = (String) parsedParameters.get("item");
        MenuItem menuItem = new MenuItem();
        menuItem.set_class("MF5MenuItem");
        menuItem.setId(itemId);

        business.setId(businessId);

        Intent intent = new Intent(application.getApplicationContext(), BusinessActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A MenuItem goes under the MENU key, the same key under which the category handler sends
        // a Menu. The activity therefore receives either type there, marked by _class.
        intent.putExtra("MENU", menuItem);
        intent.putExtra("BUSINESS", business);
        intent.putExtra("INTENT_RESOLUTION", "BUSINESS_MENU_TAG");
        application.startActivity(intent);

    }
}
