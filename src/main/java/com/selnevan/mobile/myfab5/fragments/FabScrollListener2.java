/*
 * Scroll listener that hides the floating action button while the list is scrolled down and shows
 * it again on any other scroll, when hiding is enabled.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.support.v7.widget.RecyclerView;

import com.selnevan.mobile.corecomponents.customcomponents.FloatingActionButton;

class FabScrollListener2 extends RecyclerView.OnScrollListener {

    final SelectionListFragment fragment;
    final boolean hideFabOnScroll;
    final FloatingActionButton fab;

    FabScrollListener2(SelectionListFragment fragment, boolean hideFabOnScroll, FloatingActionButton fab){

        this.fragment = fragment;
        this.hideFabOnScroll = hideFabOnScroll;
        this.fab = fab;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        // The fragment passes its ranking-list argument here, so when that flag is false the
        // button is left alone.
        if (hideFabOnScroll) {
            // A positive dy means the list moved toward later items, and a zero or negative dy
            // shows the button.
            if(dy > 0) {
                fab.hide();
            } else {
                fab.show();
            }
        }
    }
}
