/*
 * Turns picker action codes into a photo source: a system image chooser, a nested
 * PhotoPickerDialog2, the fragment's own launchPicker, or the camera writing to a new file.
 * Chooser and camera results go to the parent fragment, which receives them with request codes 101
 * and 100.
 */
package com.selnevan.mobile.corecomponents.instagram;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.selnevan.mobile.corecomponents.StringResources;
import com.selnevan.mobile.corecomponents.adapters.ActionListener;

import java.io.File;
import java.io.IOException;

class PickerActionListener implements ActionListener {

    final PhotoPickerDialog fragment;
    PickerActionListener(PhotoPickerDialog fragment){
        this.fragment = fragment;
    }

    @Override
    public void onAction(int actionType, String params) {
        // Codes not listed here match no case and do nothing.
        switch (actionType){
            case 54:

                Intent imagePicker = new Intent();
                imagePicker.setType("image/*");
                imagePicker.setAction(Intent.ACTION_GET_CONTENT);

                Intent chooser = Intent.createChooser(imagePicker,"Select Picture");
                // Started from the parent fragment so that its result callback gets request code
                // 101, the same code passed to launchPicker below.
                fragment.getParentFragment().startActivityForResult(chooser,101);
                break;

            case 51:
                // Both nested dialogs use the same tag in the child fragment manager; this one is
                // built from the tag alone, while the next also gets the target view's id.
                PhotoPickerDialog2.newInstanceWithTag("WEB_PICK_TAG").show(fragment.getChildFragmentManager(), "WEB_PICK_TAG");
                break;

            case 53:
                PhotoPickerDialog2.newInstance("WEB_PICK_TAG", fragment.targetView.getId()).show(fragment.getChildFragmentManager(), "WEB_PICK_TAG");
                break;

            case 55:
                fragment.launchPicker(params,101);
                break;

            case 50:
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Proceeds only when some app can handle the capture intent; otherwise nothing
                // happens.
                if (takePictureIntent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        photoFile = fragment.createImageFile();
                    } catch (IOException ex) {
                        // On IOException photoFile stays null, so after the toast the camera is
                        // not started.
                        Toast.makeText(fragment.getActivity(), StringResources.image_capture_failed,Toast.LENGTH_SHORT).show();
                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(photoFile));
                        // Request code 100 marks camera results, and the picture is written to the
                        // file passed as EXTRA_OUTPUT.
                        fragment.getParentFragment().startActivityForResult(takePictureIntent, 100);
                    }
                }
                break;
        }
    }
}
