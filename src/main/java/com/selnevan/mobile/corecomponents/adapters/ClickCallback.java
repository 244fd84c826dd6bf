/*
 * Callback with no arguments that PhotoViewHolder calls when its photo view is clicked.
 */
package com.selnevan.mobile.corecomponents.adapters;

public interface ClickCallback {
    void onClick();
}
