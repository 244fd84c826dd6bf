/*
 * Contract for reporting whether the web authorization flow succeeded or failed.
 */
package com.selnevan.mobile.corecomponents.instagram;

public interface AuthCallback {
    void onAuthorizationSuccess();
    void onAuthorizationFailure();
}
