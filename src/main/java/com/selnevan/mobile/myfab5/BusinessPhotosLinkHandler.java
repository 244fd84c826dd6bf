/*
 * Opens BusinessActivity for a business's photos link. It sends a Business holding only the id
 * from deeplink.b(), the HOME_TAG resolution and a boolean GENERIC_FLAG set to true.
 */
package com.selnevan.mobile.myfab5;

import android.content.Intent;

import com.hokolinks.a.b;
import com.hokolinks.a.d;
import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.myfab5.activities.BusinessActivity;

import java.util.Map;

class BusinessPhotosLinkHandler implements d {

    final BaseApplication application;

    BusinessPhotosLinkHandler(BaseApplication application) {
        this.application = application;
    }

    @Override
    public void a(b deeplink) {

        Business business = new Business();
        Map<String, Object> parsedParameters = deeplink.b(); //for parameters inside of the link
        String businessId = (String) parsedParameters.get("business");
        business.setId(businessId);

        Intent intent = new Intent(application.getApplicationContext(), BusinessActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("BUSINESS", business);
        // The follower handlers put a String under the same GENERIC_FLAG key. Code reading this
        // extra must use the getter matching whichever handler sent it.
        intent.putExtra("GENERIC_FLAG", true);
        intent.putExtra("INTENT_RESOLUTION", "HOME_TAG");
        application.startActivity(intent);
    }
}
