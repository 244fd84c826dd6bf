/*
 * Both actions start LoginActivity with an extra naming which screen to open first, and each of
 * them is logged. Back defers to the host's back handling. This fragment is not finished, so it
 * stays in place behind the new activity.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;
import com.selnevan.mobile.myfab5.activities.LoginActivity;
import com.selnevan.mobile.myfab5.base.HiddenCategoriesFragment;

/**
 * Shown to guests in place of screens that need an account: sign up or log in, both in
 * LoginActivity. With GENERIC_FLAG true the screen also offers to go back.
 */
public class SignUpFragment2 extends HiddenCategoriesFragment implements View.OnClickListener {

    public static final String TAG = SignUpFragment2.class.getSimpleName();

    /**
     * With no GENERIC_FLAG in the arguments, getBoolean returns false. This therefore behaves like
     * newInstance(false), with the back button hidden.
     */
    public static SignUpFragment2 newEmptyInstance() {
        SignUpFragment2 fragment = new SignUpFragment2();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public static SignUpFragment2 newInstance(boolean showBack) {
        SignUpFragment2 fragment = new SignUpFragment2();
        Bundle arguments = new Bundle();
        arguments.putBoolean("GENERIC_FLAG", showBack);
        fragment.setArguments(arguments);
        return fragment;
    }

    private void bindViews(View rootView) {
        View backButton = rootView.findViewById(R.id.back_button);
        // GONE removes the button from the layout entirely instead of leaving an empty slot.
        backButton.setVisibility(getArguments().getBoolean("GENERIC_FLAG") ? View.VISIBLE : View.GONE);
        backButton.setOnClickListener(this);
        rootView.findViewById(R.id.sign_up).setOnClickListener(this);
        rootView.findViewById(R.id.login).setOnClickListener(this);
    }

    /**
     * The extra reuses the GENERIC_FLAG key, here with a String value such as SIGN_IN_TAG. It
     * travels in the Intent, separate from this fragment's boolean argument under the same key.
     */
    private void openLogin(String state) {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.putExtra("GENERIC_FLAG", state);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                getActivity().onBackPressed();
                break;
            case R.id.sign_up:
                // Logged after startActivity returns. That call only queues the launch, so
                // getActivity() still returns this host.
                openLogin("SIGN_UP_BEGIN_TAG");
                AnalyticsLogger.logEvent(getActivity().getClass().getSimpleName(), "onGuestSignUpClicked()");
                break;
            case R.id.login:
                openLogin("SIGN_IN_TAG");
                AnalyticsLogger.logEvent(getActivity().getClass().getSimpleName(), "onGuestLoginClicked()");
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_sign_up2, container, false);
        bindViews(rootView);
        return rootView;
    }
}
