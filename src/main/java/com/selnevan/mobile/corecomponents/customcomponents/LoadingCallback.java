/*
 * Callback pair marking the start and the end of a load.
 */
package com.selnevan.mobile.corecomponents.customcomponents;

public interface LoadingCallback {
    void onLoadStarted();

    void onLoadFinished();
}
