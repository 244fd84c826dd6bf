/*
 * Gives each dialog subclass its own PageStats, made fresh per instance and public, for subclasses
 * to read and update as pages come in.
 */
package com.selnevan.mobile.corecomponents.fragments;

import com.selnevan.mobile.corecomponents.model.response.PageStats;

/**
 * A dialog-capable list screen that pages: pageStats holds what has been received so far, and its
 * received count is the offset of the next page.
 */
public abstract class PageStatsFragment extends BaseDialogFragment {

    public PageStats pageStats = new PageStats(-1, 20, 0, 0L);
}
