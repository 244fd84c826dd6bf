/*
 * Shows one user's bucket list items in a swipeable, endlessly paged RecyclerView and sends fetch,
 * check-off and delete requests for them. onCreate takes the user, list owner, location and items
 * from saved state or from the arguments. onCreateView wraps a BucketListAdapter3 around the
 * shared items list, and onActivityCreated asks for the first page unless the fragment is being
 * restored. Each request is an Rx chain whose mapper tags the response with an ID, and the
 * fragment as subscriber routes it by that ID on the main thread. The swipe and undo callbacks
 * edit the same items list by position.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.h6ah4i.android.widget.advrecyclerview.animator.SwipeDismissItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;
import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.BaseWrapperAdapter;
import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.CustomRecyclerView;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.bucketlists.BucketListItem;
import com.selnevan.mobile.corecomponents.model.response.BaseResponse;
import com.selnevan.mobile.corecomponents.model.response.BucketListItemResponse;
import com.selnevan.mobile.corecomponents.model.response.BucketListItemsResponse;
import com.selnevan.mobile.corecomponents.model.response.Meta;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;
import com.selnevan.mobile.myfab5.adapters.BucketListAdapter3;
import com.selnevan.mobile.myfab5.base.BaseActivity;
import com.selnevan.mobile.myfab5.base.CategoryPreferencesFragment;
import com.selnevan.mobile.myfab5.base.EndlessScrollListener;
import com.selnevan.mobile.myfab5.services.UserApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit.client.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class BucketListFragment2 extends CategoryPreferencesFragment
{
    static final String TAG = BucketListFragment2.class.getSimpleName();

    /**
     * bucketList is also a User: the owner whose list is shown, read from the "USER" argument. Its
     * id is the path of every page request.
     */
    private User signedInUser, bucketList;

    /**
     * Set by comparing the owner with the signed-in user. It decides whether check-offs are sent
     * and which empty-list text appears.
     */
    boolean isOwnList;

    // Cleared when a swipe deletion is undone, so the delayed delete request is skipped
    static volatile int deletionState = 1;

    /**
     * Null between onDestroyView and the next onCreateView. appendItems and DeleteTimeoutRunnable
     * test for null before using it.
     */
    CustomRecyclerView recyclerView;

    private TextView emptyView;

    /**
     * The adapter is built on this same list object, so the swipe and undo edits show once the
     * adapter is notified. onCreate may swap in the saved list, but it does so before onCreateView
     * hands the list to the adapter.
     */
    ArrayList<BucketListItem> items;

    // Every request made here, so onDestroy can stop all that are still running.
    private final CompositeSubscription requests = new CompositeSubscription();

    /**
     * Needed for filter mode 0, which sends it as "ll" in the form "latitude,longitude".
     */
    Location location;

////////////////////////////////// Constructors

    public static BucketListFragment2 newInstance( int filterMode, User user, Location location )
    {
        BucketListFragment2 fragment = new BucketListFragment2();

        Bundle args = new Bundle();

        // The filter mode is read again in onActivityCreated and PagingScrollListener: 0 orders by
        // nearby, 1 by name, 2 by recent, and any other value adds no order.
        args.putInt( "FRAGMENT_TAG", filterMode );
        args.putParcelable( "USER", user );
        args.putParcelable( "GOOGLE_LOCATION", location );

        fragment.setArguments( args );

        return fragment;
    }

    public BucketListFragment2( )
    {
        // Starts empty so the list exists even before onCreate runs.
        items = new ArrayList<>();
    }

////////////////////////////////// Setup the fragment

    private void setupRecyclerView( View view)
    {
        emptyView = (TextView) view.findViewById(R.id.text);

        LinearLayoutManager layoutManager = new LinearLayoutManager( getActivity() );

        layoutManager.setOrientation(LinearLayoutManager.VERTICAL );
        layoutManager.scrollToPosition( 0 );
        recyclerView = (CustomRecyclerView) view.findViewById( R.id.recycler_view );
        ////////////////////////////////// Configure the recycler view manager

        RecyclerViewTouchActionGuardManager guardManager = new RecyclerViewTouchActionGuardManager();
        // Stops vertical scrolling while a swipe animation is still running.
        guardManager.setInterceptVerticalScrollingWhileAnimationRunning( true );
        guardManager.setEnabled(true);

        ////////////////////////////////// Configure the swipeable adapter
        RecyclerViewSwipeManager swipeManager = new RecyclerViewSwipeManager();

        // Receives the items list itself, not a copy made here.
        final BucketListAdapter3 bucketAdapter = new BucketListAdapter3( isOwnList, location, items );
        bucketAdapter.setListener( new FragmentAdapterCallbacks( this ) );
        // Because of this wrapper, every other place that needs BucketListAdapter3 unwraps
        // getAdapter() through BaseWrapperAdapter.getWrappedAdapter.
        final RecyclerView.Adapter wrappedAdapter = swipeManager.createWrappedAdapter( bucketAdapter );
        SwipeDismissItemAnimator animator = new SwipeDismissItemAnimator();
        // A new paging listener is made for each created view. appendItems resets it after a full
        // reload.
        scrollListener = createScrollListener( layoutManager );

        recyclerView.setLayoutManager( layoutManager );
        recyclerView.setAdapter( wrappedAdapter );
        recyclerView.setItemAnimator( animator );
        recyclerView.addOnScrollListener( scrollListener );
        guardManager.attachRecyclerView( recyclerView );
        swipeManager.attachRecyclerView( recyclerView );
    }

    public EndlessScrollListener createScrollListener( LinearLayoutManager layoutManager)
    {
        return new PagingScrollListener( this, layoutManager );
    }

