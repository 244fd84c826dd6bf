/*
 * Shows the first login screen and turns its three taps into calls on the host login activity:
 * sign in, begin sign-up, or continue as a guest. bindViews wires each control to this fragment's
 * onClick, which switches on the view id. The host must be a LoginActivity, and for the guest path
 * also a BaseActivity, or the casts throw.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;
import com.selnevan.mobile.myfab5.activities.LoginActivity;
import com.selnevan.mobile.myfab5.base.BaseActivity;
import com.selnevan.mobile.myfab5.base.HiddenCategoriesFragment;

public class LoginHomeFragment extends HiddenCategoriesFragment implements View.OnClickListener {

    public static final String TAG = LoginHomeFragment.class.getSimpleName();

    public static LoginHomeFragment newInstance() {
        LoginHomeFragment fragment = new LoginHomeFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    private void bindViews(View rootView) {
        Button signUp = (Button) rootView.findViewById(R.id.sign_up);
        Button asGuest = (Button) rootView.findViewById(R.id.continue_as_guest);
        TextView login = (TextView) rootView.findViewById(R.id.login);

        signUp.setOnClickListener(this);
        asGuest.setOnClickListener(this);
        login.setOnClickListener(this);
    }

    /**
     * This and the other lifecycle overrides below only delegate to the superclass and add no
     * behaviour.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        // Each branch navigates through the host activity before logging an analytics event named
        // after the activity class, so a failing cast also stops the event.
        switch (view.getId()) {
            case R.id.login:
                ((LoginActivity) getActivity()).showSignIn();
                AnalyticsLogger.logEvent(getActivity().getClass().getSimpleName(), "onLoginClicked()");
                break;

            case R.id.sign_up:
                ((LoginActivity) getActivity()).createIntentFilter();
                AnalyticsLogger.logEvent(getActivity().getClass().getSimpleName(), "onSignUpBeginClicked()");
                break;

            // Guest access builds a guest user through BaseActivity and passes it straight to the
            // sign-up completion screen, so neither the sign-in nor the sign-up form is shown.
            case R.id.continue_as_guest:
                ((LoginActivity) getActivity()).showSignUpComplete(((BaseActivity) getActivity()).createGuestUser());
                AnalyticsLogger.logEvent(getActivity().getClass().getSimpleName(), "onSignInAsGuestClicked()");
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_login_home, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
