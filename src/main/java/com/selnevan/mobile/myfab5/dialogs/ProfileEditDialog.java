/*
 * Lets the signed-in user edit their profile fields and picture. attemptProfileEdit checks the
 * fields and edits a Parcel copy of the user. It then either sends that copy with updateProfile
 * or, when a photo was picked, hands it to ProfilePhotoCallback, which starts both updateProfile
 * and uploadPicture. Both replies reach handleResponse through onNext, tagged 0 for the edit and 1
 * for the picture. profileUpdated and uploadedPicture let them arrive in either order, and the
 * user is saved and the dialog closed only once each needed reply is in.
 */
package com.selnevan.mobile.myfab5.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcel;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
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
import com.selnevan.mobile.corecomponents.model.user.mf5user.MF5UserDetails;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;
import com.selnevan.mobile.myfab5.base.ActivityFragment;
import com.selnevan.mobile.myfab5.base.BaseActivity;
import com.selnevan.mobile.myfab5.fragments.ProfileFragment;
import com.selnevan.mobile.myfab5.services.UserApi;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import retrofit.client.Response;
import retrofit.mime.TypedFile;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProfileEditDialog extends ActivityFragment implements View.OnClickListener, PhotoListener {

    public static final String TAG = ProfileEditDialog.class.getSimpleName();

    private EditText firstNameField;
    private EditText userNameField;
    private EditText lastNameField;
    private EditText locationField;
    private EditText websiteField;
    private CircleImageView profilePictureView;
    private EditText emailField;
    private EditText bioField;
    private RelativeLayout progressBar;
    private User user;
    /**
     * Set by onPhotoPicked; while it is non-null, a save sends the photo as well as the edit.
     */
    private String localPhotoPath;
    private Subscription uploadSubscription;
    /**
     * Becomes true once the ID 0 reply succeeds for the current save; attemptProfileEdit resets
     * it.
     */
    private boolean profileUpdated;
    /**
     * Holds the picture URL from an ID 1 reply that arrived before the ID 0 reply; it is null
     * otherwise and reset for each save.
     */
    private String uploadedPicture;

    /**
     * The user goes in under SIGNED_IN_USER, the key onCreate reads back.
     */
    public static ProfileEditDialog newInstance(int fragmentTag, User signedInUser) {
        ProfileEditDialog dialog = new ProfileEditDialog();
        Bundle args = new Bundle();
        args.putInt("FRAGMENT_TAG", fragmentTag);
        args.putParcelable("SIGNED_IN_USER", signedInUser);
        dialog.setArguments(args);
        return dialog;
    }

    private void initViews(View rootView) {
        //Initialize edittext and buttons
        final ImageButton buttonDone = (ImageButton)rootView.findViewById(R.id.done);
        final ImageButton buttonBack = (ImageButton)rootView.findViewById(R.id.back_button);
        profilePictureView = (CircleImageView)rootView.findViewById(R.id.profile_picture);
        userNameField = (EditText)rootView.findViewById(R.id.user_name);
        firstNameField = (EditText)rootView.findViewById(R.id.first_name);
        lastNameField = (EditText)rootView.findViewById(R.id.last_name);
        emailField = (EditText)rootView.findViewById(R.id.email);
        websiteField = (EditText)rootView.findViewById(R.id.website);
        bioField = (EditText)rootView.findViewById(R.id.user_bio);
        locationField = (EditText)rootView.findViewById(R.id.location);
        progressBar = (RelativeLayout)rootView.findViewById(R.id.progress_bar);

        //Set onClick listeners
        profilePictureView.setOnClickListener(this);
        buttonDone.setOnClickListener(this);
        buttonBack.setOnClickListener(this);

        //Set default values
        Picasso.with(getActivity())
                .load(user.getProfilePicture())
                .resize(400, 400)
                .centerCrop()
                .into(profilePictureView);
        userNameField.setText(user.getUserName());

        if (user.getFirstName() != null) {
            firstNameField.setText(user.getFirstName());
        }
        if (user.getLastName() != null) {
            lastNameField.setText(user.getLastName());
        }
        if (user.getPrivateInfo() != null &&  user.getPrivateInfo().getEmail() != null) {
            emailField.setText(user.getPrivateInfo().getEmail());
        }
        if (user.getDetails() != null &&  user.getDetails().getWebsite() != null) {
            websiteField.setText(user.getDetails().getWebsite());
        }
        // Unlike website and location, the bio is set whenever details exist, even when the bio
        // itself is null.
        if (user.getDetails() != null) {
            bioField.setText(user.getDetails().getBio());
        }
        if (user.getDetails() != null && user.getDetails().getLocation() != null) {
            locationField.setText(user.getDetails().getLocation());
        }
    }

    /**
     * Writes the user as JSON under SIGNED_IN_USER in the PREFS file; apply commits in the
     * background. It then passes the user to the parent only if that is a ProfileFragment, and to
     * the activity's UserApi only if it has one. The activity must be a BaseActivity for the cast
     * to hold.
     */
    private void saveUser(User user) {
        //Save updated user to shared prefs
        final SharedPreferences.Editor preferences = getActivity()
                .getSharedPreferences("PREFS", Context.MODE_PRIVATE).edit();
        preferences.putString("SIGNED_IN_USER", ModelHelper.toJson(user)).apply();

        if (getParentFragment() instanceof ProfileFragment) {
            ((ProfileFragment)getParentFragment()).updateUser(user);
        }

        if (((BaseActivity)getActivity()).getUserApi() != null) {
            ((BaseActivity)getActivity()).getUserApi().sendUserUpdate(user);
        }

        Toast.makeText(getActivity(), R.string.update_successful, Toast.LENGTH_SHORT).show();
    }

    /**
     * ProfilePictureMapper tags the reply with ID 1. The call is held in uploadSubscription, which
     * onDetach cancels. After 18 seconds without a reply,
     * onError runs.
     */
    void uploadPicture(@NonNull final String userId, @NonNull final TypedFile file) {
        uploadSubscription = UserApi.uploadProfilePicture(userId, file)
                .flatMap(new ProfilePictureMapper(this))
                .subscribeOn(Schedulers.io())
                .timeout(18, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    /**
     * ProfileUpdateMapper tags the reply with ID 0. It shares the
     * 18-second limit with uploadPicture.
     */
    void updateProfile(@NonNull final User postUser) {
        subscription = UserApi.editUser(postUser)
                .flatMap(new ProfileUpdateMapper(this))
                .subscribeOn(Schedulers.io())
                .timeout(18, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    /**
     * Only looks for an "@" anywhere, so "a@" passes and any text without one fails.
     */
    private boolean isValidEmail(String email) {
        return email.contains("@");
    }

    /**
     * Runs from the done button. The four required fields are checked in a fixed order and each
     * failure keeps its own error, so focusView ends on the last field that failed. With an empty
     * email and an empty last name, both fields show errors and focus goes to the last name.
     */
    private void attemptProfileEdit() {
        // Reset errors.
        userNameField.setError(null);
        firstNameField.setError(null);
        lastNameField.setError(null);
        emailField.setError(null);

        // Store values
        final String userName = userNameField.getText().toString();
        final String firstName = firstNameField.getText().toString();
        final String lastName = lastNameField.getText().toString();
        final String email = emailField.getText().toString();

        boolean cancel = false;
        View focusView = null;
        //Check for valid email address.
        if (TextUtils.isEmpty(email)) {
            emailField.setError(getString(R.string.error_field_required));
            focusView = emailField;
            cancel = true;
        } else if (!isValidEmail(email)) {
            emailField.setError(getString(R.string.error_field_required));
            focusView = emailField;
            cancel = true;
        }
        //Check for valid username.
        if (TextUtils.isEmpty(userName)) {
            userNameField.setError(getString(R.string.error_field_required));
            focusView = userNameField;
            cancel = true;
        }
        //Check for valid first name.
        if (TextUtils.isEmpty(firstName)) {
            firstNameField.setError(getString(R.string.error_field_required));
            focusView = firstNameField;
            cancel = true;
        }
        //Check for valid last name.
        if (TextUtils.isEmpty(lastName)) {
            lastNameField.setError(getString(R.string.error_field_required));
            focusView = lastNameField;
            cancel = true;
        }

        //Focus the invalid field, or submit when all fields pass
        if (cancel) {
            // focusView is set here, because every branch that sets cancel also sets it.
            focusView.requestFocus();
        } else {
            setLoading(true);
            // Both reply flags are cleared per save, so a picture URL or success flag from an
            // earlier save cannot complete this one.
            profileUpdated = false;
            uploadedPicture = null;
            //Update user details on a copy of the user
            final Parcel parcel = Parcel.obtain();
            user.writeToParcel(parcel, 0);
            parcel.setDataPosition(0); //Set cursor position to start of parcel
            final User postUser = User.CREATOR.createFromParcel(parcel);
            parcel.recycle();

            postUser.setUserName(userName);
            postUser.setFirstName(firstName);
            postUser.setLastName(lastName);
            // The typed email is set only when the copy already has private info; otherwise it is
            // not sent.
            if (postUser.getPrivateInfo() != null) {
                postUser.getPrivateInfo().setEmail(email);
            }

            // An empty bio, website or location leaves the copy's existing value, so these three
            // fields cannot be cleared from this dialog.
            if (postUser.getDetails() != null) {
                if (!bioField.getText().toString().equals("")) {
                    postUser.getDetails().setBio(bioField.getText().toString());
                }
                if (!websiteField.getText().toString().equals("")) {
                    postUser.getDetails().setWebsite(websiteField.getText().toString());
                }
                if (!locationField.getText().toString().equals("")) {
                    postUser.getDetails().setLocation(locationField.getText().toString());
                }
            } else {
                // A copy without details gets a new MF5UserDetails, so the three optional fields
                // have somewhere to go.
                postUser.setDetails(new MF5UserDetails());
                if (!bioField.getText().toString().equals("")) {
                    postUser.getDetails().setBio(bioField.getText().toString());
                }
                if (!websiteField.getText().toString().equals("")) {
                    postUser.getDetails().setWebsite(websiteField.getText().toString());
                }
                if (!locationField.getText().toString().equals("")) {
                    postUser.getDetails().setLocation(locationField.getText().toString());
                }
            }

            // With a picked photo, the edit is not sent yet. The image is first decoded at 200 by
            // 200, and ProfilePhotoCallback sends the edit and the upload once the bitmap arrives.
            // Paths starting with "http" load as URLs, and any other path loads as a local file.
            if (localPhotoPath != null) {
                final BitmapTarget imageLoader = new BitmapTarget(getActivity());
                imageLoader.setListener(new ProfilePhotoCallback(this, imageLoader, postUser));
                if (localPhotoPath.startsWith("http")) {
                    Picasso.with(getActivity())
                            .load(localPhotoPath)
                            .resize(200,200)
                            .centerCrop()
                            .into(imageLoader);
                } else {
                    Picasso.with(getActivity())
                            .load(new File(localPhotoPath))
                            .resize(200,200)
                            .centerCrop()
                            .into(imageLoader);
                }

            } else {
                // Without a photo, only the ID 0 reply is awaited.
                updateProfile(postUser);
            }
        }
    }

    @Override
    public void onPhotoChosen(int position, ArrayList<Photo> photos) {
        //Don't need for this dialog
    }

    @Override
    public void handleResponse(final Identifiable event) {
        switch (event.getID()) {
            case 0:
                try {
                    // The body is read from the first metadata entry of the wrapped reply, and
                    // meta.code decides success. Any read, parse or cast failure lands in the
                    // catch below, which hides the spinner.
                    final String rawResponse = ModelHelper.readStream(
                            ((Response)((BaseResponse)event).getMetaData().get(0)).getBody().in());
                    final JSONObject rootObj = new JSONObject(rawResponse);
                    final Meta meta = ModelHelper.parseJson(((JSONObject) rootObj.get("meta")).toString(), Meta.class);
                    if (meta.getCode() == 200) {
                        // The server's copy replaces user. Without a pending photo this ends the
                        // edit. With one, the spinner stays up and dismissal waits until the ID 1
                        // reply is in as well.
                        user = ModelHelper.parseJson(((JSONObject) rootObj.get("data")).toString(), User.class);
                        profileUpdated = true;

                        if (localPhotoPath == null) {
                            saveUser(user);
                            dismiss();
                        } else if (uploadedPicture != null) {
                            user.setProfilePicture(uploadedPicture);
                            saveUser(user);
                            dismiss();
                        } else {
                            Toast.makeText(getActivity(), R.string.uploading_picture, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        setLoading(false);
                        // Error strings are joined with no separator, so the errors "a" and "b"
                        // show as "ab".
                        final StringBuilder errorMessage = new StringBuilder();
                        for (String error : meta.getErrors()) {
                            errorMessage.append(error);
                        }
                        Toast.makeText(getActivity(), errorMessage.toString(), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    setLoading(false);
                    Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                try {
                    final String rawResponse = ModelHelper.readStream(
                            ((Response)((BaseResponse)event).getMetaData().get(0)).getBody().in());
                    final JSONObject rootObj = new JSONObject(rawResponse);
                    final Meta meta = ModelHelper.parseJson(((JSONObject) rootObj.get("meta")).toString(), Meta.class);
                    // Only profilePicture is taken from this reply. It is set on the server copy
                    // once the edit reply is in; until then it is kept for that reply.
                    if (meta.getCode() == 200) {
                        final JSONObject data = (JSONObject) rootObj.get("data");
                        final String profilePicture = (String) data.get("profilePicture");
                        if (profileUpdated) {
                            user.setProfilePicture(profilePicture);

                            saveUser(user);
                            dismiss();
                        } else {
                            uploadedPicture = profilePicture;
                        }
                    } else {
                        setLoading(false);
                        final StringBuilder errorMessage = new StringBuilder();
                        for (String error : meta.getErrors()) {
                            errorMessage.append(error);
                        }
                        Toast.makeText(getActivity(), errorMessage.toString(), Toast.LENGTH_LONG).show();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    setLoading(false);
                    Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onPhotoAdded(String folder, Photo photo) {
        //Don't need for this dialog
    }

    /**
     * INVISIBLE rather than GONE keeps the overlay's space in the layout.
     */
    public void setLoading(boolean loading) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The path kept here is what attemptProfileEdit checks later. Nothing in this class resets
     * it, so once a photo is picked every later save uploads it again.
     */
    @Override
    public void onPhotoPicked(String path) {
        //Show the picked photo and remember its path for upload
        if (path.startsWith("http")) {
            Picasso.with(getActivity())
                    .load(path)
                    .fit()
                    .centerCrop()
                    .into(profilePictureView);
        } else {
            Picasso.with(getActivity())
                    .load(new File(path))
                    .fit()
                    .centerCrop()
                    .into(profilePictureView);
        }

        // The photo is only previewed here; nothing is sent until the done button runs
        // attemptProfileEdit.
        localPhotoPath = path;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker was shown on the child fragment manager under PICK_PICTURE, so the result is
        // handed to it; if it is not found, the result is dropped.
        final PhotoPickerDialog pickImageDialog = (PhotoPickerDialog)
                getChildFragmentManager().findFragmentByTag("PICK_PICTURE");
        if (pickImageDialog != null) {
            pickImageDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.done:
                attemptProfileEdit();
                AnalyticsLogger.logEvent(TAG, "attemptProfileEdit()");
                break;
            case R.id.back_button:
                dismiss();
                AnalyticsLogger.logEvent(TAG, "dismiss profile edit dialog fragment");
                break;
            case R.id.profile_picture:
                // Shown as a child under PICK_PICTURE, the tag onActivityResult looks up again.
                PhotoPickerDialog.newInstance(0, false).show(getChildFragmentManager(), "PICK_PICTURE");
                AnalyticsLogger.logEvent(TAG, "onInstagramPhotos clicked");
                break;
        }
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews reads user, so this must run before onCreateView.
        user = getArguments().getParcelable("SIGNED_IN_USER");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // configureDialog gets false, true here and false, false again on each resume.
        configureDialog(dialog, false, true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_profile_edit_dialog, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        firstNameField = null;
        userNameField = null;
        lastNameField = null;
        locationField = null;
        websiteField = null;
        profilePictureView = null;
        emailField = null;
        bioField = null;
        progressBar = null;
        progressBar = null;
    }

    /**
     * Cancels both calls, so a reply cannot reach a detached fragment
     * through them.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        // Both are cancelled because a save may have the edit and the upload running at once.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (uploadSubscription != null) {
            uploadSubscription.unsubscribe();
        }
    }

    @Override
    public void onError(Throwable e) {
        // A timeout of either call after 18 seconds also ends here; handleError is inherited.
        e.printStackTrace();
        handleError();
    }

    @Override
    public void onNext(Object identifiable) {
        handleResponse((Identifiable)identifiable);
    }

    @Override
    public void onResume() {
        super.onResume();

        final Dialog dialog = getDialog();
        if (dialog != null) {
            configureDialog(dialog, false, false);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Requests started from this dialog are issued by the parent fragment instead.
        getParentFragment().startActivityForResult(intent, requestCode);
    }
}
