package com.selnevan.mobile.myfab5.fragments;

import android.view.ViewTreeObserver;

class ScrollVisibilityListener implements ViewTreeObserver.OnScrollChangedListener {

    final BusinessFragment fragment;

    ScrollVisibilityListener(BusinessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollChanged() {

        int scrollY = fragment.scrollView.getScrollY();

        // Scrolling up while more than 100 px down calls show(). For example, 300 to 250 takes this
        // branch, but 80 to 50 does not.
        if (fragment.scrollPosition > scrollY && scrollY > 100) {

            fragment.floatingButton.show();
        } else {

            fragment.floatingButton.hide();
        }

        // Stored so the next callback can tell the scroll direction.
        fragment.scrollPosition = scrollY;
    }
}
