/*
 * Contract for submitting a ranking and uploading a photo tied to a Selection, with the photo
 * passed as a Retrofit TypedFile.
 */
package com.selnevan.mobile.corecomponents.interfaces;

import com.selnevan.mobile.corecomponents.model.Selection;

import retrofit.mime.TypedFile;

public interface SelectionUploader {
    void submitRanking(String businessId, String categoryName, String locationId, String comment, String photoId, int selectionHash);
    void uploadPhoto(String businessId, final TypedFile photo, final Selection selection);
}
