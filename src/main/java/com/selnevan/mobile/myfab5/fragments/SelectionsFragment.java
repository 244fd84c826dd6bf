/*
 * Lists the selections for either one rank or one business and fetches them page by page. onCreate
 * picks the mode from which parcelable is present, and onActivityCreated loads the first page
 * unless no fetch is needed. SelectionsScrollListener asks for later pages using pageStats. Each
 * page passes through a tagging flatMap, onNext and onObservationReceived, and addSelections
 * appends it to the list the adapter shares and updates pageStats for the next offset.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.CustomRecyclerView;
import com.selnevan.mobile.corecomponents.customcomponents.FloatingActionButton;
import com.selnevan.mobile.corecomponents.fragments.BaseRecyclerAdapter;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.Rank;
import com.selnevan.mobile.corecomponents.model.Selection;
import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.corecomponents.model.response.PageStats;
import com.selnevan.mobile.corecomponents.model.response.SelectionResponse;
import com.selnevan.mobile.myfab5.activities.BusinessActivity;
import com.selnevan.mobile.myfab5.adapters.SelectionAdapter;
import com.selnevan.mobile.myfab5.base.CategoryPreferencesFragment;
import com.selnevan.mobile.myfab5.services.UserApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SelectionsFragment extends CategoryPreferencesFragment {

    public static final String TAG = SelectionsFragment.class.getSimpleName();

    private RecyclerView recyclerView;
    private Business business;
    private Rank rank;
    /**
     * Read by SelectionsScrollListener to pick the loader; it is true only when the fragment was
     * built or restored for a rank.
     */
    boolean rankMode = false;


    private boolean genericFlag = true;
    /**
     * The same list object is handed to the adapter, so addSelections changes what the adapter
     * shows. On restore it is replaced before the view is made.
     */
    private ArrayList<Selection> selections = new ArrayList<>();

    /**
     * useSpecialHeader is stored as GENERIC_FLAG. Only one of RANK or BUSINESS is put in, and
     * onCreate picks the mode from which key is present.
     */
    public static SelectionsFragment newInstanceForRank(String fragmentTag, boolean useSpecialHeader, Rank rank) {
        SelectionsFragment fragment = new SelectionsFragment();

        Bundle bundle = new Bundle();
        bundle.putString("FRAGMENT_TAG", fragmentTag);
        bundle.putBoolean("GENERIC_FLAG", useSpecialHeader);
        bundle.putParcelable("RANK", rank);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static SelectionsFragment newInstanceForBusiness(String fragmentTag, boolean useSpecialHeader, Business business) {
        SelectionsFragment fragment = new SelectionsFragment();

        Bundle bundle = new Bundle();
        bundle.putString("FRAGMENT_TAG", fragmentTag);
        bundle.putBoolean("GENERIC_FLAG", useSpecialHeader);
        bundle.putParcelable("BUSINESS", business);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setupRecyclerView(View rootView) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.scrollToPosition(0);
        recyclerView = (CustomRecyclerView) rootView.findViewById(R.id.recycler_view);

        SelectionAdapter adapter = new SelectionAdapter(selections);
        adapter.setListener(new BusinessActionListener(this));

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Needs the host to be BusinessActivity for its FAB; the scroll listener both loads pages
        // and shows or hides that FAB.
        FloatingActionButton fab = ((BusinessActivity) getActivity()).getFab();
        recyclerView.addOnScrollListener(new SelectionsScrollListener(this, linearLayoutManager, fab));
    }

    private void refreshAdapter() {
        ((BaseRecyclerAdapter) recyclerView.getAdapter()).hideLoading();
    }

    @Override
    public void onObservationReceived(Identifiable response) {
        switch (response.getID()) {
            case 0:
                SelectionResponse sr = (SelectionResponse) response;
                // A response without a selection list is ignored, which leaves the loading state
                // as it was.
                if (sr.getSelections() != null)
                    addSelections(sr.getSelections(), sr.getStats());
                break;
            default:
                break;
        }
    }

    public void addSelections(List<Selection> selections, PageStats pageStats) {

        this.selections.addAll(selections);
        if (pageStats != null)
            this.pageStats = pageStats;
        else
            this.pageStats.setNumResults(-1L);
        // dataReceived becomes the total list size, which is the offset of the next page; e.g. two
        // pages of 10 give 20. Without stats, numResults becomes -1, so dataReceived is never
        // below it and no further page is requested.
        this.pageStats.setDataReceived(this.selections.size());
        ((BaseRecyclerAdapter) recyclerView.getAdapter()).hideLoading();
        ((BusinessActivity) getActivity()).setProgressVisible(false);
    }

    public void loadSelectionsByRank(int offset) {

        HashMap<String, String> query = new HashMap<>();
        // Asks for 10 items at the given offset. The result is tagged 0 and arrives on the main
        // thread; after 12 seconds without a result, onError runs instead.
        query.put("limit", "10");
        query.put("offset", "" + offset);

        subscription = UserApi.getRankSelections(rank.getId(), query)
                .flatMap(new SelectionResponseMapper(this))
                .subscribeOn(Schedulers.io())
                .timeout(12, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    public void loadSelectionsByBusiness(int offset) {
        HashMap<String, String> query = new HashMap<>();
        // Sends the entries selections=20 and the offset, and maps the result through
        // SelectionObservableMapper before it reaches onNext.
        query.put("selections", "20");
        query.put("offset", "" + offset);

        subscription = UserApi.getBusinessSelections(business.getId(), query)
                .flatMap(new SelectionObservableMapper(this))
                .subscribeOn(Schedulers.io())
                .timeout(12, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // After a restore, or when the arguments carry VIEW_DESTROYED, no request is made and only
        // the loading state is hidden; otherwise the first page is loaded from offset 0.
        if (savedInstanceState != null) {
            refreshAdapter();
        } else if (getArguments().containsKey("VIEW_DESTROYED")) {
            refreshAdapter();
        } else if (rankMode) {
            loadSelectionsByRank(0);
        } else {
            loadSelectionsByBusiness(0);
        }
        // notifyActivity runs only for a top-level fragment, not when it is nested in another
        // fragment.
        if (getParentFragment() == null)
            notifyActivity();
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In saved state, GENERIC_FLAG_2 holds rankMode. With neither BUSINESS nor RANK in the
        // arguments, rankMode stays false and business stays null.
        if (savedInstanceState != null) {
            genericFlag = savedInstanceState.getBoolean("GENERIC_FLAG");
            rankMode = savedInstanceState.getBoolean("GENERIC_FLAG_2");
            business = savedInstanceState.getParcelable("BUSINESS");
            rank = savedInstanceState.getParcelable("RANK");
            selections = savedInstanceState.getParcelableArrayList("SELECTIONS");
        } else {
            genericFlag = getArguments().getBoolean("GENERIC_FLAG", true);
            if (getArguments().containsKey("BUSINESS")) {
                business = getArguments().getParcelable("BUSINESS");
                rankMode = false;
            } else if (getArguments().containsKey("RANK")) {
                rank = getArguments().getParcelable("RANK");
                rankMode = true;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView;

        if (genericFlag)
            rootView = inflater.inflate(R.layout.wrapped_recyclerview_base_top_margin, container, false);
        else
            rootView = inflater.inflate(R.layout.recyclerview_base, container, false);

        setupRecyclerView(rootView);

        return rootView;
    }

    @Override
    public void onDestroyView() {

        // The view may already be gone. The adapter is reached before it is detached, then the
        // views are removed and the field is cleared so the fragment no longer holds the old
        // RecyclerView.
        if (recyclerView != null) {
            ((BaseRecyclerAdapter) recyclerView.getAdapter()).showLoading();
            recyclerView.getLayoutManager().removeAllViews();
            recyclerView.setAdapter(null);
            recyclerView = null;
        }

        super.onDestroyView();
    }

    @Override
    public void onError(Throwable e) {
        // Any failure, including the 12 second timeout, shows the network error dialog.
        // addSelections is not called, so the loading row and progress stay as they were.
        showNetworkErrorDialog();
    }

    @Override
    public void onNext(Object o) {
        onObservationReceived((Identifiable) o);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("GENERIC_FLAG", genericFlag);
        outState.putBoolean("GENERIC_FLAG_2", rankMode);
        outState.putParcelable("BUSINESS", business);
        outState.putParcelable("RANK", rank);
        outState.putParcelableArrayList("SELECTIONS", selections);
        super.onSaveInstanceState(outState);
    }
}
