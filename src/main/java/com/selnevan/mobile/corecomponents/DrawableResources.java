/*
 * Gathers six drawable ids under their R names: a grey rectangle background, camera, Instagram and
 * photo library icons in white or grey, and an image placeholder.
 */
package com.selnevan.mobile.corecomponents;

import com.selnevan.mobile.R;

/**
 * Drawable resource ids. Each value is the R value of the same name.
 */
public final class DrawableResources {
    public static final int bg_rectangle_grey_400 = R.drawable.bg_rectangle_grey_400;
    public static final int ic_camera_alt_white_24dp = R.drawable.ic_camera_alt_white_24dp;
    public static final int ic_instagram_white = R.drawable.ic_instagram_white;
    public static final int ic_photo_library_grey_600_24dp = R.drawable.ic_photo_library_grey_600_24dp;
    public static final int ic_photo_library_white_24dp = R.drawable.ic_photo_library_white_24dp;
    public static final int image_placeholder = R.drawable.image_placeholder;
}
