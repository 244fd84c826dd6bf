/*
 * Measures a match_parent scrolling child in a CoordinatorLayout so its height is capped at the
 * parent height minus the first laid-out AppBarLayout among its dependencies, plus that bar's
 * scroll range. onMeasureChild finds the bar with findFirstAppBarLayout. In every other case it
 * returns false and leaves measuring to the CoordinatorLayout.
 */
package com.selnevan.mobile.corecomponents.customcomponents;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.AppBarLayout.ScrollingViewBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class PatchedScrollingViewBehavior extends ScrollingViewBehavior {

    public PatchedScrollingViewBehavior() {
    }

    public PatchedScrollingViewBehavior(Context context,AttributeSet attrs) {
        super(context,attrs);
    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent,View child,
            int parentWidthMeasureSpec,int widthUsed,int parentHeightMeasureSpec,int heightUsed) {
        if (child.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT) {
            // A match_parent child is measured against the height left beside the app bar
            final List<View> dependencies = parent.getDependencies(child);
            if (!dependencies.isEmpty()) {
                final AppBarLayout appBar = findFirstAppBarLayout(dependencies);
                // An app bar that is not laid out yet has no reliable measured height or scroll
                // range, so default measuring is used until it is.
                if (appBar != null && ViewCompat.isLaidOut(appBar)) {
                    // Copies fitsSystemWindows so the child handles window insets the same way as
                    // the bar.
                    if (ViewCompat.getFitsSystemWindows(appBar)) {
                        ViewCompat.setFitsSystemWindows(child,true);
                    }

                    // Example: a 1920 px parent and a 400 px bar with a 300 px scroll range give
                    // AT_MOST 1820, the space left when the bar is fully collapsed to 100 px.
                    final int scrollRange = appBar.getTotalScrollRange();
                    // Parent height minus the app bar's height, plus its scroll range, as an upper bound
                    parent.onMeasureChild(child,parentWidthMeasureSpec,widthUsed,View.MeasureSpec
                            .makeMeasureSpec((View.MeasureSpec.getSize(parentHeightMeasureSpec)
                                    - appBar.getMeasuredHeight()) + scrollRange,
                            View.MeasureSpec.AT_MOST),heightUsed);
                    return true;
                }
            }
        }
        // false tells the CoordinatorLayout to measure the child itself.
        return false;
    }

    /**
     * Returns the first AppBarLayout in list order, or null if there is none.
     */
    private static AppBarLayout findFirstAppBarLayout(List<View> views) {
        final int count = views.size();
        for (int i = 0; i < count; i++) {
            final View view = views.get(i);
            if (view instanceof AppBarLayout) {
                return (AppBarLayout)view;
            }
        }
        return null;
    }
}
