package com.selnevan.mobile.myfab5.adapters;

/**
 * Takes no arguments; implementations capture what was selected when the row was bound.
 */
public interface SelectionListener2 {

    /**
     * Represents the onClick event when a category was selected.
     */
    void onSelected();

}
