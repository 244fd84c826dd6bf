/*
 * Row actions a location holder forwards: choosing the row and removing it.
 */
package com.selnevan.mobile.myfab5.adapters;

public interface LocationRowListener {

    public void onRowClicked();

    public void onRemoveClicked();

}
