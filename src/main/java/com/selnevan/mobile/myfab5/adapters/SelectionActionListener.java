/*
 * Three tap targets on a selection row: its user, the selection itself and its ranking.
 */
package com.selnevan.mobile.myfab5.adapters;

public interface SelectionActionListener {
    void onUserClicked();

    void onSelectionClicked();

    void onRankingClicked();
}
