/*
 * Forwards a string chosen in the About list to the hosting activity's openUrl, which requires
 * that activity to be a BaseActivity.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.myfab5.adapters.StringSelectListener;
import com.selnevan.mobile.myfab5.base.BaseActivity;

class AboutAppSettingsListener implements StringSelectListener {
    final AboutAppFragment fragment;

    AboutAppSettingsListener(AboutAppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStringSelected(String item) {
        ((BaseActivity) fragment.getActivity()).openUrl(item);
    }
}
