/*
 * Three buttons are handled in one switch. Back goes through the activity's own back handling. The
 * other two call screen-switching methods on the host, which must be a LoginActivity or the cast
 * throws.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;
import com.selnevan.mobile.myfab5.activities.LoginActivity;
import com.selnevan.mobile.myfab5.base.HiddenCategoriesFragment;

/**
 * First sign-up step: sign up with an email address (the form follows in
 * FinalizeSignUpFragment), or go to sign-in with an existing account.
 */
public class SignUpFragment extends HiddenCategoriesFragment implements View.OnClickListener {

    public static final String TAG = SignUpFragment.class.getSimpleName();

    public static SignUpFragment newInstance() {
        SignUpFragment fragment = new SignUpFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    private void bindViews(View rootView) {
        rootView.findViewById(R.id.back_button).setOnClickListener(this);
        rootView.findViewById(R.id.email).setOnClickListener(this);
        rootView.findViewById(R.id.login).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                // Delegating to onBackPressed lets the activity leave this screen the same way the
                // system Back key would.
                getActivity().onBackPressed();
                break;
            case R.id.email:
                // No social identity: the form starts empty.
                ((LoginActivity) getActivity()).showSignUpFinalize(null);
                // Logged after the screen switch is requested. The back and sign-in buttons log
                // nothing.
                AnalyticsLogger.logEvent(getActivity().getClass().getSimpleName(), "onSignUpWithEmailClicked()");
                break;
            // Switches screens inside the same LoginActivity instead of starting a new activity.
            case R.id.login:
                ((LoginActivity) getActivity()).showSignIn();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_sign_up, container, false);
        bindViews(rootView);
        return rootView;
    }
}
