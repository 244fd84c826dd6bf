/*
 * Receives the decoded profile photo for ProfileEditDialog and starts the save. When the target
 * reports the bitmap as loaded, the bitmap is compressed to JPEG at quality 100 and written to
 * tmp.jpg in the cache directory. Then updateProfile runs with the edited user copy, followed by
 * uploadPicture with that file. A failed load, or a bitmap the target does not report as loaded,
 * shows a toast and hides the spinner.
 */
package com.selnevan.mobile.myfab5.dialogs;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.BitmapLoadListener;
import com.selnevan.mobile.corecomponents.customcomponents.BitmapTarget;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import retrofit.mime.TypedFile;

class ProfilePhotoCallback implements BitmapLoadListener {
    final ProfileEditDialog fragment;
    final BitmapTarget imageLoader;
    final User user;

    ProfilePhotoCallback(ProfileEditDialog fragment, BitmapTarget imageLoader, User user) {
        this.fragment = fragment;
        this.imageLoader = imageLoader;
        this.user = user;
    }

    @Override
    public void onBitmapFailed() {
        Toast.makeText(fragment.getActivity(), R.string.photo_upload_failed, Toast.LENGTH_SHORT).show();
        fragment.setLoading(false);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // The target's own loaded flag is checked as well; when it is false, the bitmap passed in
        // is not used.
        if (imageLoader.isLoaded()) {
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            final byte[] imageBytes =  baos.toByteArray();
            // The same file name is reused for every save, so each upload overwrites the previous
            // temp file.
            final File imageFile = new File(fragment.getActivity().getCacheDir(), "tmp.jpg");
            try {
                final FileOutputStream fos = new FileOutputStream(imageFile);
                fos.write(imageBytes);
                fos.flush();
                fos.close();

                final TypedFile file = new TypedFile("image/jpeg", imageFile);
                // The edit and the upload run side by side; their replies meet in handleResponse
                // through profileUpdated and uploadedPicture.
                fragment.updateProfile(user);
                fragment.uploadPicture(user.getId(), file);
            } catch (Exception ex) {
                // No request is started on this path.
                Toast.makeText(fragment.getActivity(), R.string.photo_upload_failed, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(fragment.getActivity(), R.string.photo_upload_failed, Toast.LENGTH_SHORT).show();
            fragment.setLoading(false);
        }
    }
}
