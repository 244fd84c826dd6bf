/*
 * Single-method callback a category row holder fires when its row is tapped.
 */
package com.selnevan.mobile.myfab5.adapters;

public interface CategoryRowListener {

    void onRowClicked();
}
