/*
 * Taps a SearchResultViewHolder3 reports: the row body and its checkbox.
 */
package com.selnevan.mobile.myfab5.adapters;

public interface ItemActionCallback {
    public void onRowClicked();
    public void onCheckboxClicked();
}
