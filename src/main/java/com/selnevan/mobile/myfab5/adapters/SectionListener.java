/*
 * Declares three no-argument callbacks, for a load starting, ending and failing.
 */
package com.selnevan.mobile.myfab5.adapters;

public interface SectionListener {
    void onLoadStart();
    void onLoadEnd();
    void onLoadError();
}
