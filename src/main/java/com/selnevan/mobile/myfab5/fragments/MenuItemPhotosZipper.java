/*
 * Merges a menu item response and its first photo page, as Observable.zip delivers them, into one
 * response tagged 1. The item is passed first, so BusinessMenuFragment finds it at metadata index
 * 0 and the photos at index 1.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.response.MenuItemResponse;
import com.selnevan.mobile.corecomponents.model.response.PhotosResponse;

import rx.functions.Func2;

class MenuItemPhotosZipper implements Func2<MenuItemResponse, PhotosResponse, Identifiable> {

    final BusinessMenuFragment fragment;

    MenuItemPhotosZipper(BusinessMenuFragment frag) {
        fragment = frag;
    }

    @Override
    public Identifiable call(MenuItemResponse menuItemResponse, PhotosResponse photosResponse) {
        return ModelHelper.createResponse(1, menuItemResponse, photosResponse);
    }
}
