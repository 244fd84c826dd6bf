/*
 * Shows one user's bucket list items in a swipe-enabled list under three category tabs, and sends
 * fetch, add and delete requests for them. Each request is an RxJava chain that runs on an I/O
 * thread and delivers its result on the main thread to this fragment, which is the subscriber.
 * onNext passes every result to onObservationReceived, which picks a branch by the result's ID and
 * then updates the list adapter or shows a toast. The items are held in the bucketList field and
 * saved across recreation together with the user, the location and the own-list flag, so a
 * restored fragment redraws without fetching again.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.app.ProgressDialog;
import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.h6ah4i.android.widget.advrecyclerview.animator.SwipeDismissItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;
import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.BaseWrapperAdapter;
import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.CustomRecyclerView;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.bucketlists.BucketList;
import com.selnevan.mobile.corecomponents.model.bucketlists.BucketListItem;
import com.selnevan.mobile.corecomponents.model.response.BaseResponse;
import com.selnevan.mobile.corecomponents.model.response.BucketListItemResponse;
import com.selnevan.mobile.corecomponents.model.response.BucketListItemsResponse;
import com.selnevan.mobile.corecomponents.model.response.Meta;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;
import com.selnevan.mobile.myfab5.activities.BucketListActivity;
import com.selnevan.mobile.myfab5.adapters.BucketListItemAdapter;
import com.selnevan.mobile.myfab5.base.BaseActivity;
import com.selnevan.mobile.myfab5.base.HiddenCategoriesFragment;
import com.selnevan.mobile.myfab5.services.UserApi;

import java.util.concurrent.TimeUnit;

import retrofit.client.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BucketListItemsFragment extends HiddenCategoriesFragment {

    static final String TAG = BucketListItemsFragment.class.getSimpleName();
    /**
     * This is static, so every instance shares it. removeBucketListItem sends its request only while it is 1.
     */
    static volatile int deletionState = 1;
    /**
     * True when the viewed user equals the signed-in user; showItems passes it to the adapter
     * along with the items.
     */
    boolean isOwnList;
    private User user;
    CustomRecyclerView recyclerView;
    private Location location;
    /**
     * Starts empty and receives the fetched items in onObservationReceived; showItems draws it,
     * and it is saved and restored across recreation.
     */
    private BucketList bucketList = new BucketList();

    /**
     * Dismissed in the delete-response branch only if it is set, and cleared along with the view.
     */
    private ProgressDialog progressDialog;

    /* CONSTRUCTORS */
    public BucketListItemsFragment() {
        /* Empty contructor is needed. */
    }

    /**
     * onCreate reads the user and location stored here back when there is no saved state.
     */
    public static BucketListItemsFragment newInstance(String fragmentTag, User user, Location location) {
        BucketListItemsFragment fragment = new BucketListItemsFragment();
        Bundle args = new Bundle();
        args.putString("FRAGMENT_TAG", fragmentTag);
        args.putParcelable("USER", user);
        args.putParcelable("GOOGLE_LOCATION", location);
        fragment.setArguments(args);
        return fragment;
    }

    /* METHODS */

    private void setupViews(View view) {
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.nearby)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.a_z)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.last_added)));
        tabLayout.setOnTabSelectedListener(new CategoryTabSelectionListener(this));

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        // Starts the list at its top item.
        llm.scrollToPosition(0);

        recyclerView = (CustomRecyclerView) view.findViewById(R.id.recycler_view);
        RecyclerViewTouchActionGuardManager touchActionGuardManager = new RecyclerViewTouchActionGuardManager();
        // Blocks vertical scrolling while an item animation runs, so a scroll cannot begin during
        // a swipe-dismiss.
        touchActionGuardManager.setInterceptVerticalScrollingWhileAnimationRunning(true);
        touchActionGuardManager.setEnabled(true);

        RecyclerViewSwipeManager swipeManager = new RecyclerViewSwipeManager();
        BucketListItemAdapter myItemAdapter = new BucketListItemAdapter(location);
        myItemAdapter.setListener(new BucketListItemEventListener(this));
        // The swipe manager wraps the item adapter, so any later code that needs the item adapter
        // must unwrap it through BaseWrapperAdapter.getWrappedAdapter, as onObservationReceived
        // and showItems do.
        RecyclerView.Adapter adapterOfAdapters = swipeManager.createWrappedAdapter(myItemAdapter);
        final SwipeDismissItemAnimator animator = new SwipeDismissItemAnimator();

        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapterOfAdapters);
        recyclerView.setItemAnimator(animator);
        // Both managers attach only after the layout manager, the wrapped adapter and the animator
        // are in place.
        touchActionGuardManager.attachRecyclerView(recyclerView);
        swipeManager.attachRecyclerView(recyclerView);
    }

    @Override
    public void onObservationReceived(Identifiable response) {
        // The result's ID decides the branch, and an ID with no matching case is ignored.
        switch (response.getID()) {
            case 1:
                /*
                 * We've retrieved the bucket list items, we will now redraw
                 * the view in order to display them.
                 */
                BucketListItemsResponse getBucketListItemResponse = (BucketListItemsResponse) response;
                // Replaces the held items, redraws, then clears the activity's loading state; the
                // cast means this fragment must be hosted by a BucketListActivity.
                bucketList.setItems(getBucketListItemResponse.getBucketListItems());
                showItems();

                ((BucketListActivity) getActivity()).setLoadingState(false);
                break;
            case 3:
                /* Add the returned item to the list, or show an error if there is none. */
                BucketListItemResponse putBucketListItemResponse = (BucketListItemResponse) response;
                // A response with no item counts as a failure: an error toast is shown and nothing
                // is added.
                if (putBucketListItemResponse.getBucketListItem() == null) {
                    Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
                    break;
                }
                BucketListItem insertedBucketListItem = putBucketListItemResponse.getBucketListItem();
                // The recycler's adapter is the swipe wrapper, so it is unwrapped to reach the
                // item adapter.
                BucketListItemAdapter putBucketListItemAdapter = (BucketListItemAdapter) ((BaseWrapperAdapter) recyclerView.getAdapter()).getWrappedAdapter();
                putBucketListItemAdapter.addItem(insertedBucketListItem);
                break;
            case 4:
                /* Refresh the returned item with its new values. */
                BucketListItemResponse updatedBucketListItemResponse = (BucketListItemResponse) response;
                // A response with no item is skipped silently here, unlike the insert branch,
                // which shows an error toast.
                if (updatedBucketListItemResponse.getBucketListItem() != null) {
                    BucketListItemAdapter updateBucketListAdapter = (BucketListItemAdapter) ((BaseWrapperAdapter) recyclerView.getAdapter()).getWrappedAdapter();
                    updateBucketListAdapter.refreshItem(updatedBucketListItemResponse.getBucketListItem());
                }
                break;
            case 5:
                /* Report whether the item deletion succeeded. */
                BaseResponse baseResponse = (BaseResponse) response;
                // The first metadata entry is read as the retrofit Response; status 200 means
                // success, and any other code, for example 404, gives the error toast.
                final int rC = Meta.getResponseCode((Response) baseResponse.getMetaData().get(0));
                if (rC == 200) {
                    Toast.makeText(getActivity(), R.string.delete_success, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
                }
                break;
            case 6:
                BaseResponse deleteResponse = (BaseResponse) response;
                Response metaDataResponse = (Response) deleteResponse.getMetaData().get(0);
                // The dialog is dismissed before the status check, so it closes on failure too; on
                // 200 the fragment is left through the activity's back action.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (Meta.getResponseCode(metaDataResponse) == 200) {
                    getActivity().onBackPressed();
                } else {
                    Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public void addItem(String text, BucketListItem bucketListItem) {
        // The result reaches onNext on the main thread; an error, or no result within 12 seconds,
        // goes to onError instead. The chain is kept in subscription so that onDestroy can
        // unsubscribe it.
        subscription = UserApi.putBucketListItem(text, bucketListItem)
                .flatMap(new BucketListMapper(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(12L, TimeUnit.SECONDS)
                .subscribe(this);
    }

    public void removeBucketListItem(String id) {
        // When deletionState is anything other than 1, this method does nothing.
        if (deletionState == 1) {
            // Uses the same threading and timeout as addItem; OwnerResponseMapper turns the
            // response into the result that onObservationReceived receives.
            subscription = UserApi.deleteBucketListItem(id)
                    .flatMap(new OwnerResponseMapper(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .timeout(12L, TimeUnit.SECONDS)
                    .subscribe(this);
        }
    }

    /**
     * Needs recyclerView to be set, so it only works between onCreateView and onDestroyView; it
     * passes the own-list flag and the current items to the unwrapped item adapter.
     */
    public void showItems() {
        recyclerView.setVisibility(RecyclerView.VISIBLE);

        ((BucketListItemAdapter) ((BaseWrapperAdapter) recyclerView.getAdapter()).getWrappedAdapter()).loadBucketList(isOwnList, bucketList);
    }

    /**
     * Retrieves the bucket list items of the user.
     */
    public void fetchUserItems() {
        // Uses user.getId(), so user must already be set in onCreate; results pass through
        // BucketListItemsFunc and then reach onObservationReceived like the other requests.
        subscription = UserApi.getInstagramBucketList(user.getId())
                .flatMap(new BucketListItemsFunc(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(12L, TimeUnit.SECONDS)
                .subscribe(this);
    }

    /* OVERRIDES */

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With saved state, or with a VIEW_DESTROYED argument, the held bucketList is drawn as it
        // is and no request is made; only other cases fetch from the server.
        if (savedInstanceState != null) {
            showItems();
        } else if (getArguments().containsKey("VIEW_DESTROYED")) {
            showItems();
        } else {
            fetchUserItems();
        }

        notifyActivity();
    }

    @Override
    public void onCompleted() {
        // Not implemented.
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Saved state uses the keys written in onSaveInstanceState, such as SIGNED_IN_USER and
        // BUCKET_LIST, while a new fragment reads the USER and GOOGLE_LOCATION arguments set in
        // newInstance.
        if (savedInstanceState != null) {
            isOwnList = savedInstanceState.getBoolean("GENERIC_FLAG");
            user = savedInstanceState.getParcelable("SIGNED_IN_USER");
            bucketList = savedInstanceState.getParcelable("BUCKET_LIST");
            location = savedInstanceState.getParcelable("GOOGLE_LOCATION");
        } else {
            final User signedInUser = ModelHelper.getSignedInUser(getActivity());
            location = (Location) getArguments().getParcelable("GOOGLE_LOCATION");
            user = getArguments().getParcelable("USER");
            // The assert is checked only when Java assertions are enabled.
            assert user != null;
            // The own-list flag comes from equals against the signed-in user obtained through
            // ModelHelper.
            isOwnList = user.equals(signedInUser);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_tabbed_recyclerview, container, false);

        setupViews(view);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes the latest chain kept in subscription, so its result is not delivered to a
        // destroyed fragment.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (recyclerView != null) {
            // Removing the views, dropping the adapter and clearing the field stop the destroyed
            // view tree from being held; onCreateView builds fresh ones through setupViews.
            recyclerView.getLayoutManager().removeAllViews();
            recyclerView.setAdapter(null);
            recyclerView = null;
        }

        progressDialog = null;
    }

    @Override
    public void onError(Throwable e) {
        ((BaseActivity) getActivity()).showNetworkError();
        e.printStackTrace();
    }

    @Override
    public void onNext(Object response) {
        // Every emitted value must implement Identifiable, otherwise this cast fails.
        onObservationReceived((Identifiable) response);
    }

    @Override
    public void onResume() {
        ((BaseActivity) getActivity()).getFab().b();
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones onCreate reads from saved state.
        outState.putBoolean("GENERIC_FLAG", isOwnList);
        outState.putParcelable("SIGNED_IN_USER", user);
        outState.putParcelable("BUCKET_LIST", bucketList);
        outState.putParcelable("GOOGLE_LOCATION", location);
        super.onSaveInstanceState(outState);
    }
}
