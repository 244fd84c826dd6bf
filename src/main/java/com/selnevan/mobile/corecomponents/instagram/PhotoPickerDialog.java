/*
 * Full-screen picker of an image for its parent fragment. onCreateView fills a three-column grid
 * with an ImagePickerAdapter set up from the GENERIC_FLAG argument, while launchPicker and
 * selectPhoto take a choice already made and deliver it at once. Camera and gallery results arrive
 * in onActivityResult under request codes 100 and 101; each success ends in deliverPhoto, which
 * hands a path or URL to the parent if it is a PhotoListener and closes the picker. photoPath, the
 * camera file, and cancelCode are saved in onSaveInstanceState and read back in onCreate, so a
 * result still lands after the fragment was recreated.
 */
package com.selnevan.mobile.corecomponents.instagram;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selnevan.mobile.corecomponents.IdResources;
import com.selnevan.mobile.corecomponents.LayoutResources;
import com.selnevan.mobile.corecomponents.StringResources;
import com.selnevan.mobile.corecomponents.adapters.ImagePickerAdapter;
import com.selnevan.mobile.corecomponents.fragments.BaseDialogFragment;
import com.selnevan.mobile.corecomponents.interfaces.PhotoListener;
import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.corecomponents.model.photo.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Picker offering the camera, Instagram photos, the phone gallery (or in camera mode a business's
 * public photos) and the recent images on the device. The camera (request 100) and the gallery
 * (request 101) are started from the parent fragment, which hands their results back through
 * onActivityResult. The chosen file path or photo URL goes to the parent's
 * PhotoListener.onPhotoPicked, then the picker closes.
 */
public class PhotoPickerDialog extends BaseDialogFragment implements View.OnClickListener {
    public static final String TAG = PhotoPickerDialog.class.getSimpleName();

    /**
     * The request whose cancel the picker reports: 100 camera, 101 gallery.
     */
    public int cancelCode = 101;
    /**
     * The business whose public photos the camera-mode option shows.
     */
    public Business targetView;
    /**
     * Absolute path of the last file createImageFile made; delivered for request 100 and set to
     * null when that request is cancelled.
     */
    private String photoPath;
    private RecyclerView recyclerView;

    /**
     * Arguments outlive recreation, so cameraMode is read back from GENERIC_FLAG in onCreateView
     * rather than kept in a field.
     */
    public static PhotoPickerDialog newInstance(int tag, boolean cameraMode) {
        PhotoPickerDialog dialog = new PhotoPickerDialog();
        Bundle args = new Bundle();
        args.putInt("FRAGMENT_TAG", tag);
        args.putBoolean("GENERIC_FLAG", cameraMode);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * An empty file named after the time, in the app's pictures folder, for the camera to write
     * into.
     */
    public File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir gives null when external storage is unavailable, so the app's
        // private cache folder is used instead.
        if (storageDir == null) {
            storageDir = getActivity().getCacheDir();
        }
        // createTempFile puts a unique number between prefix and suffix and creates the empty
        // file, so two calls in the same second still get different files.
        File image = File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", storageDir);
        photoPath = image.getAbsolutePath();
        // Marks the camera as the request in progress, matching the code onActivityResult uses for
        // it.
        cancelCode = 100;
        return image;
    }

    /**
     * A picture already on the device, chosen in the list: it is the result of the request.
     */
    public void launchPicker(String path, int requestCode) {
        // Recorded even when path is null, in which case nothing is delivered and the picker stays
        // open.
        cancelCode = requestCode;
        if (path != null) {
            deliverPhoto(path);
        }
    }

    /**
     * A photo chosen in the Instagram or public photos grid.
     */
    public void selectPhoto(String url, Photo photo) {
        // The URL goes to the parent as is, in the same call that carries file paths.
        deliverPhoto(url);
    }

