/*
 * The two fields are validated, then UserApi.login runs on an IO thread with a 12-second timeout
 * and delivers to this fragment, which acts as the observer. A reply lands in
 * onObservationReceived and a failure in onError, and both paths hide the overlay shown by
 * setLoading. On success the access key is set in UserApi, the session is persisted, and the task
 * is replaced by HomeActivity.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.response.SessionResponse;
import com.selnevan.mobile.myfab5.activities.HomeActivity;
import com.selnevan.mobile.myfab5.base.HiddenCategoriesFragment;
import com.selnevan.mobile.myfab5.dialogs.ResetPasswordDialog;
import com.selnevan.mobile.myfab5.services.UserApi;

import java.util.concurrent.TimeUnit;

import retrofit.RetrofitError;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Sign-in with email and password (POST /login). A session stores the same keys as sign-up and
 * opens Home; a refused login marks the password field.
 */
public class SignInFragment extends HiddenCategoriesFragment implements View.OnClickListener {

    public static final String TAG = SignInFragment.class.getSimpleName();

    private EditText emailInput;
    private EditText passwordInput;
    /**
     * Overlay shown while the login request is pending. It is hidden with INVISIBLE, so it keeps
     * its space in the layout.
     */
    private RelativeLayout progressBar;

    public static SignInFragment newInstance() {
        SignInFragment fragment = new SignInFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    private void bindViews(View rootView) {
        emailInput = (EditText) rootView.findViewById(R.id.email);
        passwordInput = (EditText) rootView.findViewById(R.id.password);
        progressBar = (RelativeLayout) rootView.findViewById(R.id.progress_bar);

        rootView.findViewById(R.id.login).setOnClickListener(this);
        rootView.findViewById(R.id.back_button).setOnClickListener(this);
        rootView.findViewById(R.id.forgot_password).setOnClickListener(this);
    }

    private void submitForm() {
        // Old errors are cleared first so that a field corrected since the last try stops showing
        // its message.
        emailInput.setError(null);
        passwordInput.setError(null);
        String email = emailInput.getText().toString();
        String password = passwordInput.getText().toString();

        // Only emptiness is checked, email first. The first empty field gets the error and the
        // focus, and no request is sent. A whitespace-only entry passes and goes to the server.
        if (TextUtils.isEmpty(email)) {
            emailInput.setError(getString(R.string.error_field_required));
            emailInput.requestFocus();
        } else if (TextUtils.isEmpty(password)) {
            passwordInput.setError(getString(R.string.error_field_required));
            passwordInput.requestFocus();
        } else {
            setLoading(true);
            // Kept in the subscription field so onDetach can cancel a pending login. The timeout
            // turns a reply slower than 12 seconds into onError, which shows the network dialog
            // because a TimeoutException is not a RetrofitError.
            subscription = UserApi.login(email, password)
                    .subscribeOn(Schedulers.io())
                    .timeout(12, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this);
        }
    }

    public void setLoading(boolean showLoading) {
        progressBar.setVisibility(showLoading ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                getActivity().onBackPressed();
                break;
            case R.id.login:
                // Logged after submitForm returns, so a tap that fails validation is logged as
                // well.
                submitForm();
                AnalyticsLogger.logEvent(getActivity().getClass().getSimpleName(), "onSignInClicked()");
                break;
            case R.id.forgot_password:
                ResetPasswordDialog.newInstance().show(getChildFragmentManager(), "RESET_PASSWORD_TAG");
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_sign_in, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unsubscribing keeps a late reply from reaching callbacks that call getActivity() once
        // the fragment has left its activity.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        setLoading(false);
        // A refusal comes back as an HTTP error with a response; anything else is the network.
        if (e instanceof RetrofitError && ((RetrofitError) e).getResponse() != null) {
            passwordInput.setError(getString(R.string.error_incorrect_password));
            passwordInput.requestFocus();
        } else {
            showNetworkErrorDialog();
        }
    }

    @Override
    public void onObservationReceived(Identifiable identifiable) {
        // The cast relies on UserApi.login emitting SessionResponse objects.
        SessionResponse sessionResponse = (SessionResponse) identifiable;

        // A reply without a session or without a user counts as refused. The meta errors are
        // joined with no separator, so ["A","B"] becomes "AB". An empty list or a null meta falls
        // back to the incorrect-password text.
        if (sessionResponse.getSession() == null || sessionResponse.getSession().getUser() == null) {
            setLoading(false);
            StringBuilder errorMessage = new StringBuilder();
            if (sessionResponse.getMeta() != null) {
                for (String error : sessionResponse.getMeta().getErrors()) {
                    errorMessage.append(error);
                }
            }
            passwordInput.setError(errorMessage.length() > 0 ? errorMessage.toString() : getString(R.string.error_incorrect_password));
            passwordInput.requestFocus();
            return;
        }

        String sessionToken = sessionResponse.getSession().getSessionToken();
        String userToken = sessionResponse.getSession().getAccessToken();
        String userId = sessionResponse.getSession().getUser().getId();

        // The key is set in UserApi first and then persisted. commit() writes synchronously, so
        // the stored keys are on disk before HomeActivity starts.
        UserApi.setAccessKey(userToken);
        getActivity()
                .getSharedPreferences("PREFS", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("USER_LOGGED_IN", true)
                .putString("USER_ID", userId)
                .putString("SESSION_TOKEN", sessionToken)
                .putString("MF5_ACCESS_KEY", userToken)
                .commit();

        Intent intent = new Intent(getActivity(), HomeActivity.class);
        // NEW_TASK together with CLEAR_TASK drops the login screens from the back stack, so Back
        // from Home cannot return here. finish() also ends the current activity explicitly.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getActivity().finish();
    }
}
