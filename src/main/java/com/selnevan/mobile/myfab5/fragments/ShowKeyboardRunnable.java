package com.selnevan.mobile.myfab5.fragments;

import android.support.v4.app.Fragment;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {

    final Fragment fragment;

    ShowKeyboardRunnable(Fragment featuredFragment) {
        this.fragment = featuredFragment;
    }

    /**
     * Forces the soft keyboard open (SHOW_FORCED) so the user can type into the location search.
     */
    @Override
    public void run() {
        ((InputMethodManager) this.fragment.getActivity().getSystemService("input_method")).toggleSoftInput(2, 1);
    }
}