////////////////////////////////// Process response

    @Override
    public void onObservationReceived( Identifiable obj )
    {
        // The IDs come from the mappers. 2 is a page from BucketListsMapper, 4 an updated item
        // from BucketListItemFetchMapper and 5 a delete result from DeleteResponseMapper. Any
        // other ID is ignored.
        switch( obj.getID() )
        {
            case 2:
            {
                BucketListItemsResponse response = (BucketListItemsResponse) obj;

                if ( response.getBucketListItems() != null ) appendItems( response.getBucketListItems() );

                // Set even when the page holds no list, so onResume can still show the empty text.
                dataLoaded = true;

                break;
            }
            case 4:
            {
                BucketListItemResponse response = (BucketListItemResponse) obj;

                if( response.getBucketListItem() != null )
                {
                    BaseWrapperAdapter adapter = (BaseWrapperAdapter) recyclerView.getAdapter();
                    BucketListAdapter3 user_feedAdapter = (BucketListAdapter3) adapter.getWrappedAdapter();
                    // Only the changed row is refreshed; items is not reloaded.
                    user_feedAdapter.notifyItemUpdated( response.getBucketListItem() );
                }
                break;
            }

            case 5:
            {
                BaseResponse response = (BaseResponse) obj;

                // The first metadata entry holds the raw Response. A code of 200 gives the success
                // toast, and any other code gives the error toast.
                if( Meta.getResponseCode((Response) response.getMetaData().get(0)) == 200 )
                {
                    Toast.makeText( getActivity(), R.string.delete_success, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText( getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

////////////////////////////////// Network requests

    public void updateBucketListItem( String bucketListId, BucketListItem bucketListItem)
    {
        // onDestroy unsubscribes every request still running. A timeout after 12 seconds reaches
        // onError.
        requests.add( UserApi.putBucketListItem( bucketListId, bucketListItem )
                .flatMap(new BucketListItemFetchMapper(this) )
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() )
                .timeout(12, TimeUnit.SECONDS)
                .subscribe(this) );
    }

    /**
     * Pages go through BucketListsMapper with ID 2 to appendItems. params comes from
     * onActivityCreated or from PagingScrollListener.onLoadMore.
     */
    public void loadItems( HashMap<String, String> params )
    {
        requests.add( UserApi.getBucketListItems( bucketList.getId(), params )
                .flatMap( new BucketListsMapper(this) )
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() )
                .timeout( 12, TimeUnit.SECONDS )
                .subscribe( this ) );
    }

    public void appendItems( List<BucketListItem> items )
    {
        // An offset of -10 means the list is being reloaded from the start
        if( pageStats.getApiOffset() == -10 )
        {
            this.items.clear();
        }

        this.items.addAll( items );

        // The received count becomes the total held. After a first page of 20 it is 20, which
        // onLoadMore sends as the next offset.
        pageStats.setDataReceived( this.items.size()) ;
        // A page that arrives after onDestroyView is kept in items; the rebuilt view shows it.
        if( recyclerView != null ) ((BucketListAdapter3) ((BaseWrapperAdapter) recyclerView.getAdapter()).getWrappedAdapter()).hideLoading();

        // After a reload the paging listener starts over and the offset returns to 0, so later
        // pages append rather than clear.
        if( pageStats.getApiOffset() == -10 )
        {
            scrollListener.reset();
            pageStats.setApiOffset( 0 );
        }

        // An empty result after a full reload shows the empty message, with different text for the
        // user's own list and someone else's. Without a view, onResume shows it instead.
        if( emptyView == null ) return;

        if( this.items.size() == 0 )
        {
            emptyView.setVisibility( View.VISIBLE );
            emptyView.setText( isOwnList ? R.string.no_bucket_lists_user : R.string.no_bucket_lists_other );
        }
        else
        {
            emptyView.setVisibility( View.GONE );
        }
    }

    public void removeBucketListItem( String itemId )
    {
        // Sends the delete for itemId only while deletionState is 1. An undo sets it to 0 during the
        // 4 second wait.
        if( deletionState == 1 )
        {
            requests.add( UserApi.deleteBucketListItem( itemId )
                    .flatMap( new DeleteResponseMapper(this) )
                    .subscribeOn( Schedulers.io() )
                    .observeOn( AndroidSchedulers.mainThread() )
                    .timeout( 12, TimeUnit.SECONDS )
                    .subscribe( this ) );
        }
    }

    /**
     * Called only from onActivityCreated, after onCreateView has set recyclerView. It removes the
     * loading row when items are already in memory.
     */
    public void refreshAdapter( )
    {
        ( (BucketListAdapter3) ( (BaseWrapperAdapter) recyclerView.getAdapter() ).getWrappedAdapter() ).hideLoading( );
    }

////////////////////////////////// Network callbacks

    @Override
    public void onCompleted( )
    { }

    /**
     * The host activity must be a BaseActivity, or this cast throws.
     */
    @Override
    public void onError( Throwable throwable )
    {
        ( (BaseActivity) getActivity() ).showNetworkError();

        throwable.printStackTrace();
    }

    @Override
    public void onNext( Object object )
    {
        // Every mapper emits an Identifiable, so the cast holds for all three request chains.
        onObservationReceived( (Identifiable) object );
    }

////////////////////////////////// Save or restart fragment data

    @Override
    public void onActivityCreated( Bundle savedInstanceState )
    {
        // Handles three cases. With saved state, onCreate has restored the items. After an earlier
        // view was destroyed, the items are still in memory. In both cases the loading row is
        // simply hidden. Otherwise the first page is requested.
        super.onActivityCreated( savedInstanceState );

        if( savedInstanceState != null )
        {
            refreshAdapter();
        }
        else if(isViewDestroyed())
        {
            refreshAdapter();
        }
        else
        {
            int filterMode = getArguments().getInt( "FRAGMENT_TAG" );

            HashMap<String, String> params = new HashMap<>();

            switch ( filterMode )
            {
                case 0:
                    params.put( "orderBy", "nearby" );
                    // For example, a location at 52.5, 13.4 sends ll=52.5,13.4.
                    params.put( "ll", location.getLatitude() + "," + location.getLongitude() );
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

            // A page holds 20 items, the same size onLoadMore asks for.
            params.put( "limit", "20" );

            this.loadItems( params );
        }
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        // Saved state wins over the arguments, so a recreated fragment keeps its own items and
        // flag and does not read the signed-in user again.
        super.onCreate( savedInstanceState );

        if( savedInstanceState != null )
        {
            isOwnList = savedInstanceState.getBoolean( "GENERIC_FLAG" );

            signedInUser = savedInstanceState.getParcelable( "SIGNED_IN_USER" );
            bucketList = savedInstanceState.getParcelable( "BUCKET_LIST" );
            location = savedInstanceState.getParcelable( "GOOGLE_LOCATION" );

            items = savedInstanceState.getParcelableArrayList( "LIST_ITEMS" );
        }
        else
        {
            signedInUser = ModelHelper.getSignedInUser( getActivity() );
            bucketList = getArguments().getParcelable( "USER" );
            location = getArguments().getParcelable( "GOOGLE_LOCATION" );

            assert( bucketList != null );

            // Needs signedInUser to be non-null. The comparison uses User.equals.
            isOwnList = signedInUser.equals( bucketList );
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate( R.layout.wrapped_recyclerview_base, container, false);

        // Runs after onCreate, so isOwnList, location and items are already set when the adapter
        // is built.
        setupRecyclerView( view );

        return view;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Stops every request still running on requests. The separate subscription is stopped too
        // when it is set.
        requests.unsubscribe();
        if( subscription != null ) subscription.unsubscribe();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // Detaching the adapter and nulling the fields lets late page results and the delete timer
        // see that there is no view.
        if ( recyclerView != null )
        {
            recyclerView.getLayoutManager().removeAllViews();
            recyclerView.setAdapter( null );
            recyclerView = null;
        }

        emptyView = null;
    }

    @Override
    public void onResume( )
    {
        super.onResume();

        // Shows the empty text only once a load has finished with zero items. Before the first
        // page arrives, it is hidden.
        if( dataLoaded && items.size() == 0 )
        {
            emptyView.setVisibility( View.VISIBLE );
            emptyView.setText( isOwnList ? R.string.no_bucket_lists_user : R.string.no_bucket_lists_other );
        }
        else
        {
            emptyView.setVisibility( View.GONE );
        }
    }

    @Override
    public void onSaveInstanceState( Bundle outState )
    {
        // The keys match those read in onCreate. Saving items lets a recreated fragment show its
        // list without a new first request.
        outState.putBoolean( "GENERIC_FLAG", isOwnList );
        outState.putParcelable( "SIGNED_IN_USER", signedInUser );
        outState.putParcelable( "BUCKET_LIST", bucketList );
        outState.putParcelable( "GOOGLE_LOCATION", location );

        outState.putParcelableArrayList( "LIST_ITEMS", items );

        super.onSaveInstanceState( outState );
    }
}
