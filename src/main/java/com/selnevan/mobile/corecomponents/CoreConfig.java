package com.selnevan.mobile.corecomponents;

/**
 * Switches of the shared components.
 */
public final class CoreConfig {

    /**
     * When true, debug-only warnings and LogHelper messages are written to the log.
     */
    public static boolean debug = false;
}
