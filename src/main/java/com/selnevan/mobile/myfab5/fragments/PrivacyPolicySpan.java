/*
 * Clickable span on the sign-up agreement text; a tap asks the host LoginActivity to show the
 * privacy policy, so the fragment must be attached to one.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.text.style.ClickableSpan;
import android.view.View;

import com.selnevan.mobile.myfab5.activities.LoginActivity;

class PrivacyPolicySpan extends ClickableSpan {
    final FinalizeSignUpFragment fragment;

    PrivacyPolicySpan(FinalizeSignUpFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ((LoginActivity) fragment.getActivity()).showPrivacy();
    }
}
