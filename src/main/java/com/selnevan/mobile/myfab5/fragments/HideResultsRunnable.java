/*
 * Collapses StaticSearchFragment's search panel back to its tappable placeholder. Each search view
 * it touches becomes GONE and clickView becomes VISIBLE.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.view.View;

class HideResultsRunnable implements Runnable
{
    final StaticSearchFragment fragment;

    HideResultsRunnable( StaticSearchFragment fragment )
    {
        this.fragment = fragment;
    }


    @Override public void run( )
    {
        fragment.searchResultsList.setVisibility( View.GONE );
        fragment.locationList.setVisibility( View.GONE );
        fragment.locationSearchView.setVisibility( View.GONE );
        fragment.toggleButton.setVisibility( View.GONE );
        fragment.parentLayout.setVisibility( View.GONE );
        fragment.clickView.setVisibility( View.VISIBLE );

        // Passing false clears the query text without submitting it.
        fragment.searchView.setQuery( "", false );
    }
}
