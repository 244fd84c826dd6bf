/*
 * Builds the edit screen from the Selection and hash given to newInstance, and lets the user pick
 * a new photo through a child PhotoPickerDialog. The picker's result reaches onPhotoPicked and is
 * kept in imagePath, which survives recreation through the saved state and wins over the
 * selection's stored photo when the view is rebuilt. Done writes the comment into the selection,
 * then either posts it directly or first scales the picked photo through Picasso into
 * onBitmapLoaded or onBitmapFailed. Every uploader call needs the parent fragment to be a
 * SelectionUploader.
 */
package com.selnevan.mobile.myfab5.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.BitmapLoadListener;
import com.selnevan.mobile.corecomponents.customcomponents.BitmapTarget;
import com.selnevan.mobile.corecomponents.instagram.PhotoPickerDialog;
import com.selnevan.mobile.corecomponents.interfaces.PhotoListener;
import com.selnevan.mobile.corecomponents.interfaces.SelectionUploader;
import com.selnevan.mobile.corecomponents.model.Selection;
import com.selnevan.mobile.corecomponents.model.comment.BusinessComment;
import com.selnevan.mobile.corecomponents.model.photo.Photo;
import com.selnevan.mobile.corecomponents.transform.RoundedTransformation;
import com.selnevan.mobile.myfab5.base.ActivityFragment;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import retrofit.mime.TypedFile;

/**
 * Edits one ranking selection's comment and photo. Done hands the result to the parent fragment,
 * a SelectionUploader: with a newly picked photo it is uploaded first (POST /photos) and the
 * parent posts the selection once the upload returns; otherwise the selection is posted at once.
 * The parent finds the selection in its lists by the hash passed in.
 */
public class RankingSelectionEditDialog extends ActivityFragment implements View.OnClickListener, PhotoListener, BitmapLoadListener {
    public static final String TAG = RankingSelectionEditDialog.class.getSimpleName();

    private EditText commentField;
    private ImageView photoView;
    private RelativeLayout progressView;
    private Selection selection;
    /**
     * Passed back unchanged to submitRanking so the parent can locate the selection it was built
     * from.
     */
    private int selectionHash;
    /**
     * Path or URL of a photo picked in this dialog; null means the selection keeps its existing
     * photo and Done posts it without an upload.
     */
    private String imagePath;
    /**
     * Kept in a field while loading, since Picasso holds its targets weakly.
     */
    private BitmapTarget imageLoader;

    /**
     * Packs the arguments into a Bundle so the system can recreate the fragment; onCreate reads
     * SELECTION and SELECTION_HASH back from it.
     */
    public static RankingSelectionEditDialog newInstance(int fragmentTag, int selectionHash, Selection selection) {
        RankingSelectionEditDialog dialog = new RankingSelectionEditDialog();
        Bundle args = new Bundle();
        args.putInt("FRAGMENT_TAG", fragmentTag);
        args.putInt("SELECTION_HASH", selectionHash);
        args.putParcelable("SELECTION", selection);
        dialog.setArguments(args);
        return dialog;
    }

