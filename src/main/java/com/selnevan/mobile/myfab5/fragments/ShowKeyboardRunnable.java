/*
 * Toggles the soft keyboard with SHOW_FORCED, which opens it when it is hidden; FeaturedFragment
 * posts this 200 ms after the location search view takes focus, and the fragment must still be
 * attached.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {

    final Fragment fragment;

    ShowKeyboardRunnable(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ((InputMethodManager) this.fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
}
