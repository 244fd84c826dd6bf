package com.selnevan.mobile.corecomponents.customcomponents;

import android.support.v4.view.ViewCompat;
import android.view.View;

public class ViewBoundsChecker {
    /**
     * Determines whether the supplied view, including its translation, contains the given x, y coordinates.
     *
     * @param v The view to test
     * @param x x position in the parent's coordinates
     * @param y y position in the parent's coordinates
     * @return True if the view is found to contain the coordinates.
     */
    public static boolean containsPoint(View v, int x, int y) {
        int[] location = new int[2];

        // Adding 0.5 before the cast rounds positive offsets to the nearest pixel: 2.6 becomes 3,
        // not 2.
        location[0] = (int) (ViewCompat.getTranslationX(v) + 0.5f);
        location[1] = (int) (ViewCompat.getTranslationY(v) + 0.5f);

        // Both edges are inclusive, so a point exactly on the right or bottom edge counts as
        // inside.
        boolean xInside = x >= location[0] + v.getLeft() && x <= location[0] + v.getRight();
        boolean yInside = y >= location[1] + v.getTop() && y <= location[1] + v.getBottom();
        return xInside && yInside;
    }
}
