/*
 * The two actions a category row can trigger: picking it or deleting it.
 */
package com.selnevan.mobile.myfab5.adapters;

public interface CategoryRowActions {

    void onRowClicked();

    void onDeleteClicked();

}
