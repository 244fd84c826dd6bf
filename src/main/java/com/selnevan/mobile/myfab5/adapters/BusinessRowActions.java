/*
 * The two actions a business row can trigger: picking it or deleting it.
 */
package com.selnevan.mobile.myfab5.adapters;

public interface BusinessRowActions {

    void onRowClicked();

    void onDeleteClicked();

}
