/*
 * Gives grid position 0 a span size of 3 and every other position a span size of 1, so the first
 * item is wider than the rest.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.support.v7.widget.GridLayoutManager;

class StaticSearchSpanLookup extends GridLayoutManager.SpanSizeLookup {
    final StaticSearchFragment fragment;

    StaticSearchSpanLookup(StaticSearchFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(int position) {
        return position == 0 ? 3 : 1;
    }
}
