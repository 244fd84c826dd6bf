/*
 * Shows a vertical, paged, pull-to-refresh list of activity messages fetched through
 * UserApi.getActivity. Responses pass through MessageResponseMapper and reach
 * onObservationReceived, which hands ID 1 to addMessages. addMessages appends to the shared
 * messages list, records the count in pageStats and calls finishRefresh to hide the loading row
 * and the spinner. FeedEndlessScrollListener, FeedRefreshListener and FeedScrollVisibilityListener
 * all receive this fragment, and hasMessages and the list survive recreation through saved state.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.NotifyingSwipeRefreshLayout;
import com.selnevan.mobile.corecomponents.fragments.BaseRecyclerAdapter;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.message.Message;
import com.selnevan.mobile.corecomponents.model.response.MessageResponse;
import com.selnevan.mobile.myfab5.adapters.ActivityAdapter;
import com.selnevan.mobile.myfab5.base.CategoryPreferencesFragment;
import com.selnevan.mobile.myfab5.base.EndlessScrollListener;
import com.selnevan.mobile.myfab5.services.UserApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessagesFragment extends CategoryPreferencesFragment {

	/* variables */

	public static String TAG = MessagesFragment.class.getSimpleName();

	/**
	 * finishRefresh sets this back to true after each response or error.
	 */
	boolean canLoad = true;

	/**
	 * Lets onActivityCreated skip the first request, but only when messages are already held.
	 */
	private boolean hasMessages = false;

	private ArrayList<Parcelable> messages = new ArrayList<>();

	private RecyclerView recyclerView;

	private NotifyingSwipeRefreshLayout refreshLayout;

	/* functions */

	private void setupViews(View view) {

		// layout manager
		LinearLayoutManager manager = new LinearLayoutManager(getActivity());

		// adapter
		ActivityAdapter adapter = new ActivityAdapter(messages);

		// list item listener
		adapter.setListener(new FeedMessageListener(this));

		manager.setOrientation(LinearLayoutManager.VERTICAL);
		manager.scrollToPosition(0);

		// find refresh layout
		refreshLayout = (NotifyingSwipeRefreshLayout) view
				.findViewById(R.id.refresh);

		// find recycler view
		recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
		recyclerView.setLayoutManager(manager);

		// refresh Listener
		refreshLayout.setOnRefreshListener(new FeedRefreshListener(this));
		refreshLayout
				.setOnSwipeListener(new FeedScrollVisibilityListener(this));

		// endless scroll listener
		scrollListener = createScrollListener(manager);

		// The listener comes from createScrollListener, so a subclass can supply its own. It is
		// kept in scrollListener so that addMessages can reset it.
		recyclerView.addOnScrollListener(scrollListener);

		recyclerView.setAdapter(adapter);
	}

	/* custom */

	public static MessagesFragment newInstance(final int tag) {
		MessagesFragment frag = new MessagesFragment();

		Bundle args = new Bundle();
		args.putInt("FRAGMENT_TAG", tag);
		frag.setArguments(args);

		return frag;
	}

	public EndlessScrollListener createScrollListener(
			LinearLayoutManager layoutManager) {
		return new FeedEndlessScrollListener(this, layoutManager);
	}

	/* api */

	@Override
	public void onObservationReceived(Identifiable model) {
		switch (model.getID()) {
		case 1:

			// add messages
			addMessages(((MessageResponse) model).getMessages());

			break;
		}
	}

	public void addMessages(ArrayList<Message> messages) {

		// an offset of -10 means the list starts over
		if (pageStats.getApiOffset() == -10) {
			// Zeroes the offset, drops the old messages and resets the endless scroll listener, so
			// the new batch becomes the whole list.
			pageStats.setApiOffset(0);

			// remove the old messages
			this.messages.clear();

			// reset the scroll listener
			scrollListener.reset();
		}

		// add messages
		this.messages.addAll(messages);

		// set new page stats
		pageStats.setDataReceived(this.messages.size());
		// Both counts become the total held: 20 held plus 10 new sets the received count and the
		// API offset to 30.
		pageStats.setApiOffset(this.messages.size());

		// stop refreshing
		finishRefresh();
	}

	/**
	 * params is sent as given; onActivityCreated passes an empty map for the first page.
	 */
	public void loadMessages(HashMap<String, String> params) {

		// subscription
		subscription = UserApi
				.getActivity(params).flatMap(new MessageResponseMapper(this))
				.subscribeOn(Schedulers.io())
				.timeout(12, TimeUnit.SECONDS)
				.observeOn(AndroidSchedulers.mainThread()).subscribe(this);
	}

	/* stack */

	public void finishRefresh() {

		// Once the view is destroyed, everything here is skipped, including the hasMessages
		// update, because responses can still arrive.
		if (recyclerView != null) {

			// reset adapter
			RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
			((ActivityAdapter) adapter).hideLoading();

			// assume we can load more
			canLoad = true;

			// remove refresh symbol
			refreshLayout.setRefreshing(false);

			// set state if messages has items
            hasMessages = messages.size() > 0;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Reuses the held messages only when hasMessages is true; an empty list after recreation
		// triggers a fresh load with no parameters.
		if (savedInstanceState != null && hasMessages) {
			finishRefresh();
		} else {
			if (getArguments().containsKey("VIEW_DESTROYED") && hasMessages) {
				// view was destroyed before, just refresh
				finishRefresh();
			} else {
				loadMessages(new HashMap<String, String>());
			}
		}
	}

	@Override
	public void onCompleted() {
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			// Restores the flag and the list that onSaveInstanceState wrote. On first creation,
			// messages starts as an empty list.
			hasMessages = savedInstanceState.getBoolean("GENERIC_FLAG");
			messages = savedInstanceState
					.getParcelableArrayList("MESSAGE");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_community_activity,
				container, false);
		setupViews(view);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// recyclerView may already be null here. Otherwise the adapter is returned to its loading
		// state and detached before the references are dropped.
		if (recyclerView != null) {
			BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) recyclerView
					.getAdapter();

			adapter.showLoading();

			recyclerView.getLayoutManager().removeAllViews();
			recyclerView.setAdapter(null);
			recyclerView = null;
		}

		refreshLayout = null;
	}

	@Override
	public void onError(Throwable e) {
		// Errors, including the 12 second timeout, end the refresh the same way a response does,
		// without changing the list.
		finishRefresh();
	}

	@Override
	public void onNext(Object o) {
		onObservationReceived((Identifiable) o);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		// content
		outState.putBoolean("GENERIC_FLAG", hasMessages);
		outState.putParcelableArrayList("MESSAGE", messages);

		super.onSaveInstanceState(outState);
	}


}
