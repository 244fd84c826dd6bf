/*
 * One-shot pre-draw listener that applies a pending visibility change to a HidingToolbar just
 * before its next draw.
 */
package com.selnevan.mobile.corecomponents.customcomponents;

import android.view.ViewTreeObserver;

class ToolbarPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final HidingToolbar toolbar;
    final boolean visible;
    final boolean animate;
    final boolean immediate;

    /**
     * The parameter named button is the toolbar.
     */
    ToolbarPreDrawListener(HidingToolbar button, boolean visible, boolean animate, boolean immediate) {
        this.toolbar = button;
        this.visible = visible;
        this.animate = animate;
        this.immediate = immediate;
    }

    @Override
    public boolean onPreDraw() {
        ViewTreeObserver vto = this.toolbar.getViewTreeObserver();
        // The check avoids the IllegalStateException that an observer no longer alive throws;
        // removal makes this run only once.
        if (vto.isAlive()) {
            vto.removeOnPreDrawListener(this);
        }
        toolbar.animateVisibility(this.visible, this.animate, true, this.immediate);
        // Returning true lets the current draw go ahead.
        return true;
    }
}
