/*
 * Runnable that, when run, asks the activity now hosting the static search fragment to handle a
 * back press.
 */
package com.selnevan.mobile.myfab5.fragments;

class BackPressRunnable implements Runnable {
    final StaticSearchFragment fragment;

    BackPressRunnable(StaticSearchFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.getActivity().onBackPressed();
    }
}
