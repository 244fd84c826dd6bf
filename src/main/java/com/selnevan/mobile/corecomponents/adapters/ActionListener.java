/*
 * Callback that receives a numeric action code plus an optional string detail.
 */
package com.selnevan.mobile.corecomponents.adapters;

public interface ActionListener {

    void onAction(int action, String extra);

}