    /**
     * A cancelled camera request leaves its empty file behind, which is removed. With dismiss the
     * picker closes as well.
     */
    public void notifyCancelled(int requestCode, boolean dismiss) {
        // length is 0 both for a file the camera never wrote and for one already gone, so only
        // such a file is deleted.
        if (requestCode == 100 && photoPath != null) {
            File file = new File(photoPath);
            if (file.length() == 0) {
                file.delete();
            }
            // Cleared so a later request 100 result cannot deliver the removed file.
            photoPath = null;
        }
        if (dismiss && isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    private void deliverPhoto(String path) {
        // A parent that is not a PhotoListener gets nothing, yet the picker still closes.
        if (getParentFragment() instanceof PhotoListener) {
            ((PhotoListener) getParentFragment()).onPhotoPicked(path);
        }
        // dismissAllowingStateLoss, because results can arrive after the state was saved, when a
        // plain dismiss would throw.
        dismissAllowingStateLoss();
    }

    /**
     * The gallery hands back a content Uri: its file path when the media store has one, otherwise
     * a copy of its content in a new image file.
     */
    private String resolvePath(Uri uri) throws IOException {
        // A file Uri already names the file, so no lookup is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getActivity().getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            try {
                int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // getColumnIndex gives -1 for a missing column and moveToFirst false for an empty
                // cursor; either, or a null path, falls through to the copy.
                if (column >= 0 && cursor.moveToFirst() && cursor.getString(column) != null) {
                    return cursor.getString(column);
                }
            } finally {
                cursor.close();
            }
        }
        // The copy is made by createImageFile, so photoPath and cancelCode now refer to it, as for
        // the camera.
        File copy = createImageFile();
        InputStream in = getActivity().getContentResolver().openInputStream(uri);
        if (in == null) {
            // Thrown as IOException so onActivityResult reports it with the error toast.
            throw new IOException("No content at " + uri);
        }
        OutputStream out = new FileOutputStream(copy);
        try {
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
        return copy.getAbsolutePath();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 100 && requestCode != 101) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            // A cancel cleans up but keeps the picker open for another choice.
            notifyCancelled(requestCode, false);
            return;
        }
        switch (requestCode) {
            case 100:
                // A null photoPath, as after a cancel, means nothing to deliver, and the picker
                // stays open.
                if (photoPath != null) {
                    deliverPhoto(photoPath);
                }
                break;
            case 101:
                if (data != null && data.getData() != null) {
                    try {
                        deliverPhoto(resolvePath(data.getData()));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Any failure to find or copy the image ends here with a short error
                        // toast; the picker stays open.
                        Toast.makeText(getActivity(), StringResources.error, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == IdResources.back_button) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored so a camera result arriving after recreation still finds its file and
            // request.
            photoPath = savedInstanceState.getString("PHOTO_PATH");
            // Falls back to the current value, 101, when no code was saved.
            cancelCode = savedInstanceState.getInt("CANCEL_CODE", cancelCode);
        }
        // BUSINESS is optional and is not set by newInstance; without it targetView stays null.
        if (getArguments() != null && getArguments().containsKey("BUSINESS")) {
            targetView = getArguments().getParcelable("BUSINESS");
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Runs here because requestWindowFeature fails once the dialog has content.
        configureDialog(dialog, false, true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutResources.fragment_recycler_view_dialog_back_button, container, false);
        ((TextView) rootView.findViewById(IdResources.title)).setText(StringResources.pick_image);
        rootView.findViewById(IdResources.back_button).setOnClickListener(this);

        // getArguments must be non-null, so the dialog has to come from newInstance.
        ImagePickerAdapter adapter = new ImagePickerAdapter(getActivity(), getArguments().getBoolean("GENERIC_FLAG"));
        adapter.setListener(new PickerActionListener(this));
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        // Row widths in the three-column grid come from SpanSizeLookup, given this fragment.
        layoutManager.setSpanSizeLookup(new SpanSizeLookup(this));
        recyclerView = (RecyclerView) rootView.findViewById(IdResources.recycler_view);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog() != null) {
            // Set after super, which installs the fragment's own cancel listener; this one takes
            // its place.
            getDialog().setOnCancelListener(new CancelListener(this));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Runs on every resume, so the full-screen size is applied again when the dialog comes
            // back.
            configureDialog(dialog, false, false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("PHOTO_PATH", photoPath);
        outState.putInt("CANCEL_CODE", cancelCode);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        if (recyclerView != null) {
            // Detaching the adapter lets go of it and its context along with the old view;
            // recyclerView is nulled so nothing touches the old one.
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        super.onDestroyView();
    }
}
