/*
 * Endless-scroll listener that asks BucketListFragment2 for the next page. onLoadMore rebuilds the
 * same order parameters as onActivityCreated from "FRAGMENT_TAG", then adds offset and limit and
 * calls loadItems. onScrollStateChanged is left empty, so only onScrolled reaches the base class.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.selnevan.mobile.myfab5.base.EndlessScrollListener;

import java.util.HashMap;

class PagingScrollListener extends EndlessScrollListener
{
    final BucketListFragment2 fragment;

    PagingScrollListener( BucketListFragment2 fragment, LinearLayoutManager manager )
    {
        super( manager );

        this.fragment = fragment;
    }


    @Override public void onLoadMore( )
    {
        int filterMode = fragment.getArguments( ).getInt( "FRAGMENT_TAG" );

        HashMap<String, String> params = new HashMap<>( );

        switch( filterMode )
        {
        case 0:
            params.put( "orderBy", "nearby" );
            params.put( "ll", fragment.location.getLatitude( ) + "," + fragment.location.getLongitude( ) );
            break;
        case 1:
            params.put( "orderBy", "name" );
            break;
        case 2:
            params.put( "orderBy", "recent" );
            break;
        default:
            break;
        }

        // The offset is the number of items already held. For example, after two full pages of 20
        // it is "40".
        params.put( "offset", "" + fragment.pageStats.getDataReceived( ) );
        params.put( "limit", "20" );

        fragment.loadItems( params );
    }


    @Override public void onScrollStateChanged( RecyclerView recyclerView, int newState )
    {
    }


    @Override public void onScrolled( RecyclerView recyclerView, int dx, int dy )
    {
        // onActivityCreated asks for the first page; the layout of the loading row before it
        // arrives must not ask for it a second time.
        if( fragment.pageStats.getDataReceived( ) > 0 )
        {
            super.onScrolled( recyclerView, dx, dy );
        }
    }

}
