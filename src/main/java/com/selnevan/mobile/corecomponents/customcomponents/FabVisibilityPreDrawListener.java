/*
 * One-shot pre-draw listener that applies a pending visibility change to a FloatingActionButton
 * just before its next draw.
 */
package com.selnevan.mobile.corecomponents.customcomponents;

import android.view.ViewTreeObserver;

class FabVisibilityPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final FloatingActionButton button;
    final boolean visible;
    final boolean animate;
    final boolean immediate;

    FabVisibilityPreDrawListener(FloatingActionButton button, boolean visible, boolean animate, boolean immediate) {
        this.button = button;
        this.visible = visible;
        this.animate = animate;
        this.immediate = immediate;
    }

    @Override
    public boolean onPreDraw() {
        ViewTreeObserver vto = this.button.getViewTreeObserver();
        // Removing from an observer that is no longer alive throws IllegalStateException, hence
        // the check; removal keeps the change from running on every frame.
        if (vto.isAlive()) {
            vto.removeOnPreDrawListener(this);
        }
        button.animateVisibility(this.visible, this.animate, true, this.immediate);
        // Returning true lets the current draw go ahead.
        return true;
    }
}
