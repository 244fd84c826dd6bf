/*
 * Clickable span on the sign-up agreement text; a tap asks the host LoginActivity to show the
 * terms of service, so the fragment must be attached to one.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.text.style.ClickableSpan;
import android.view.View;

import com.selnevan.mobile.myfab5.activities.LoginActivity;

class TermsOfServiceSpan extends ClickableSpan {
    final FinalizeSignUpFragment fragment;

    TermsOfServiceSpan(FinalizeSignUpFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ((LoginActivity) fragment.getActivity()).showTerms();
    }
}
