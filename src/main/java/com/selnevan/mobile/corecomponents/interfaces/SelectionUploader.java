package com.selnevan.mobile.corecomponents.interfaces;

import com.selnevan.mobile.corecomponents.model.Selection;

import retrofit.mime.TypedFile;

/**
 * Submits a ranking placement and uploads a photo tied to a selection.
 */
public interface SelectionUploader {
    void submitRanking(String businessId, String link, String categoryId, String city, String state, int placement);
    void uploadPhoto(String selectionsString, final TypedFile photo, final Selection selection);
}
