/*
 * Callback that RankingRowHolder fires with a row's checked state before each toggle.
 */
package com.selnevan.mobile.myfab5.adapters;

public interface CheckedChangeListener {
    void onCheckedChanged(boolean checked);
}
