/*
 * Opens BusinessActivity on the full menu list of one business. Only the business id from
 * deeplink.b() is sent, with no MENU extra, and the view is chosen by BUSINESS_MENU_VIEW_ALL_TAG.
 */
package com.selnevan.mobile.myfab5;

import android.content.Intent;

import com.hokolinks.a.b;
import com.hokolinks.a.d;
import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.myfab5.activities.BusinessActivity;

import java.util.Map;

class BusinessMenuViewAllLinkHandler implements d {

    final BaseApplication application;

    BusinessMenuViewAllLinkHandler(BaseApplication application) {
        this.application = application;
    }

    @Override
    public void a(b deeplink) {

        Business business = new Business();
        Map<String, Object> parsedParameters = deeplink.b(); //for parameters inside of the link
        String businessId = (String) parsedParameters.get("business");
        // A null id results when the link carries no business value.
        business.setId(businessId);

        Intent intent = new Intent(application.getApplicationContext(), BusinessActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("BUSINESS", business);
        // This tag, not a MENU extra, separates this view from the category and item menu links.
        intent.putExtra("INTENT_RESOLUTION", "BUSINESS_MENU_VIEW_ALL_TAG");
        application.startActivity(intent);

    }
}
