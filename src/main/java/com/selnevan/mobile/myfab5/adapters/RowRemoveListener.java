/*
 * Callback a row holder fires when its remove button is tapped.
 */
package com.selnevan.mobile.myfab5.adapters;

public interface RowRemoveListener {

    void onRemoveClicked();
}
