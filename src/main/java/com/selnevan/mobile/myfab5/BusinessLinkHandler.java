/*
 * Opens BusinessActivity on a business's home view. It builds a Business holding only the id from
 * the "business" key of deeplink.b() and tags the intent with HOME_TAG.
 */
package com.selnevan.mobile.myfab5;

import android.content.Intent;

import com.hokolinks.a.b;
import com.hokolinks.a.d;
import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.myfab5.activities.BusinessActivity;

import java.util.Map;

class BusinessLinkHandler implements d {

    final BaseApplication application;

    BusinessLinkHandler(BaseApplication application) {
        this.application = application;
    }

    @Override
    public void a(b deeplink) {

        Map<String, Object> parsedParameters = deeplink.b(); //for parameters inside of the link
        // A missing key leaves the id null, and a non-String value throws ClassCastException.
        String businessId = (String) parsedParameters.get("business");
        Business business = new Business();
        business.setId(businessId);

        Intent intent = new Intent(application.getApplicationContext(), BusinessActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("BUSINESS", business);
        // BusinessPhotosLinkHandler sends the same HOME_TAG. Its intent differs from this one only
        // by an added boolean GENERIC_FLAG.
        intent.putExtra("INTENT_RESOLUTION", "HOME_TAG");
        application.startActivity(intent);

    }
}
