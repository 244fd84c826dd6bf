/*
 * Row click callbacks that SearchRowHolder fires and SearchRowActions implements.
 */
package com.selnevan.mobile.myfab5.adapters;

public interface SearchRowListener {
    void onRowClick();
    void onRowButtonClick();
}
