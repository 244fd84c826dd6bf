/*
 * Posted by PhotoPagerFragment two seconds after a bucket list add; when run, it calls b() on the
 * host BaseActivity's getFab() result.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.myfab5.base.BaseActivity;

class RefreshOptionsMenuRunnable implements Runnable {
    final PhotoPagerFragment fragment;

    RefreshOptionsMenuRunnable(PhotoPagerFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ((BaseActivity)fragment.getActivity()).getFab().b();
    }
}
