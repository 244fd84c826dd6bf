/*
 * Collects the last sign-up details, validates them, sends them to the server, then stores the
 * returned session and hands the new user to the login activity. The form is prefilled from a user
 * passed in the arguments, or starts from an empty user. Tapping done runs submitForm, which calls
 * signUp; PageOneMapper wraps the response with id 1, and it comes back to this fragment, the
 * observer, through onNext and onObservationReceived. A picture chosen through the photo picker
 * dialog is kept in photoPath and, once the session arrives, uploaded through loadProfilePhoto and
 * ProfilePictureCallback.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;
import com.selnevan.mobile.corecomponents.customcomponents.BitmapTarget;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.instagram.PhotoPickerDialog;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.interfaces.PhotoListener;
import com.selnevan.mobile.corecomponents.model.photo.Photo;
import com.selnevan.mobile.corecomponents.model.response.BaseResponse;
import com.selnevan.mobile.corecomponents.model.response.Meta;
import com.selnevan.mobile.corecomponents.model.response.SessionResponse;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;
import com.selnevan.mobile.myfab5.activities.LoginActivity;
import com.selnevan.mobile.myfab5.base.HiddenCategoriesFragment;
import com.selnevan.mobile.myfab5.services.UserApi;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import retrofit.client.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FinalizeSignUpFragment extends HiddenCategoriesFragment implements View.OnClickListener, PhotoListener {

    public static final String TAG = FinalizeSignUpFragment.class.getSimpleName();

    private EditText emailInput;
    private EditText passwordInput;
    private EditText firstNameInput;
    private EditText lastNameInput;
    private EditText userNameInput;
    private CheckBox termsCheckBox;
    private CircleImageView profilePicture;
    private RelativeLayout progressBar;

    /**
     * Source of the optional location sent with sign-up; bindViews sets it either from the
     * arguments or as a new User.
     */
    private User user;
    /**
     * Path or http URL of the picked picture; it stays null until onPhotoPicked, and null means
     * nothing is uploaded after sign-up.
     */
    private String photoPath;

    /**
     * The empty bundle matters because bindViews calls getArguments().containsKey without a null
     * check; with no SIGNED_IN_USER key the form starts blank.
     */
    public static FinalizeSignUpFragment newEmptyInstance() {
        FinalizeSignUpFragment fragment = new FinalizeSignUpFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Passes an existing user under the SIGNED_IN_USER key, which bindViews reads back to prefill
     * the form.
     */
    public static FinalizeSignUpFragment newInstance(User user) {
        FinalizeSignUpFragment fragment = new FinalizeSignUpFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("SIGNED_IN_USER", user);
        fragment.setArguments(arguments);
        return fragment;
    }

    private void bindViews(final View rootView) {
        ImageButton doneButton = (ImageButton) rootView.findViewById(R.id.done);
        ImageButton backButton = (ImageButton) rootView.findViewById(R.id.back_button);
        TextView agreementText = (TextView) rootView.findViewById(R.id.agreement);
        profilePicture = (CircleImageView) rootView.findViewById(R.id.profile_picture);
        firstNameInput = (EditText) rootView.findViewById(R.id.first_name);
        lastNameInput = (EditText) rootView.findViewById(R.id.last_name);
        userNameInput = (EditText) rootView.findViewById(R.id.user_name);
        emailInput = (EditText) rootView.findViewById(R.id.email);
        passwordInput = (EditText) rootView.findViewById(R.id.password);
        termsCheckBox = (CheckBox) rootView.findViewById(R.id.checkbox);
        progressBar = (RelativeLayout) rootView.findViewById(R.id.progress_bar);

        profilePicture.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // A passed user fills the user name, plus first name, last name and email only where they
        // are non-null, and loads its picture, or a default image when it has none, at 400 by 400
        // pixels.
        if (getArguments().containsKey("SIGNED_IN_USER")) {
            user = getArguments().getParcelable("SIGNED_IN_USER");
            assert user != null;
            if (user.getProfilePicture() != null) {
                Picasso.with(getActivity())
                        .load(user.getProfilePicture())
                        .resize(400, 400)
                        .centerCrop()
                        .into(profilePicture);
            } else {
                Picasso.with(getActivity())
                        .load("http://api.app.example/img/me.jpg")
                        .resize(400, 400)
                        .centerCrop()
                        .into(profilePicture);
            }

            userNameInput.setText(user.getUserName());

            if (user.getFirstName() != null) {
                firstNameInput.setText(user.getFirstName());
            }

            if (user.getLastName() != null) {
                lastNameInput.setText(user.getLastName());
            }

            if (user.getPrivateInfo() != null && user.getPrivateInfo().getEmail() != null) {
                emailInput.setText(user.getPrivateInfo().getEmail());
            }
        } else {
            // Without a passed user a fresh User backs the form and only the default picture is
            // loaded, here at 200 by 200.
            user = new User();
            Picasso.with(getActivity())
                    .load("http://api.app.example/img/me.jpg")
                    .resize(200, 200)
                    .centerCrop()
                    .into(profilePicture);
        }

        // Builds the agreement line from four strings joined by single spaces; the terms and
        // privacy parts each get an underline and a clickable span that opens the matching page
        // through the host activity.
        SpannableString readTerms = new SpannableString(getString(R.string.read_terms));
        SpannableString termsOfService = new SpannableString(getString(R.string.terms_of_service));
        SpannableString and = new SpannableString(getString(R.string.and));
        SpannableString privacyPolicy = new SpannableString(getString(R.string.privacy_policy));
        termsOfService.setSpan(new UnderlineSpan(), 0, termsOfService.length(), 0);
        termsOfService.setSpan(new TermsOfServiceSpan(this), 0, termsOfService.length(), 0);
        privacyPolicy.setSpan(new UnderlineSpan(), 0, privacyPolicy.length(), 0);
        privacyPolicy.setSpan(new PrivacyPolicySpan(this), 0, privacyPolicy.length(), 0);
        // LinkMovementMethod is what lets taps on the clickable spans reach their onClick
        // handlers.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(TextUtils.concat(readTerms, " ", termsOfService, " ", and, " ", privacyPolicy));
    }

    /**
     * Keeps the subscription in the inherited field so onDetach can cancel it; the request runs on
     * the io scheduler, fails with a timeout error if 12 seconds pass without an item, and
     * delivers to this fragment's onNext, onError and onCompleted on the main thread.
     */
    private void signUp(String userName, String firstName, String lastName, String email, String password, String location) {
        subscription = UserApi.signUpFinal(userName, firstName, lastName, email, password, location)
                .flatMap(new PageOneMapper(this))
                .subscribeOn(Schedulers.io())
                .timeout(12, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    /**
     * Accepts any string that contains an @ character: a@b passes, ab fails.
     */
    private boolean isValidEmail(String email) {
        return email.contains("@");
    }

    /**
     * Needs at least five characters: abcd fails, abcde passes, and null fails.
     */
    private boolean isValidPassword(String password) {
        return password != null && password.length() >= 5;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hand the result over to the photo picker dialog, if it is shown
        PhotoPickerDialog pickerDialog = (PhotoPickerDialog) getChildFragmentManager()
                .findFragmentByTag("PICK_PICTURE");
        // The dialog is found by the same PICK_PICTURE tag it is shown with in onClick; when it is
        // not there the result is dropped.
        if (pickerDialog != null) {
            pickerDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.back_button:
                getActivity().onBackPressed();
                break;

            case R.id.done:
                // Sign-up is submitted only with the terms box checked; otherwise a short toast
                // asks for agreement and nothing is sent.
                if (termsCheckBox.isChecked()) {
                    submitForm();
                    AnalyticsLogger.logEvent(getActivity().getClass().getSimpleName(), "onSignupClicked()");
                } else {
                    Toast.makeText(getActivity(), R.string.agree_terms, Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.profile_picture:
                // Shown as a child fragment under PICK_PICTURE so that onActivityResult can find
                // it and forward activity results to it.
                PhotoPickerDialog.newInstance(0, false).show(getChildFragmentManager(), "PICK_PICTURE");
                AnalyticsLogger.logEvent(getActivity().getClass().getSimpleName(), "onAddPhotoClicked()");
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_login_finalize_sign_up, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Cancels a pending sign-up so its results do not arrive after the fragment has left its
     * activity, where getActivity would return null.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * Covers stream errors, including the 12 second timeout, by hiding the loading overlay.
     */
    @Override
    public void onError(Throwable e) {
        setLoading(false);
        e.printStackTrace();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onNext(Object o) {
        // Items on the signUp stream come from PageOneMapper, which wraps them as Identifiable, so
        // the cast holds for that stream.
        onObservationReceived((Identifiable) o);
    }

    @Override
    public void onObservationReceived(Identifiable identifiable) {
        // Only id 1, the id PageOneMapper gives the sign-up response, is handled; any other id is
        // ignored.
        switch (identifiable.getID()) {

            case 1:
                try {

                    // The first metadata entry of the wrapped object is cast back to the Retrofit
                    // Response and its body stream read into text, which is parsed twice below.
                    final String responseString = ModelHelper.readStream(((Response) ((BaseResponse) identifiable)
                            .getMetaData()
                            .get(0))
                            .getBody()
                            .in());

                    JSONObject jsonObject = new JSONObject(responseString);
                    // The meta object decides the outcome; its code must be 200 before the same
                    // text is parsed as a session.
                    Meta meta = ModelHelper.parseJson(((JSONObject) jsonObject.get("meta")).toString(), Meta.class);

                    if (meta.getCode() == 200) {
                        SessionResponse sessionResponse = ModelHelper.parseJson(responseString, SessionResponse.class);

                        String sessionToken = sessionResponse.getSession().getSessionToken();
                        String userToken = sessionResponse.getSession().getAccessToken();
                        String userId = sessionResponse.getSession().getUser().getId();

                        // The upload needs the new user's id, so a picked picture can only be sent
                        // once the session has arrived.
                        if (photoPath != null) {
                            loadProfilePhoto(userId);
                        }

                        // Sets the access key for later UserApi calls, then persists the logged-in
                        // flag, user id and both tokens in the private PREFS file; apply writes
                        // them asynchronously.
                        UserApi.setAccessKey(userToken);

                        getActivity()
                                .getSharedPreferences("PREFS", Context.MODE_PRIVATE)
                                .edit()
                                .putBoolean("USER_LOGGED_IN", true)
                                .putString("USER_ID", userId)
                                .putString("SESSION_TOKEN", sessionToken)
                                .putString("MF5_ACCESS_KEY", userToken)
                                .apply();

                        ((LoginActivity) getActivity()).showSignUpComplete(sessionResponse.getSession().getUser());
                    } else {
                        // Server errors are joined with no separator, so errors Taken and Short
                        // appear as TakenShort in one long toast.
                        setLoading(false);
                        StringBuilder errorMessage = new StringBuilder();
                        for (String error : meta.getErrors()) {
                            errorMessage.append(error);
                        }
                        Toast.makeText(getActivity(), errorMessage.toString(), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception error) {
                    // Any failure while reading, casting or parsing the response only hides the
                    // loading overlay and prints the trace; the user sees no message.
                    setLoading(false);
                    error.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onPhotoAdded(String photoPath, Photo photo) {

    }

    @Override
    public void onPhotoPicked(String photoPath) {
        // Values starting with http load as URLs and anything else as a local file;
        // loadProfilePhoto picks its source by the same test.
        if (photoPath.startsWith("http")) {
            Picasso.with(getActivity())
                    .load(photoPath)
                    .fit()
                    .centerCrop()
                    .into(profilePicture);
        } else {
            Picasso.with(getActivity())
                    .load(new File(photoPath))
                    .fit()
                    .centerCrop()
                    .into(profilePicture);
        }
        // Stored so onObservationReceived knows to upload after sign-up; a later pick replaces the
        // earlier one.
        this.photoPath = photoPath;
    }

    @Override
    public void onPhotoChosen(int position, ArrayList<Photo> photos) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void submitForm() {

        // Clears earlier field errors so only this attempt's errors show.
        emailInput.setError(null);
        passwordInput.setError(null);
        userNameInput.setError(null);

        String email = emailInput.getText().toString();
        String password = passwordInput.getText().toString();

        boolean shouldCancel = false;
        View focusView = null;

        // An empty password skips this check, so only a non-empty password shorter than five
        // characters is rejected here.
        if (!TextUtils.isEmpty(password) && !isValidPassword(password)) {
            passwordInput.setError(getString(R.string.error_invalid_password));
            focusView = passwordInput;
            shouldCancel = true;
        }

        // The email check runs after the password check and overwrites focusView, so with both
        // invalid the email field takes focus while both still show errors.
        if (TextUtils.isEmpty(email)) {
            emailInput.setError(getString(R.string.error_field_required));
            focusView = emailInput;
            shouldCancel = true;
        } else if (!isValidEmail(email)) {
            emailInput.setError(getString(R.string.error_invalid_email));
            focusView = emailInput;
            shouldCancel = true;
        }

        if (shouldCancel) {
            // focusView is non-null here because every branch that sets shouldCancel also sets it.
            focusView.requestFocus();
        } else {
            setLoading(true);
            // The location comes from the user's details when both details and location are
            // present; otherwise null is sent.
            if (user.getDetails() != null && user.getDetails().getLocation() != null) {
                signUp(userNameInput.getText().toString(),
                        firstNameInput.getText().toString(),
                        lastNameInput.getText().toString(),
                        email,
                        password,
                        user.getDetails().getLocation()
                );
            } else {
                signUp(userNameInput.getText().toString(),
                        firstNameInput.getText().toString(),
                        lastNameInput.getText().toString(),
                        email,
                        password,
                        null
                );
            }
        }
    }

    public void setLoading(boolean showLoading) {
        // INVISIBLE hides the overlay but keeps its layout space.
        progressBar.setVisibility(showLoading ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Loads the picked image at 200 by 200 into a BitmapTarget whose listener,
     * ProfilePictureCallback, writes it out and uploads it for userId; it is reached only when
     * photoPath is non-null.
     */
    private void loadProfilePhoto(String userId) {
        final BitmapTarget bitmapTarget = new BitmapTarget(getActivity());
        bitmapTarget.setListener(new ProfilePictureCallback(FinalizeSignUpFragment.this, bitmapTarget, userId));
        if (photoPath.startsWith("http")) {
            Picasso.with(getActivity())
                    .load(photoPath)
                    .resize(200, 200)
                    .centerCrop()
                    .into(bitmapTarget);
        } else {
            Picasso.with(getActivity())
                    .load(new File(photoPath))
                    .resize(200, 200)
                    .centerCrop()
                    .into(bitmapTarget);
        }
    }
}
