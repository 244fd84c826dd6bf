package com.selnevan.mobile.myfab5.adapters;

/**
 * Set on every bind, so each call refers to the row's current result.
 */
public interface BusinessListener2 {

    /**
     * Represents the onClick event for the business name or the result card.
     */
    void onBusinessClicked();

    /**
     * Represents the onClick event for the cancel button of the searched rank.
     */
    void onCategoryClicked();
}
