/*
 * Collects a photo, a business, a comment, sub-text and category tags, then uploads them through
 * Photo.PhotoCreator. newInstance stores the fragment tag, the image path and, in one overload,
 * the business in the arguments. onCreate reads the business and any restored path and categories,
 * and onCreateView hands the inflated layout to initViews, which shows a preview of the image.
 * onActivityCreated then either rebuilds the saved category toggles or fetches the business's
 * suggested categories, whose result reaches handleResponse through onNext. Tapping done runs
 * uploadPhoto, which sends a local file at once but first saves a web image to a cache JPEG via
 * onBitmapLoaded; the creator reports back through onUploadSuccess or onUploadFailure.
 */
package com.selnevan.mobile.myfab5.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;
import com.selnevan.mobile.corecomponents.customcomponents.BitmapLoadListener;
import com.selnevan.mobile.corecomponents.customcomponents.BitmapTarget;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.instagram.PhotoPickerDialog;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.interfaces.PhotoListener;
import com.selnevan.mobile.corecomponents.model.Category;
import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.corecomponents.model.photo.Photo;
import com.selnevan.mobile.corecomponents.model.photo.Photo.PhotoCreator.PhotoUploadListener;
import com.selnevan.mobile.corecomponents.model.response.CategoriesResponse;
import com.selnevan.mobile.corecomponents.transform.RoundedTransformation;
import com.selnevan.mobile.myfab5.adapters.CategoryListener;
import com.selnevan.mobile.myfab5.adapters.SearchItemListener;
import com.selnevan.mobile.myfab5.base.ActivityFragment;
import com.selnevan.mobile.myfab5.fragments.PhotosFragment;
import com.selnevan.mobile.myfab5.services.UserApi;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.apmem.tools.layouts.FlowLayout;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddPhotoDialog extends ActivityFragment implements View.OnClickListener, PhotoListener, PhotoUploadListener, CategoryListener, SearchItemListener, BitmapLoadListener {

    /**
     * Used as the source name for the analytics event that is logged when the photo picker is
     * opened.
     */
    public final static String TAG = AddPhotoDialog.class.getSimpleName();

    private EditText commentField;
    private EditText subTextField;
    private TextView businessNameView;
    private ImageView photoView;
    private Business business;
    private String imagePath;
    /**
     * Categories the user has tagged. buildCategoriesJson reads them, onSaveInstanceState saves
     * them under "CATEGORY", onCreate swaps in the restored list, and onCategorySelected checks
     * them to refuse duplicates.
     */
    ArrayList<Category> selectedCategories = new ArrayList<>();
    private FlowLayout suggestedCategoriesLayout;
    private RelativeLayout progressView;
    /**
     * Kept in a field because Picasso holds its targets only weakly, so a local target could be
     * collected before onBitmapLoaded or onBitmapFailed is called.
     */
    private BitmapTarget imageLoader;
    /**
     * The creator reports to this dialog as its PhotoUploadListener; uploadPhoto calls initialize
     * before attemptPhotoUpload, and onDestroy passes the fragment's destruction on to it.
     */
    private Photo.PhotoCreator photoCreator = new Photo.PhotoCreator(this);

    /**
     * With a business given, its name is shown at once and onActivityCreated fetches its suggested
     * categories.
     */
    public static AddPhotoDialog newInstance(int fragmentTag, Business business, String pathToUpload) {
        AddPhotoDialog dialogFragment = new AddPhotoDialog();
        Bundle args = new Bundle();
        args.putInt("FRAGMENT_TAG", fragmentTag);
        args.putString("IMAGE_TO_UPLOAD", pathToUpload);
        args.putParcelable("BUSINESS", business);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    /**
     * Without a business, uploadPhoto refuses to upload until one is picked through the search
     * dialog, and no suggested categories are fetched.
     */
    public static AddPhotoDialog newInstance(int fragmentTag, String pathToUpload) {
        AddPhotoDialog dialogFragment = new AddPhotoDialog();
        Bundle args = new Bundle();
        args.putInt("FRAGMENT_TAG", fragmentTag);
        args.putString("IMAGE_TO_UPLOAD", pathToUpload);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    /**
     * Runs from onCreateView, after onCreate has set business and any restored imagePath, both of
     * which it reads.
     */
    private void initViews(View v) {
        ImageButton doneButton = (ImageButton) v.findViewById(R.id.done);
        ImageButton backButton = (ImageButton) v.findViewById(R.id.back_button);
        ImageButton addPhotoButton = (ImageButton) v.findViewById(R.id.add_photo);
        Button tagCategoriesButton = (Button) v.findViewById(R.id.tag_categories);
        businessNameView = (TextView) v.findViewById(R.id.business_name);
        photoView = (ImageView) v.findViewById(R.id.photo);
        commentField = (EditText) v.findViewById(R.id.comment);
        subTextField = (EditText) v.findViewById(R.id.sub_text);
        suggestedCategoriesLayout = (FlowLayout) v.findViewById(R.id.suggested_categories);
        progressView = (RelativeLayout) v.findViewById(R.id.progress_bar);
        if (business != null) {
            businessNameView.setText(business.getName());
        }
        // The business can be changed through the search dialog only when the parent is a
        // PhotosFragment; otherwise the name is display-only.
        if (getParentFragment() instanceof PhotosFragment) {
            businessNameView.setOnClickListener(this);
        }
        photoView.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        addPhotoButton.setOnClickListener(this);
        tagCategoriesButton.setOnClickListener(this);
        // A path restored in onCreate or picked through onPhotoPicked takes precedence over the
        // one in the arguments.
        if (imagePath == null) {
            imagePath = getArguments().getString("IMAGE_TO_UPLOAD");
        }
        assert imagePath != null;
        // The prefix chooses Picasso's URL loader over its File loader, and "https" addresses
        // match too; both branches give a center-cropped image with corners rounded by a quarter
        // margin.
        if (imagePath.startsWith("http")) {
            Picasso.with(getActivity())
                    .load(imagePath)
                    .fit()
                    .centerCrop()
                    .transform(new RoundedTransformation(getResources().getDimensionPixelSize(R.dimen.quarter_margin), 0))
                    .into(photoView);
        } else {
            Picasso.with(getActivity())
                    .load(new File(imagePath))
                    .fit()
                    .centerCrop()
                    .transform(new RoundedTransformation(getResources().getDimensionPixelSize(R.dimen.quarter_margin), 0))
                    .into(photoView);
        }
    }

    /**
     * Each category gets its own toggle inside an inflated row. When liked is true, the click
     * after the row is added checks the toggle, so its listener records the category as selected.
     */
    private void addCategoryButton(Category category, boolean liked) {
        String name = category.getName();
        FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(suggestedCategoriesLayout.getContext())
                .inflate(R.layout.suggested_categories_button_row, suggestedCategoriesLayout, false);
        ToggleButton categoryButton = (ToggleButton) frameLayout.findViewById(R.id.button);
        // Clears any text transformation, such as all caps, so the name shows as the category
        // spells it.
        categoryButton.setTransformationMethod(null);
        // All three texts are the same colored name, so the label stays the same when the toggle
        // changes state and only the state-dependent background changes.
        categoryButton.setText(ModelHelper.colorText(name, ContextCompat.getColor(getContext(), R.color.off_white)));
        categoryButton.setTextOff(ModelHelper.colorText(name, ContextCompat.getColor(getContext(), R.color.off_white)));
        categoryButton.setTextOn(ModelHelper.colorText(name, ContextCompat.getColor(getContext(), R.color.off_white)));
        categoryButton.setBackgroundResource(R.drawable.bg_rounded_rectangle_state_dependent_primary_accent);
        categoryButton.setOnCheckedChangeListener(new CategoryCheckListener(this, category, categoryButton));
        // Every toggle shares one id, so none saves its own state; the dialog rebuilds them.
        categoryButton.setSaveEnabled(false);
        suggestedCategoriesLayout.addView(frameLayout, params);
        if (liked) {
            categoryButton.performClick();
        }
    }

    /**
     * Any exception, including one from a null list, is printed and ends the loop; buttons added
     * before it stay and the rest are skipped.
     */
    private void addCategoryButtons(final ArrayList<Category> categoryArrayList, boolean liked) {
        try {
            for (Category category : categoryArrayList) {
                addCategoryButton(category, liked);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the business is required, and an empty comment or sub-text is sent as it is. The
     * progress view stays visible until an upload callback hides it.
     */
    private void uploadPhoto() {
        businessNameView.setError(null);
        commentField.setError(null);
        String comment = commentField.getText().toString();
        String subText = subTextField.getText().toString();
        boolean cancel = false;
        View focusView = null;
        if (business == null) {
            businessNameView.setError(getString(R.string.error_field_required));
            focusView = businessNameView;
            cancel = true;
        }
        if (cancel) {
            // focusView is non-null here, because cancel is only set together with it.
            focusView.requestFocus();
        } else {
            setProgressVisible(true);
            // With no path, the progress view is hidden again right away and the failure toast is
            // shown.
            if (imagePath != null) {
                // A web address (an Instagram photo) is loaded first and sent from a JPEG in the
                // cache dir, as ProfileEditDialog does; a local path is sent as it is.
                boolean web = imagePath.startsWith("http");
                // The creator gets the cache path before that file exists; onBitmapLoaded writes
                // the file and only then calls attemptPhotoUpload. Categories are passed as the
                // JSON array text from buildCategoriesJson.
                photoCreator.initialize(business.getId(), comment, buildCategoriesJson().toString(), subText,
                        web ? new File(getActivity().getCacheDir(), "upload.jpg").getPath() : imagePath);
                if (web) {
                    imageLoader = new BitmapTarget(getActivity());
                    imageLoader.setListener(this);
                    // Picasso reports to onBitmapLoaded or onBitmapFailed through the listener set
                    // on imageLoader.
                    Picasso.with(getActivity()).load(imagePath).into(imageLoader);
                } else {
                    photoCreator.attemptPhotoUpload();
                }
            } else {
                setProgressVisible(false);
                Toast.makeText(getActivity(), R.string.photo_upload_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Known categories are sent by id, new ones by their quoted name
    private CharSequence buildCategoriesJson() {
        // Example: a selected category with id 7, followed by one with no id named Nail "Art",
        // gives [7,"Nail \"Art\""]; an empty selection gives [].
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        for (int i = 0; i < selectedCategories.size(); i++) {
            Category category = selectedCategories.get(i);
            // An id is appended as it is, without quotes. Backslashes are escaped before quotes so
            // the backslashes added for quotes are not doubled, and a null name becomes the quoted
            // text null.
            builder.append(category.getId() != null ? category.getId() : "\"" + String.valueOf(category.getName()).replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
            // Puts a comma between elements, with none after the last one.
            if (i != selectedCategories.size() - 1) {
                builder.append(",");
            }
        }
        builder.append("]");
        return builder;
    }

    /**
     * Needs a non-null business. The call is subscribed on the io scheduler, ends in onError on a
     * timeout after 18 seconds, and delivers to onNext on the main thread; onDetach cancels the
     * stored subscription.
     */
    private void fetchCategories() {
        subscription = UserApi.getBusinessCategories(business.getId())
                .flatMap(new CategoriesMapper2(this))
                .subscribeOn(Schedulers.io())
                .timeout(18, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    @Override
    public void onPhotoChosen(int position, ArrayList<Photo> photos) {

    }

    /**
     * Only id 0 is handled, and that item must be a CategoriesResponse. A null or empty category
     * list adds nothing, and suggestions are added unchecked.
     */
    @Override
    public void handleResponse(Identifiable identifiable) {
        switch (identifiable.getID()) {
            case 0:
                CategoriesResponse response = (CategoriesResponse) identifiable;
                if (response.getCategories() != null && response.getCategories().size() > 0) {
                    addCategoryButtons(response.getCategories(), false);
                }
                break;
        }
    }

    @Override
    public void onCategorySelected(Category category) {
        boolean contains = selectedCategories.contains(category);
        if (!contains) {
            addCategoryButton(category, true);
            Toast.makeText(getActivity(), R.string.category_added, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), R.string.duplicate_item, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onItemPicked(Object item) {
        if (item instanceof Business) {
            this.business = (Business) item;
            businessNameView.setText(((Business) item).getName());
            SearchDialog fragment = (SearchDialog) getChildFragmentManager().findFragmentByTag("SEARCH_DIALOG_TAG");
            if (fragment != null) {
                fragment.dismiss();
            }
        }
    }

    @Override
    public void onPhotoAdded(String url, Photo photo) {

    }

    /**
     * INVISIBLE rather than GONE keeps the progress view's space in the layout.
     */
    public void setProgressVisible(boolean progressVisible) {
        progressView.setVisibility(progressVisible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Uses the same preview rule as initViews and stores the path, which the next uploadPhoto call
     * and onSaveInstanceState then use.
     */
    @Override
    public void onPhotoPicked(String path) {
        if (path.startsWith("http")) {
            Picasso.with(getActivity())
                    .load(path)
                    .fit()
                    .centerCrop()
                    .transform(new RoundedTransformation(getResources().getDimensionPixelSize(R.dimen.quarter_margin), 0))
                    .into(photoView);
        } else {
            Picasso.with(getActivity())
                    .load(new File(path))
                    .fit()
                    .centerCrop()
                    .transform(new RoundedTransformation(getResources().getDimensionPixelSize(R.dimen.quarter_margin), 0))
                    .into(photoView);
        }
        this.imagePath = path;
    }

    /**
     * Posts the change to photoView's message queue, so it runs on the UI thread after the current
     * work instead of inside the caller.
     */
    void setProgressVisibleLater(final boolean progressVisible) {
        photoView.post(new ProgressHideRunnable(this, progressVisible));
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void showCategorySearch() {
        CategorySearchDialogFragment fragment = CategorySearchDialogFragment.newInstance("CATEGORY_SEARCH_TAG");
        fragment.show(getChildFragmentManager(), "CATEGORY_SEARCH_TAG");
    }

    /**
     * After recreation only the selected categories come back, as checked toggles, and suggestions
     * are not fetched again. A new dialog fetches suggestions only when it has a business.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // Each restored button's click adds its category back, so the list is emptied first.
            ArrayList<Category> savedCategories = new ArrayList<>(selectedCategories);
            selectedCategories.clear();
            addCategoryButtons(savedCategories, true);
        } else {
            if (business != null) {
                fetchCategories();
            }
        }
    }

    // Results are forwarded to the photo picker, which started the request
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Null when no picker is showing, in which case the result is dropped.
        PhotoPickerDialog fragmentByTag = (PhotoPickerDialog) getChildFragmentManager().findFragmentByTag("PICK_PICTURE");
        if (fragmentByTag != null) {
            fragmentByTag.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(Activity ctx) {
        super.onAttach(ctx);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo:
            case R.id.add_photo:
                // The tag must stay "PICK_PICTURE" so that onActivityResult can find the picker.
                PhotoPickerDialog dialog = PhotoPickerDialog.newInstance(0, false);
                dialog.show(getChildFragmentManager(), "PICK_PICTURE");
                AnalyticsLogger.logEvent(TAG, "onInstagramPhotos clicked");
                break;
            case R.id.business_name:
                // The tag must match the one onItemPicked uses to dismiss the search dialog.
                SearchDialog searchDialog = SearchDialog.newInstance("SEARCH_DIALOG_TAG");
                searchDialog.show(getChildFragmentManager(), "SEARCH_DIALOG_TAG");
                break;
            case R.id.done:
                uploadPhoto();
                break;
            case R.id.tag_categories:
                showCategorySearch();
                break;
            case R.id.back_button:
                this.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCompleted() {

    }

    /**
     * business always comes from the arguments and stays null with the second newInstance until
     * onItemPicked sets it; saved state supplies only the path and the categories.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        business = getArguments().getParcelable("BUSINESS");
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString("IMAGE_TO_UPLOAD");
            selectedCategories = savedInstanceState.getParcelableArrayList("CATEGORY");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // configureDialog from ActivityFragment is applied here with its last flag true, and again
        // in onResume with it false.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        configureDialog(dialog, false, true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_add_photo_dialog, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        photoCreator.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The view references are dropped so the fragment keeps none once its view is gone;
        // initViews binds them again on the next onCreateView.
        super.onDestroyView();
        photoView = null;
        commentField = null;
        subTextField = null;
        businessNameView = null;
        suggestedCategoriesLayout = null;
        progressView = null;
    }

    @Override
    public void onDetach() {
        // Cancelling the category fetch keeps its result from reaching a detached fragment.
        super.onDetach();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onError(Throwable e) {
        // Prints the stack trace, then leaves the response to the base class's handleError.
        e.printStackTrace();
        handleError();
    }

    @Override
    public void onNext(Object o) {
        // Every item from fetchCategories is cast to Identifiable before being dispatched by its
        // id.
        handleResponse((Identifiable) o);
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        if (dialog != null) {
            configureDialog(dialog, false, false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The buttons' states are not saved. onActivityCreated rebuilds them from the saved
        // selectedCategories.
        outState.putString("IMAGE_TO_UPLOAD", imagePath);
        outState.putParcelableArrayList("CATEGORY", selectedCategories);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onUploadFailure() {
        // Hides the progress view through the posted form. onBitmapLoaded and onBitmapFailed also
        // reach this method.
        setProgressVisibleLater(false);
        Toast.makeText(getActivity(), R.string.photo_upload_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // Writes the bitmap as a JPEG at quality 100 to the same cache file that was given to
        // initialize, then starts the upload. Any exception while writing or starting counts as an
        // upload failure.
        try {
            FileOutputStream fos = new FileOutputStream(new File(getActivity().getCacheDir(), "upload.jpg"));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            photoCreator.attemptPhotoUpload();
        } catch (Exception e) {
            onUploadFailure();
        }
    }

    @Override
    public void onBitmapFailed() {
        onUploadFailure();
    }

    @Override
    public void onUploadSuccess(Photo event) {
        // A PhotosFragment parent gets the new photo at the front of its list before the dialog
        // closes.
        if (getParentFragment() instanceof PhotosFragment) {
            ((PhotosFragment) getParentFragment()).prependPhoto(event);
        }
        Toast.makeText(getActivity(), R.string.update_successful, Toast.LENGTH_SHORT).show();
        this.dismiss();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The request is sent through the parent fragment, so results arrive there and any that
        // reach onActivityResult here go on to the picker. This needs a parent fragment.
        getParentFragment().startActivityForResult(intent, requestCode);
    }
}
