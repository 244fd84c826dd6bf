/*
 * Shows one list of selections in a RecyclerView with swipe and drag-and-drop support, and reports
 * its state to a parent fragment. The parent must implement BusinessSortParentChildListener, and
 * it must also be a RankingFragment2 for bucket lists and item callbacks, while the activity must
 * be a RankingActivity for the FAB. Data arrives through addSelections, which appends to the list
 * the adapter was built on, updates the empty text and adapter state, then reports to the parent.
 * The list survives recreation through saved instance state, and onActivityCreated re-applies
 * state and reports it again when restoring.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;
import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.BaseWrapperAdapter;
import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.CustomRecyclerView;
import com.selnevan.mobile.corecomponents.customcomponents.FloatingActionButton;
import com.selnevan.mobile.corecomponents.model.Selection;
import com.selnevan.mobile.corecomponents.model.bucketlists.LocalBucketList;
import com.selnevan.mobile.corecomponents.model.photo.Photo;
import com.selnevan.mobile.myfab5.activities.RankingActivity;
import com.selnevan.mobile.myfab5.adapters.RankingBusinessSortAdapter;
import com.selnevan.mobile.myfab5.base.HiddenCategoriesFragment;

import java.util.ArrayList;
import java.util.List;

public class SelectionListFragment extends HiddenCategoriesFragment {

    public static final String TAG = SelectionListFragment.class.getSimpleName();

    private BusinessSortParentChildListener parentListener;

    private boolean isPrimary, isUserList;

    private TextView emptyText;

    /**
     * Shared by all instances. Each delete in SelectionListListener sets it to 1, the undo action
     * sets it to 0, and DelayedRemoveTask forwards a delete only while it is 1. It is volatile so
     * a write made on one thread is seen by reads on other threads.
     */
    static volatile int pendingUndo = 1;

    /**
     * The adapter is built on this same list object, so adding to it or removing from it changes
     * what the adapter shows once the adapter is notified.
     */
    ArrayList<Selection> selections = new ArrayList<>();

    RecyclerView recyclerView;

    /**
     * Packs the arguments that are read back later. FRAGMENT_TAG decides isPrimary, GENERIC_FLAG
     * drives the ranked display and FAB hiding, and GENERIC_FLAG_2 sets isUserList.
     */
    public static SelectionListFragment newInstance(int tag, boolean rankingFlag, boolean userListFlag){

        SelectionListFragment fragment = new SelectionListFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("FRAGMENT_TAG", tag);
        bundle.putBoolean("GENERIC_FLAG", rankingFlag);
        bundle.putBoolean("GENERIC_FLAG_2", userListFlag);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Wraps a failed cast in a new exception whose message names the parent fragment.
     */
    private void setParentListener(Fragment parentFragment){
        try {
            parentListener = (BusinessSortParentChildListener) parentFragment;
        } catch (ClassCastException e) {
            throw new ClassCastException(parentFragment.toString() + " must implement BusinessSortParentChildListener");
        }
    }

    private void setupRecyclerView(View rootView){ //setup views

        final boolean rankingListFlag = getArguments().getBoolean("GENERIC_FLAG");

        final SharedPreferences sp = getActivity().getSharedPreferences("PREFS", Context.MODE_PRIVATE);
        final int screenWidth = sp.getInt("SCREEN_WIDTH", 720);
        // Photo width is three quarters of the stored screen width, so with the default 720 it is
        // (int)(720 * .75) = 540.
        final int photoWidth = (int)(sp.getInt("SCREEN_WIDTH", 720) * .75);

        recyclerView = (CustomRecyclerView) rootView.findViewById(R.id.recycler_view);
        emptyText = (TextView) rootView.findViewById(R.id.text);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.scrollToPosition(0);

        recyclerView.setLayoutManager(layoutManager);

        // Blocks vertical scrolling touches while an item animation is running.
        final RecyclerViewTouchActionGuardManager mRecyclerViewTouchActionGuardManager = new RecyclerViewTouchActionGuardManager();
        mRecyclerViewTouchActionGuardManager.setInterceptVerticalScrollingWhileAnimationRunning(true);
        mRecyclerViewTouchActionGuardManager.setEnabled(true);

        // drag and drop manager
        final RecyclerViewDragDropManager mRecyclerViewDragDropManager = new RecyclerViewDragDropManager();


        // swipe manager
        final RecyclerViewSwipeManager mRecyclerViewSwipeManager = new RecyclerViewSwipeManager();

        final RankingBusinessSortAdapter myItemAdapter = new RankingBusinessSortAdapter(selections, rankingListFlag, screenWidth, photoWidth);
        myItemAdapter.setCallbacks(new SelectionListListener(this));
        // The swipe wrapper is outermost, the drag-and-drop wrapper is inside it, and
        // RankingBusinessSortAdapter is innermost. getSelectionAdapter and updatePhoto unwrap
        // exactly these two layers, so changing the wrapping breaks their casts.
        final RecyclerView.Adapter mAdapter =  mRecyclerViewSwipeManager.createWrappedAdapter(mRecyclerViewDragDropManager.createWrappedAdapter(myItemAdapter));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);

        // The initialization order determines the priority of touch event handling.
        //
        // priority: TouchActionGuard > Swipe > DragAndDrop
        mRecyclerViewTouchActionGuardManager.attachRecyclerView(recyclerView);
        mRecyclerViewSwipeManager.attachRecyclerView(recyclerView);
        mRecyclerViewDragDropManager.attachRecyclerView(recyclerView);

        final FloatingActionButton fab = ((RankingActivity)getActivity()).getFab();
        // Passing the ranking flag means the FAB hides on scroll only in ranked mode.
        recyclerView.addOnScrollListener(new FabScrollListener2(this, rankingListFlag, fab));
    }

    /**
     * Disables item interaction on the adapter. This step is skipped after onDestroyView, because
     * getSelectionAdapter then returns null.
     */
    @Override
    public void markViewDeconstructed() {

        super.markViewDeconstructed();

        if(getSelectionAdapter() != null) {
            getSelectionAdapter().setItemsEnabled(false);
        }
    }

    /**
     * Must be called while the view exists, because recyclerView is null after onDestroyView.
     * selectionIndex goes to the adapter unchanged.
     */
    public void updatePhoto(int selectionIndex, Photo photo){

        ((RankingBusinessSortAdapter)((BaseWrapperAdapter)((BaseWrapperAdapter) recyclerView.getAdapter()).getWrappedAdapter()).getWrappedAdapter()).setPhotoForSelection(selectionIndex, photo);
    }

    /**
     * Appends rather than replaces, so passing the same items twice shows them twice. The view
     * must exist because emptyText and the adapter are used, and the parent receives the whole
     * accumulated list.
     */
    public void addSelections(List<Selection> selections, boolean rankingFlag) {

        this.selections.addAll(selections);
        if(this.selections.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(isUserList ? R.string.no_places_user : R.string.no_places_other);
        } else {
            emptyText.setVisibility(View.GONE);
        }

        // Repeats the empty check, then pushes the ranked flag and the parent's bucket lists to
        // the adapter.
        applyState(rankingFlag, true);

        parentListener.onSelectionsLoaded(this.selections, rankingFlag);
    }

    /**
     * rankedListFlag goes to the adapter's setRanked. When applyBucketListStates is true, the
     * parent RankingFragment2's local bucket lists are copied into the adapter as well. The
     * adapter must exist, so call this only between onCreateView and onDestroyView.
     */
    public void applyState(boolean rankedListFlag, boolean applyBucketListStates){

        if(selections.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(isUserList ? R.string.no_places_user : R.string.no_places_other);
        } else {
            emptyText.setVisibility(View.GONE);
        }

        getSelectionAdapter().setRanked(rankedListFlag);

        if (applyBucketListStates) {

            final ArrayList<LocalBucketList> bucketLists = ((RankingFragment2) getParentFragment()).getLocalBucketLists();
            getSelectionAdapter().setBucketLists(bucketLists);
        }
    }

    /**
     * Passing false re-applies the ranked flag without fetching bucket lists from the parent
     * again.
     */
    @Override
    public void clearViewDeconstructed() {

        super.clearViewDeconstructed();
        applyState(isPrimary, false);
    }

    /**
     * Unwraps the swipe and drag-and-drop wrappers set up in setupRecyclerView, and returns null
     * once onDestroyView has cleared recyclerView.
     */
    public RankingBusinessSortAdapter getSelectionAdapter() {

        if (recyclerView != null) {
            return ((RankingBusinessSortAdapter) ((BaseWrapperAdapter) ((BaseWrapperAdapter) recyclerView.getAdapter()).getWrappedAdapter()).getWrappedAdapter());
        } else {
            return null;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Both restore paths cover the same case. After recreation from saved state, or when the
        // arguments hold VIEW_DESTROYED, state is applied to the newly built adapter and the
        // existing list is reported to the parent again.
        if(savedInstanceState != null) {

            applyState(isPrimary, true);
            parentListener.onSelectionsLoaded(selections, isPrimary);

        } else if (getArguments().containsKey("VIEW_DESTROYED")) {

            applyState(isPrimary, true);
            parentListener.onSelectionsLoaded(selections, isPrimary);
        }

        // Only non-primary lists signal onLoadFinished here, and they do so on every activity
        // creation.
        if (!isPrimary) {
            parentListener.onLoadFinished();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Must run first, because later callbacks use parentListener without a null check.
        setParentListener(getParentFragment());

        // isPrimary is true only when FRAGMENT_TAG is 0.
        isPrimary = getArguments().getInt("FRAGMENT_TAG") == 0;
        isUserList = getArguments().getBoolean("GENERIC_FLAG_2");

        if(savedInstanceState != null) {

            // Runs before onCreateView, so the adapter built there wraps the restored list.
            selections = savedInstanceState.getParcelableArrayList("SELECTIONS");
        }
    }

    @Override
    public android.view.View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.wrapped_recyclerview_base, container, false);
        setupRecyclerView(rootView);

        return rootView;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();

        // Detaches the adapter and drops the reference so no views are held after destruction. The
        // null field also makes getSelectionAdapter return null.
        if (recyclerView != null) {
            recyclerView.getLayoutManager().removeAllViews();
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Written under the same SELECTIONS key that onCreate reads back.
        outState.putParcelableArrayList("SELECTIONS", selections);
        super.onSaveInstanceState(outState);
    }
}
