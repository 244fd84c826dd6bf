/*
 * Shows the user's notifications in a paged, pull-to-refresh list. loadNotifications requests a
 * page by offset on an IO thread and delivers it on the main thread to this fragment as the
 * subscriber. onNext passes it to onObservationReceived, and addNotifications appends it and
 * records the new offset. A refresh first sets the offset to -10, so the next response replaces
 * the list instead of extending it. The list and the hasData flag survive recreation through the
 * saved-state bundle, which lets onActivityCreated skip the network when data is already held.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.NotifyingSwipeRefreshLayout;
import com.selnevan.mobile.corecomponents.fragments.BaseRecyclerAdapter;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.Notification;
import com.selnevan.mobile.corecomponents.model.response.NotificationResponse;
import com.selnevan.mobile.myfab5.adapters.NotificationAdapter;
import com.selnevan.mobile.myfab5.base.CategoryPreferencesFragment;
import com.selnevan.mobile.myfab5.base.EndlessScrollListener;
import com.selnevan.mobile.myfab5.services.UserApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A fragment that handles the display of the list of various user Notifications.
 */
public class NotificationsFragment extends CategoryPreferencesFragment {

    public static String TAG = NotificationsFragment.class.getSimpleName();

    private RecyclerView recyclerView;

    private NotifyingSwipeRefreshLayout refreshLayout;

    /**
     * Shared with the swipe listener, which clears it during a swipe; finishLoading sets it back
     * to true.
     */
    boolean canLoad = true;

    private boolean hasData = false;

    private ArrayList<Notification> notifications = new ArrayList<>();

    private void initViews(View view) {

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());

        // The adapter wraps the same list instance that addNotifications fills, so it must be
        // built after onCreate has restored any saved list.
        NotificationAdapter adapter = new NotificationAdapter(notifications);
        adapter.setListener(new NotificationActionListener(this));

        llm.setOrientation(LinearLayoutManager.VERTICAL);
        llm.scrollToPosition(0);

        refreshLayout = (NotifyingSwipeRefreshLayout) view.findViewById(R.id.refresh);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(llm);
        refreshLayout.setOnRefreshListener(new NotificationsRefreshListener(this));
        refreshLayout.setOnSwipeListener(new NotificationsSwipeListener(this));

        // Kept in the inherited scrollListener field so that addNotifications can reset it when a
        // refresh replaces the list.
        scrollListener = createScrollListener(llm);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Returns a new instance of {@link com.selnevan.mobile.myfab5.fragments.NotificationsFragment} with the
     * needed arguments were passed in.
     */
    public static NotificationsFragment newInstance(String tag) {

        NotificationsFragment fragment = new NotificationsFragment();

        Bundle args = new Bundle();
        args.putString("FRAGMENT_TAG", tag);
        fragment.setArguments(args);

        return fragment;
    }

    public EndlessScrollListener createScrollListener(LinearLayoutManager llm) {
        return new NotificationsScrollListener(this, llm);
    }

    @Override
    public void onObservationReceived(Identifiable identifiable) {

        // Only ID 0, a NotificationResponse, is handled; other IDs are ignored.
        switch (identifiable.getID()) {
            case 0: {
                NotificationResponse response = (NotificationResponse) identifiable;
                addNotifications(response.getNotifications());
            }
        }
    }

    public void addNotifications(ArrayList<Notification> dataReceived) {

        // -10 is the refresh marker: the offset goes back to 0, and the old list and scroll state
        // are dropped before the new page is added.
        if (pageStats.getApiOffset() == -10) {
            pageStats.setApiOffset(0);
            notifications.clear();
            scrollListener.reset();
        }

        // Both counters become the list size, so after 20 items plus a page of 10, the next
        // load-more request asks for offset 30.
        notifications.addAll(dataReceived);
        pageStats.setDataReceived(notifications.size());
        pageStats.setApiOffset(notifications.size());

        finishLoading();
    }

    public void loadNotifications(int id) {

        HashMap<String, String> options = new HashMap<>();
        options.put("offset", "" + id);

        // The chain is stored in the inherited subscription field, and results and errors come
        // back to this fragment's onNext and onError on the main thread.
        subscription = UserApi.getNotifications(options)
                .flatMap(new NotificationResponseMapper(this))
                .subscribeOn(Schedulers.io())
                .timeout(12L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    public void finishLoading() {

        // Skipped when the view is gone, since onDestroyView nulls recyclerView; hasData and
        // canLoad are then left unchanged.
        if (recyclerView != null) {
            ((BaseRecyclerAdapter) recyclerView.getAdapter()).hideLoading();
            canLoad = true;
            refreshLayout.setRefreshing(false);
            hasData = notifications.size() > 0;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Reloading is skipped only when data is already held, coming either from a saved state or
        // from arguments marked VIEW_DESTROYED; otherwise the first page is fetched from offset 0.
        if ((savedInstanceState != null) && (hasData)) {

            finishLoading();

        } else if (getArguments().containsKey("VIEW_DESTROYED") && hasData) {

            finishLoading();
        } else {
            loadNotifications(0);
        }

        notifyActivity();
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the list before onCreateView runs, so initViews gives the restored list to the
        // adapter.
        if (savedInstanceState != null) {
            hasData = savedInstanceState.getBoolean("GENERIC_FLAG");
            notifications = savedInstanceState.getParcelableArrayList("NOTIFICATIONS");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_notifications, container, false);

        initViews(view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The adapter is detached and the reference nulled, so finishLoading leaves a discarded
        // view untouched.
        if (recyclerView != null) {
            ((BaseRecyclerAdapter) recyclerView.getAdapter()).showLoading();
            recyclerView.getLayoutManager().removeAllViews();
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        refreshLayout = null;
    }

    @Override
    public void onError(Throwable e) {
        // Errors, timeouts included, are printed and the loading state is reset.
        e.printStackTrace();
        finishLoading();
    }

    @Override
    public void onNext(Object o) {
        onObservationReceived((Identifiable) o);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys match those read back in onCreate.
        outState.putBoolean("GENERIC_FLAG", hasData);
        outState.putParcelableArrayList("NOTIFICATIONS", notifications);

        super.onSaveInstanceState(outState);
    }
}
