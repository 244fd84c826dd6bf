package com.selnevan.mobile.corecomponents;

/**
 * App-wide switches.
 */
public final class AppConfig {

    /**
     * When true, AnalyticsLogger sends no events.
     */
    public static boolean analyticsDisabled = false;
}
