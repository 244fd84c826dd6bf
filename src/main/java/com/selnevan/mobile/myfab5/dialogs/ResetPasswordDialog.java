/*
 * Collects an email address, requests a password reset through UserApi and reacts to the server's
 * reply. submit validates the field and shows the progress overlay before resetPassword starts an
 * Rx chain with this fragment as its observer. onNext hands each item to handleResponse, which
 * parses the reply's meta block to choose between success and error. The inherited subscription is
 * unsubscribed in onDetach.
 */
package com.selnevan.mobile.myfab5.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.response.BaseResponse;
import com.selnevan.mobile.corecomponents.model.response.Meta;
import com.selnevan.mobile.myfab5.base.ActivityFragment;
import com.selnevan.mobile.myfab5.services.UserApi;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import retrofit.client.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ResetPasswordDialog extends ActivityFragment implements View.OnClickListener {
    public static final String TAG = ResetPasswordDialog.class.getSimpleName();

    private EditText emailField;
    private RelativeLayout progressBar;

    public ResetPasswordDialog() {
    }

    private void setupViews(View view) {
        // Both buttons share this fragment as their click listener, and onClick tells them apart
        // by view id.
        ImageButton backButton = (ImageButton) view.findViewById(R.id.back_button);
        Button resetButton = (Button) view.findViewById(R.id.button);
        emailField = (EditText) view.findViewById(R.id.email);
        progressBar = (RelativeLayout) view.findViewById(R.id.progress_bar);
        resetButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    private boolean isValidEmail(String email) {
        // Only checks for an @ anywhere, so "a@" passes and "user.example" fails.
        return email.contains("@");
    }

    private void resetPassword(String email) {
        // The request runs on the io scheduler, fails with a timeout error if no item arrives
        // within 18 seconds, and delivers results on the main thread. ResetResponseMapper wraps
        // the raw Response as an Identifiable with id 0, and errors go to onError.
        subscription = UserApi.forgotPassword(email)
                .flatMap(new ResetResponseMapper(this))
                .subscribeOn(Schedulers.io())
                .timeout(18, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    public static ResetPasswordDialog newInstance() {
        ResetPasswordDialog fragment = new ResetPasswordDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void submit() {
        // Clears the old error first so a corrected entry shows no stale message.
        emailField.setError(null);
        String email = emailField.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // An empty field and a field without @ get different messages; either way focus moves to
        // the field and no request is sent.
        if (TextUtils.isEmpty(email)) {
            emailField.setError(getString(R.string.error_field_required));
            focusView = emailField;
            cancel = true;
        } else if (!isValidEmail(email)) {
            emailField.setError(getString(R.string.error_invalid_email));
            focusView = emailField;
            cancel = true;
        }

        if (cancel) {
            // There was an error; focus the field with the error.
            focusView.requestFocus();
        } else {
            // Show a progress spinner and request the password reset.
            showProgress(true);
            resetPassword(email);
        }
    }

    @Override
    public void handleResponse(Identifiable model) {
        switch (model.getID()) {
            case 0:
                try {
                    // Expects the first metadata entry to be the raw Retrofit Response. Its body
                    // is read as text, then the "meta" object is re-serialised and parsed into
                    // Meta.
                    Response response = (Response) ((BaseResponse) model).getMetaData().get(0);
                    String json = ModelHelper.readStream(response.getBody().in());
                    JSONObject metaObject = new JSONObject(json);
                    json = ((JSONObject) metaObject.get("meta")).toString();
                    Meta meta = ModelHelper.parseJson(json, Meta.class);
                    // Only code 200 counts as success: a toast shows and the dialog closes. Other
                    // codes hide the progress, mark the field and join the server's error strings
                    // with no separator, so ["a", "b"] shows "ab".
                    if (meta.getCode() == 200) {
                        Toast.makeText(getActivity(), R.string.update_successful, Toast.LENGTH_SHORT).show();
                        dismiss();
                    } else {
                        showProgress(false);
                        emailField.setError(getString(R.string.error_invalid_email));
                        StringBuilder builder = new StringBuilder();
                        for(String string : meta.getErrors()){
                            builder.append(string);
                        }
                        Toast.makeText(getActivity(), builder.toString(), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // A failure in reading or parsing, such as a body without a "meta" key or a
                    // null error list, hides the progress and shows a generic error toast.
                    e.printStackTrace();
                    showProgress(false);
                    Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    public void showProgress(boolean isVisible) {
        // INVISIBLE rather than GONE keeps the overlay's space in the layout.
        progressBar.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Activity results are not handled here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button:
                submit();
                break;
            case R.id.back_button:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        configureDialog(dialog, true, true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_login_reset_password_dialog, container, false);
        setupViews(v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        emailField = null;
        progressBar = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unsubscribing stops a pending reset reply from reaching this fragment after it leaves
        // its activity.
        if (subscription != null) subscription.unsubscribe();
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // handleError is inherited from ActivityFragment; this path handles both the 18-second
        // timeout and network failures.
        handleError();
    }

    @Override
    public void onNext(Object o) {
        handleResponse((Identifiable) o);
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        if (dialog != null) {
            configureDialog(dialog, true, false);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Requires this dialog to be a child of another fragment. The parent starts the activity,
        // so the result returns to the parent and not to this class's empty onActivityResult.
        getParentFragment().startActivityForResult(intent, requestCode);
    }
}
