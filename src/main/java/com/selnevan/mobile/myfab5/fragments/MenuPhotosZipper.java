/*
 * Merges a menu response and its first photo page into one response tagged 0. The menu is passed
 * first, matching onObservationReceived, which reads the menu at metadata index 0 and the photos
 * at index 1.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.response.MenuResponse;
import com.selnevan.mobile.corecomponents.model.response.PhotosResponse;

import rx.functions.Func2;

class MenuPhotosZipper implements Func2<MenuResponse, PhotosResponse, Identifiable> {

    final BusinessMenuFragment fragment;

    MenuPhotosZipper(BusinessMenuFragment frag) {
        fragment = frag;
    }

    @Override
    public Identifiable call(MenuResponse menuResponse, PhotosResponse photosResponse) {
        return ModelHelper.createResponse(0, menuResponse, photosResponse);
    }
}
