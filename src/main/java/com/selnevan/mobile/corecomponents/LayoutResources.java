/*
 * Gathers the R.layout ids of the rows and screens the shared components inflate, each under its R
 * name. Code here reads them from this class, as PhotoPickerDialog does when it inflates
 * fragment_recycler_view_dialog_back_button.
 */
package com.selnevan.mobile.corecomponents;

import com.selnevan.mobile.R;

/**
 * Layout resource ids. Each value is the R value of the same name.
 */
public final class LayoutResources {
    public static final int fragment_basic_photo_row = R.layout.fragment_basic_photo_row;
    public static final int fragment_imagepicker_intent_row = R.layout.fragment_imagepicker_intent_row;
    public static final int fragment_imagepicker_picture_row = R.layout.fragment_imagepicker_picture_row;
    public static final int fragment_imagepicker_seperator_row = R.layout.fragment_imagepicker_seperator_row;
    public static final int fragment_instagram_webview_dialog = R.layout.fragment_instagram_webview_dialog;
    public static final int fragment_loading = R.layout.fragment_loading;
    public static final int fragment_recycler_view_dialog_back_button = R.layout.fragment_recycler_view_dialog_back_button;
}
