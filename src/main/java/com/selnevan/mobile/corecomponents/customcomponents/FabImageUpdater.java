/*
 * Runnable that, when run, sets the FloatingActionButton's image to the given resource and then
 * refreshes it.
 */
package com.selnevan.mobile.corecomponents.customcomponents;

class FabImageUpdater implements Runnable {

    final FloatingActionButton button;
    final int imageResource;

    FabImageUpdater(FloatingActionButton button, int imageResource) {
        this.button = button;
        this.imageResource = imageResource;
    }

    @Override
    public void run() {
        button.setImageResource(imageResource);
        button.refresh();
    }
}
