/*
 * Click action for the separator row outside camera mode; clicking it has no effect.
 */
package com.selnevan.mobile.corecomponents.adapters;

class NoOpClickAction implements PhotoClickListener {
    final ImagePickerAdapter adapter;

    NoOpClickAction(ImagePickerAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public void onPhotoClick() {
        //Do nothing
    }
}
