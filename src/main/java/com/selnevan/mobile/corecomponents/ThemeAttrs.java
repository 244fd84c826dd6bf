package com.selnevan.mobile.corecomponents;

import com.selnevan.mobile.R;

/**
 * Theme attribute ids. Each value is the R value of the same name.
 */
public final class ThemeAttrs {
    /** The appcompat toolbar style attribute, the default style of a Toolbar. */
    public static final int toolbarStyle = R.attr.toolbarStyle;
}
