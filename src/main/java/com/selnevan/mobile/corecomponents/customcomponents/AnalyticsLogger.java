/*
 * Sends a named event to Flurry, with the tag as its only TAG parameter, unless
 * AppConfig.analyticsDisabled is set.
 */
package com.selnevan.mobile.corecomponents.customcomponents;

import com.flurry.android.FlurryAgent;
import com.selnevan.mobile.corecomponents.AppConfig;

import java.util.HashMap;

public class AnalyticsLogger {

    static HashMap<String, String> params = new HashMap<>();
    static String lastEvent = "";

    public static void logEvent(String tag, String eventName) {
        if (!AppConfig.analyticsDisabled) {
            lastEvent = eventName;
            // The single static map is reused for every call, so it is cleared first to keep
            // earlier tags out of this event.
            params.clear();
            params.put("TAG", tag);
            FlurryAgent.logEvent(lastEvent, params);
        }
    }

}
