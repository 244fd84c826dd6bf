/*
 * Opens PhotoActivity for one photo. It passes the raw id from the "photo" key of deeplink.b() as
 * a String extra and adds a boolean GENERIC_FLAG_2.
 */
package com.selnevan.mobile.myfab5;

import android.content.Intent;

import com.hokolinks.a.b;
import com.hokolinks.a.d;
import com.selnevan.mobile.myfab5.activities.PhotoActivity;

import java.util.Map;

class PhotoLinkHandler implements d {

    final BaseApplication application;

    PhotoLinkHandler(BaseApplication application) {
        this.application = application;
    }

    @Override
    public void a(b deeplink) {

        Map<String, Object> parsedParameters = deeplink.b(); //for parameters inside of the link
        String photoId = (String) parsedParameters.get("photo");
        Intent intent = new Intent(application.getApplicationContext(), PhotoActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("GENERIC_FLAG_2", true);
        // The id travels as a bare String, null if the key is absent, with no model object around
        // it.
        intent.putExtra("PHOTO", photoId);
        application.startActivity(intent);

    }
}
