/*
 * Callback that a gallery row holder calls when its name or click area is tapped.
 */
package com.selnevan.mobile.myfab5.adapters;

public interface MenuGalleryClickListener {
    void onGalleryClicked();
}
