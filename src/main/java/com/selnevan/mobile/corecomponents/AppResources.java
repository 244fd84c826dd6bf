/*
 * Copies six R.anim ids into constants of the same names: fade in and out, slide in and out at the
 * bottom, and slide in and out from the right, usable as enter and exit pairs.
 */
package com.selnevan.mobile.corecomponents;

import com.selnevan.mobile.R;

/**
 * Animation resource ids used for fragment transitions. Each value is the R value of the same name.
 */
public final class AppResources {
    public static final int abc_fade_in = R.anim.abc_fade_in;
    public static final int abc_fade_out = R.anim.abc_fade_out;
    public static final int abc_slide_in_bottom = R.anim.abc_slide_in_bottom;
    public static final int abc_slide_out_bottom = R.anim.abc_slide_out_bottom;
    public static final int slide_in_right = R.anim.slide_in_right;
    public static final int slide_out_right = R.anim.slide_out_right;
}