    private void initViews(View v) {
        ImageButton doneButton = (ImageButton) v.findViewById(R.id.done);
        ImageButton backButton = (ImageButton) v.findViewById(R.id.back_button);
        TextView businessNameView = (TextView) v.findViewById(R.id.business_name);
        TextView categoryView = (TextView) v.findViewById(R.id.category);
        photoView = (ImageView) v.findViewById(R.id.photo);
        commentField = (EditText) v.findViewById(R.id.comment);
        progressView = (RelativeLayout) v.findViewById(R.id.progress_bar);

        // The business is read without a null check, so a selection always needs one here;
        // category and comment may be absent and leave their views as inflated.
        businessNameView.setText(selection.getBusiness().getName());
        if (selection.getCategory() != null) {
            categoryView.setText(selection.getCategory().getName());
        }
        if (selection.getComment() != null) {
            commentField.setText(selection.getComment().getText());
        }
        // A photo picked before a recreation takes precedence over the selection's stored photo,
        // whose low-resolution image is shown otherwise.
        if (imagePath != null) {
            showPhoto(imagePath);
        } else if (selection.getPhoto() != null && selection.getPhoto().getImages() != null) {
            showPhoto(selection.getPhoto().getImages().getLowResolution());
        }
        photoView.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * Paths starting with "http" load as URLs, anything else as a local file.
     */
    private void showPhoto(String path) {
        if (path.startsWith("http")) {
            Picasso.with(getActivity()).load(path).fit().centerCrop()
                    .transform(new RoundedTransformation(getResources().getDimensionPixelSize(R.dimen.quarter_margin), 0))
                    .into(photoView);
        } else {
            Picasso.with(getActivity()).load(new File(path)).fit().centerCrop()
                    .transform(new RoundedTransformation(getResources().getDimensionPixelSize(R.dimen.quarter_margin), 0))
                    .into(photoView);
        }
    }

    private void saveSelection() {
        // Reuses the existing comment object so its other fields survive the edit, and creates one
        // only when the selection has none.
        BusinessComment comment = selection.getComment() != null ? selection.getComment() : new BusinessComment();
        comment.setText(commentField.getText().toString());
        // The comment is tagged with the selection's category, and the selection is updated in
        // place before either path below reads it.
        comment.setCategory(selection.getCategory());
        selection.setComment(comment);

        if (imagePath != null) {
            // The picked photo is loaded, scaled down and written as a JPEG before the upload.
            setProgressVisible(true);
            imageLoader = new BitmapTarget(getActivity());
            imageLoader.setListener(this);
            if (imagePath.startsWith("http")) {
                // resize(800, 800) with centerInside keeps the aspect ratio so neither side
                // exceeds 800 pixels, e.g. a 1600x1200 image arrives as 800x600; the result lands
                // in onBitmapLoaded or onBitmapFailed.
                Picasso.with(getActivity()).load(imagePath).resize(800, 800).centerInside().into(imageLoader);
            } else {
                Picasso.with(getActivity()).load(new File(imagePath)).resize(800, 800).centerInside().into(imageLoader);
            }
        } else {
            // Without a new photo the existing photo id is resent, or null when the selection has
            // none.
            String photoId = selection.getPhoto() != null ? selection.getPhoto().getId() : null;
            // The chained getters need a category and a business geo location; if any is null a
            // NullPointerException is thrown and the dialog stays open.
            getUploader().submitRanking(selection.getBusiness().getId(),
                    selection.getCategory().getName(),
                    selection.getBusiness().getGeo().getLocation().getId(),
                    comment.getText(),
                    photoId,
                    selectionHash);
            // Dismissed right after the hand-off; the request's outcome is the parent's to handle.
            dismiss();
        }
    }

    private SelectionUploader getUploader() {
        // A parent that is not a SelectionUploader makes this cast throw ClassCastException.
        return (SelectionUploader) getParentFragment();
    }

    public void setProgressVisible(boolean progressVisible) {
        // INVISIBLE keeps the overlay's layout space; progressView exists only between
        // onCreateView and onDestroyView.
        progressView.setVisibility(progressVisible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // Always the same cache file, so each save overwrites the previous scaled photo.
        File imageFile = new File(getActivity().getCacheDir(), "selection.jpg");
        try {
            FileOutputStream fos = new FileOutputStream(imageFile);
            // JPEG at quality 90 of the already scaled bitmap; the stream is closed before the
            // file is handed on.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
            // The parent posts the selection with the new photo's id when the upload returns.
            getUploader().uploadPhoto(selection.getBusiness().getId(), new TypedFile("image/jpeg", imageFile), selection);
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            onBitmapFailed();
        }
    }

    @Override
    public void onBitmapFailed() {
        // Hides the progress overlay shown by saveSelection before telling the user the photo
        // could not be prepared.
        setProgressVisible(false);
        Toast.makeText(getActivity(), R.string.photo_upload_failed, Toast.LENGTH_SHORT).show();
    }

    /**
     * The photo picker hands the chosen path or URL here; it is shown and uploaded on done.
     */
    @Override
    public void onPhotoPicked(String path) {
        // Stored first so saveSelection uploads it and onSaveInstanceState keeps it across
        // recreation.
        imagePath = path;
        showPhoto(path);
    }

    @Override
    public void onPhotoChosen(int position, ArrayList<Photo> photos) {
    }

    @Override
    public void onPhotoAdded(String photoId, Photo photo) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo:
                // The tag must match the lookup in onActivityResult, or picker results are
                // dropped.
                PhotoPickerDialog dialog = PhotoPickerDialog.newInstance(0, false);
                dialog.show(getChildFragmentManager(), "PICK_PICTURE");
                break;
            case R.id.done:
                saveSelection();
                break;
            case R.id.back_button:
                // Back discards the edits, since the selection object is only changed in
                // saveSelection.
                dismiss();
                break;
            default:
                break;
        }
    }

    // Results are forwarded to the photo picker, which started the request
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker is found by its tag; when it is gone, the result is silently dropped.
        PhotoPickerDialog picker = (PhotoPickerDialog) getChildFragmentManager().findFragmentByTag("PICK_PICTURE");
        if (picker != null) {
            picker.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Requests go through the parent fragment, which forwards the result to this dialog.
        getParentFragment().startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The selection and hash come from the arguments on every creation; only the picked path
        // comes from saved state.
        selection = getArguments().getParcelable("SELECTION");
        selectionHash = getArguments().getInt("SELECTION_HASH");
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString("IMAGE_TO_UPLOAD");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        configureDialog(dialog, false, true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_ranking_selection_edit, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // View references are dropped so the destroyed hierarchy is not held; setProgressVisible
        // and saveSelection must not run after this.
        commentField = null;
        photoView = null;
        progressView = null;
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
        // Saved before super so the picked photo survives recreation; null is stored when nothing
        // was picked.
        outState.putString("IMAGE_TO_UPLOAD", imagePath);
        super.onSaveInstanceState(outState);
    }
}
