/*
 * Per-instance paging state for BaseFragment subclasses; the fields are public and start fresh
 * with each fragment, so subclasses set up scrollListener and update the rest themselves.
 */
package com.selnevan.mobile.corecomponents.fragments;

import com.selnevan.mobile.corecomponents.model.response.PageStats;

/**
 * A screen with a paged list: pageStats holds what has been received so far (an api offset of
 * -10 marks a reload from the first page), scrollListener asks for the next page and dataLoaded
 * tells whether a first page has arrived.
 */
public abstract class PageStatsListFragment extends BaseFragment {

    public PageStats pageStats = new PageStats(-1, 20, 0, 0L);
    public EndlessScrollListener scrollListener;
    public boolean dataLoaded = false;
}
