/*
 * Receives the result of the BitmapTarget that loadProfilePhoto fills, then either uploads the
 * picture or reports failure with a toast. On success the bitmap is saved as a JPEG in the cache
 * directory and handed to the host's UserApi for the user id captured at construction.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.BitmapLoadListener;
import com.selnevan.mobile.corecomponents.customcomponents.BitmapTarget;
import com.selnevan.mobile.myfab5.base.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import retrofit.mime.TypedFile;

/**
 * Turns the loaded profile bitmap into a JPEG file and uploads it for the given user id.
 */
class ProfilePictureCallback implements BitmapLoadListener {
    final FinalizeSignUpFragment fragment;
    final BitmapTarget bitmapTarget;
    final String userId;

    ProfilePictureCallback(FinalizeSignUpFragment fragment, BitmapTarget bitmapTarget, String userId) {
        this.fragment = fragment;
        this.bitmapTarget = bitmapTarget;
        this.userId = userId;
    }

    @Override
    public void onBitmapFailed() {
        // A load failure hides the loading overlay as well as showing the toast.
        Toast.makeText(fragment.getActivity(), R.string.photo_upload_failed, Toast.LENGTH_SHORT).show();
        fragment.setLoading(false);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {

        // The target's own loaded flag is checked too; when it is false the bitmap is not used and
        // failure is reported.
        if (bitmapTarget.isLoaded()) {

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Quality 100 is the highest JPEG setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            byte[] byteArray = bytes.toByteArray();

            // The same tmp.jpg name is used on every call, so each upload overwrites the previous
            // file.
            File file = new File(fragment.getActivity().getCacheDir(), "tmp.jpg");
            FileOutputStream fos;
            try {
                fos = new FileOutputStream(file);
                fos.write(byteArray);
                fos.flush();
                fos.close();
                // The upload is only started here; this callback does not wait for its result.
                TypedFile typedImage = new TypedFile("image/jpeg", file);
                ((BaseActivity) fragment.getActivity()).getUserApi().uploadProfilePictureAsync(userId, typedImage);
            } catch (Exception error) {
                Toast.makeText(fragment.getActivity(), R.string.photo_upload_failed, Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(fragment.getActivity(), R.string.photo_upload_failed, Toast.LENGTH_SHORT).show();
            fragment.setLoading(false);
        }
    }
}
