/*
 * Shows a form for changing the user's password and sends it through UserApi.resetPassword. The
 * done button runs attemptPasswordChange, which checks the three fields locally and, only if every
 * check passes, shows the progress overlay and starts changePassword. The dialog is itself the Rx
 * subscriber, so a result arrives through onNext into handleResponse and a failure arrives through
 * onError. The GENERIC_FLAG argument makes the first field hold either the old password or a reset
 * key; it sets that field's heading and decides which request parameter its text fills. The
 * subscription field is kept so onDetach can cancel a request that is still running.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.response.BaseResponse;
import com.selnevan.mobile.corecomponents.model.response.Meta;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;
import com.selnevan.mobile.myfab5.base.ActivityFragment;
import com.selnevan.mobile.myfab5.services.UserApi;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import retrofit.client.Response;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChangePasswordDialog
        extends ActivityFragment
        implements View.OnClickListener {

    public static final String TAG = ChangePasswordDialog.class.getSimpleName();
    /**
     * Bound in initViews and set to null in onDestroyView, so these are only usable while the view
     * exists.
     */
    private EditText oldPasswordField, newPasswordField, confirmPasswordField;
    private RelativeLayout progressBar;
    /**
     * Holds the running password request started in changePassword; onDetach unsubscribes it.
     */
    private Subscription subscription;


    /**
     * Packs the arguments read later. GENERIC_FLAG true means the first field is a reset key, and
     * false means it is the old password. Use this factory rather than the constructor, so that
     * getArguments() is non-null in initViews and attemptPasswordChange.
     */
    public static ChangePasswordDialog newInstance(int fragmentId, boolean needsPasswordResetKey, User signedInUser) {

        ChangePasswordDialog passwordDialog = new ChangePasswordDialog();

        Bundle args = new Bundle();
        args.putInt("FRAGMENT_TAG", fragmentId);
        args.putBoolean("GENERIC_FLAG", needsPasswordResetKey);
        args.putParcelable("SIGNED_IN_USER", signedInUser);
        passwordDialog.setArguments(args);
        return passwordDialog;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        configureDialog(dialog, true, true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_change_password_dialog, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        TextView heading = (TextView) view.findViewById(R.id.text);
        ImageButton doneButton = (ImageButton) view.findViewById(R.id.done);
        ImageButton backButton = (ImageButton) view.findViewById(R.id.back_button);
        oldPasswordField = (EditText) view.findViewById(R.id.old_password);
        newPasswordField = (EditText) view.findViewById(R.id.new_password);
        confirmPasswordField = (EditText) view.findViewById(R.id.confirm_new_password);
        progressBar = (RelativeLayout) view.findViewById(R.id.progress_bar);

        // The heading names what the first field holds; the same flag later decides which request
        // parameter that text is sent as.
        if (getArguments().getBoolean("GENERIC_FLAG")) {
            heading.setText(getString(R.string.reset_key));
        } else {
            heading.setText(getString(R.string.old_password));
        }

        doneButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }


    private void changePassword(String oldPassword, String password, String resetKey) {

        // flatMap uses ResponseMapper2 to turn the raw Retrofit Response into an Identifiable with
        // ID 0, the only case handleResponse acts on. The request runs on the io scheduler and
        // fails with a timeout error after 18 seconds without a result, which reaches onError. It
        // is observed on the main thread because the callbacks touch views and show toasts.
        subscription = UserApi.resetPassword(oldPassword, password, resetKey)
                .flatMap(new ResponseMapper2(this))
                .subscribeOn(Schedulers.io())
                .timeout(18, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unsubscribing keeps onNext and onError from running after detachment, when getActivity()
        // is null and the view fields may already be cleared.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * Strictly greater than 6: "abcdef" (6 characters) fails, and "abcdefg" (7 characters) passes.
     */
    private boolean isPasswordValid(String password) {
        return password.length() > 6;
    }

    private void attemptPasswordChange() {

        // Reset errors.
        oldPasswordField.setError(null);
        newPasswordField.setError(null);
        confirmPasswordField.setError(null);

        // Store values at the time of the attempt.
        String oldPassword = oldPasswordField.getText().toString();
        String password = newPasswordField.getText().toString();
        String confirmPassword = confirmPasswordField.getText().toString();

        // Every check runs even after an earlier one fails, so all bad fields show their errors
        // together. focusView ends up as the last failing field in check order. For example, an
        // empty old password plus a 3-character confirmation focuses the confirmation field.
        boolean cancel = false;
        View focusView = null;

        if (TextUtils.isEmpty(oldPassword)) {
            oldPasswordField.setError(getString(R.string.error_field_required));
            focusView = oldPasswordField;
            cancel = true;
        }

        if (TextUtils.isEmpty(password)) {
            newPasswordField.setError(getString(R.string.error_field_required));
            focusView = newPasswordField;
            cancel = true;
        } else if (!isPasswordValid(password)) {
            newPasswordField.setError(getString(R.string.error_invalid_password));
            focusView = newPasswordField;
            cancel = true;
        }

        if (TextUtils.isEmpty(confirmPassword)) {
            confirmPasswordField.setError(getString(R.string.error_field_required));
            focusView = confirmPasswordField;
            cancel = true;
        } else if (!isPasswordValid(confirmPassword)) {
            confirmPasswordField.setError(getString(R.string.error_invalid_password));
            focusView = confirmPasswordField;
            cancel = true;
        }

        // Runs after the length checks and replaces their errors on both new-password fields.
        // "password1" against "password2" shows the mismatch message on both, even though each is
        // long enough.
        if (!password.equals(confirmPassword)) {
            newPasswordField.setError(getString(R.string.error_passwords_do_not_match));
            confirmPasswordField.setError(getString(R.string.error_passwords_do_not_match));
            focusView = oldPasswordField;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't submit and focus a form field
            // with an error.
            focusView.requestFocus();
        } else {
            // Show a progress spinner, and kick off a background task to
            // perform the password change.
            showProgress(true);
            // With the reset-key flag, the first field's text is sent as the reset key and the old
            // password is null. Otherwise it is sent as the old password and the reset key is
            // null.
            if (getArguments().getBoolean("GENERIC_FLAG")) {
                changePassword(null, password, oldPassword);
            } else {
                changePassword(oldPassword, password, null);
            }
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Forwards to the parent fragment. getParentFragment() is null when this fragment is not
        // nested, and then this call throws NullPointerException.
        getParentFragment().startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                dismiss();
                break;
            case R.id.done:
                attemptPasswordChange();
                break;
        }
    }

    @Override
    public void onCompleted() {

    }

    /**
     * Reached on a network failure, on the 18-second timeout set in changePassword, or on any
     * error thrown in the mapping step; handleError takes it from there.
     */
    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        handleError();
    }

    @Override
    public void onNext(Object object) {
        // Every item in changePassword's stream comes from ResponseMapper2 as an Identifiable, so
        // this cast holds for that request.
        handleResponse((Identifiable) object);
    }

    @Override
    public void handleResponse(Identifiable identifiable) {

        // Only ID 0, the ID ResponseMapper2 assigns, is handled. Any other ID falls through and
        // leaves the progress overlay as it is.
        switch (identifiable.getID()) {
            case 0:
                String response = null;
                try {
                    BaseResponse baseResponse = (BaseResponse) identifiable;
                    // The raw Retrofit Response is taken from the first metadata entry. Its body
                    // is read into a string and parsed as JSON, and only the "meta" object is
                    // used.
                    Response response1 = (Response) baseResponse.getMetaData().get(0);
                    response = ModelHelper.readStream(response1.getBody().in());
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject metaObj = (JSONObject) jsonObject.get("meta");

                    Meta meta = ModelHelper.parseJson(metaObj.toString(), Meta.class);

                    // Code 200 means success, so the dialog shows a toast and dismisses. Any other
                    // code hides the overlay and shows the returned error strings joined with no
                    // separator, so ["Too short", "Invalid"] shows "Too shortInvalid".
                    if (meta.getCode() == 200) {

                        Toast.makeText(getActivity(), R.string.update_successful, Toast.LENGTH_SHORT).show();
                        dismiss();

                    } else {
                        showProgress(false);
                        StringBuilder sb = new StringBuilder();
                        for (String string : meta.getErrors()) {
                            sb.append(string);
                        }
                        Toast.makeText(getActivity(), sb.toString(), Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    // Any failure while reading or parsing ends here: missing metadata, an
                    // unreadable body, no "meta" key or a failed cast. It hides the overlay and
                    // shows the generic error toast.
                    e.printStackTrace();
                    showProgress(false);
                    Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public void showProgress(final boolean show) {
        //  Show or hide the progress bar while the request runs
        progressBar.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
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
    public void onDestroyView() {
        super.onDestroyView();
        // The view is gone but the fragment may live on. Clearing these drops references to the
        // old view hierarchy, and initViews binds them again if a new view is created.
        oldPasswordField = null;
        newPasswordField = null;
        confirmPasswordField = null;
        progressBar = null;
    }
}
