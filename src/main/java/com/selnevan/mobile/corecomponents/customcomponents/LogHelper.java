/*
 * Writes debug-level messages to android.util.Log only while CoreConfig.debug is true, checked on
 * every call.
 */
package com.selnevan.mobile.corecomponents.customcomponents;

import android.util.Log;

import com.selnevan.mobile.corecomponents.CoreConfig;

/**
 * Debug logging that is silent unless CoreConfig.debug is set.
 */
public class LogHelper {

    public static void log(String tag, String message) {
        if (CoreConfig.debug) {
            Log.d(tag, message);
        }
    }
}
