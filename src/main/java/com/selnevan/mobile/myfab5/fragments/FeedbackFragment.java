/*
 * Collects free-text feedback and submits it from the options menu's next item. submitFeedback
 * checks the text, starts UserApi.sendFeedback through FeedbackResponseMapper and shows the
 * spinner. The reply is delivered on the main thread to onNext and then onObservationReceived,
 * which hides the spinner and toasts success or failure from the HTTP status. Errors hide the
 * spinner and call showError. The request is unsubscribed in onDetach.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.response.BaseResponse;
import com.selnevan.mobile.corecomponents.model.response.Meta;
import com.selnevan.mobile.myfab5.base.HiddenCategoriesFragment;
import com.selnevan.mobile.myfab5.services.UserApi;

import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit.client.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedbackFragment extends HiddenCategoriesFragment {
    private EditText feedbackInput;
    private RelativeLayout progressBar;

    public static FeedbackFragment newInstance(String tag) {
        FeedbackFragment fragment = new FeedbackFragment();
        Bundle bundle = new Bundle();
        bundle.putString("FRAGMENT_TAG", tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The 18-second timeout sits before observeOn, so a timeout error still reaches onError on the
     * main thread.
     */
    private void sendFeedback(String comment) {
        subscription = UserApi.sendFeedback(comment)
                .flatMap( new FeedbackResponseMapper( this))
                .subscribeOn(Schedulers.io())
                .timeout(18, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( this);
    }

    /**
     * Clears any earlier error first, so a corrected entry does not keep the old message.
     */
    private void submitFeedback() {
        feedbackInput.setError(null);

        String feedback = feedbackInput.getText().toString();

        boolean cancel = false;
        View focusView = null;

        if (TextUtils.isEmpty(feedback)) {
            feedbackInput.setError(getString(R.string.error_field_required));
            focusView = feedbackInput;
            cancel = true;
        }

        if (cancel) {
            // There was an error; focus the field with the error.
            focusView.requestFocus();
        } else {
            // Send the feedback and show a progress spinner.
            sendFeedback(feedback);
            // The reply is posted to the main thread and cannot be handled before this handler
            // returns. The spinner is therefore always shown before onObservationReceived hides
            // it.
            showProgress(true);
        }
    }

    public void bindViews(View v) {
        feedbackInput = (EditText) v.findViewById(R.id.feedback);
        progressBar = (RelativeLayout) v.findViewById(R.id.progress_bar);

    }

    /**
     * FeedbackResponseMapper passes 0, the only case handled here. Any other ID is ignored.
     */
    @Override
    public void onObservationReceived(Identifiable model) {
        switch (model.getID()) {

            case 0:
                showProgress(false);
                BaseResponse response = (BaseResponse) model;
                List<Object> responses = response.getMetaData();
                // The status is read from the first metadata entry as a Retrofit Response. Only
                // 200 counts as sent, and any other code, such as 201 or 500, shows the error
                // toast.
                if (Meta.getResponseCode((Response) responses.get(0)) == 200) {
                    Toast.makeText(getActivity(), R.string.feedback_sent, Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    /**
     * INVISIBLE keeps the spinner's space in the layout when it is hidden.
     */
    public void showProgress(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Focuses the input and forces the soft keyboard open so the user can type at once.
        feedbackInput.requestFocus();
        feedbackInput.performClick();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        setupActionBar();

    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fragment_settings_feedback, menu);
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View v = inflater.inflate(R.layout.fragment_settings_feedback, container, false);
        bindViews(v);
        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unsubscribing on detach keeps a late reply from touching a fragment with no activity.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        showProgress(false);
        showError();
    }

    @Override
    public void onNext(Object o) {
        onObservationReceived( (Identifiable) o);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.next:
                submitFeedback();
                return true; // consume.
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
