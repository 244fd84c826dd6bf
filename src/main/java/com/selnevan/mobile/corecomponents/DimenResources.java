/*
 * Exposes one dimension id, eigth_margin, spelled exactly as in R.
 */
package com.selnevan.mobile.corecomponents;

import com.selnevan.mobile.R;

/**
 * Dimension resource ids. Each value is the R value of the same name.
 */
public final class DimenResources {
    public static final int eigth_margin = R.dimen.eigth_margin;
}
