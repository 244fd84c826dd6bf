/*
 * Declares one no-argument callback, onRefresh.
 */
package com.selnevan.mobile.myfab5.adapters;

public interface RefreshListener {
    void onRefresh();
}
