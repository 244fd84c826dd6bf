/*
 * Runnable that, when run, applies a background tint and a ripple colour to the given
 * FloatingActionButton and then refreshes it.
 */
package com.selnevan.mobile.corecomponents.customcomponents;

import android.content.res.ColorStateList;

class FabColorUpdater implements Runnable {

    final FloatingActionButton button;
    final int tintColor;
    final int rippleColor;

    FabColorUpdater(FloatingActionButton button, int tintColor, int rippleColor) {
        this.button = button;
        this.tintColor = tintColor;
        this.rippleColor = rippleColor;
    }

    @Override
    public void run() {
        button.setBackgroundTintList(ColorStateList.valueOf(tintColor));
        button.setRippleColor(rippleColor);
        // refresh() runs last, after both colours are set, so the refresh sees the new tint and
        // ripple together.
        button.refresh();
    }
}
