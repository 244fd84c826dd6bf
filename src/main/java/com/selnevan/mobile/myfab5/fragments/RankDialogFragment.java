/*
 * Shows a dialog listing ranks for one business, fetched page by page from UserApi.queryRanks.
 * Responses go through RanksResponseMapper with ID 0, arrive in onNext and are appended by
 * addRanks, which also replaces pageStats. RankScrollListener reads that count to request the next
 * page. RankSelectionListener hands a chosen rank or category to BusinessActivity and dismisses
 * the dialog. Ranks are kept in the arguments across pauses and in saved state across recreation,
 * and the window is sized and placed from screen values in the PREFS preferences.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.CustomRecyclerView;
import com.selnevan.mobile.corecomponents.customcomponents.FloatingActionButton;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.Rank;
import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.corecomponents.model.response.PageStats;
import com.selnevan.mobile.corecomponents.model.response.RanksResponse;
import com.selnevan.mobile.myfab5.activities.BusinessActivity;
import com.selnevan.mobile.myfab5.adapters.RankAdapter;
import com.selnevan.mobile.myfab5.base.ApiListFragment;
import com.selnevan.mobile.myfab5.services.UserApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RankDialogFragment extends ApiListFragment {

	public static final String TAG = RankDialogFragment.class.getSimpleName();

	private CustomRecyclerView recyclerView;

	private Business business;

	/**
	 * Shared with the RankAdapter built in setupRecyclerView. It is written under RANKS to the
	 * arguments in onPause and to saved state in onSaveInstanceState.
	 */
	private ArrayList<Rank> ranks = new ArrayList<>();

	public static RankDialogFragment newInstance(final String title,
			Business business) {
		RankDialogFragment frag = new RankDialogFragment();

		Bundle args = new Bundle();
		args.putString("FRAGMENT_TAG", title);
		args.putParcelable("BUSINESS", business);
		frag.setArguments(args);

		return frag;
	}

	private void setupRecyclerView(View view) {

		// layout manager
		LinearLayoutManager manager = new LinearLayoutManager(getActivity());

		// recycler adapter
		RankAdapter adapter = new RankAdapter(ranks);
		adapter.setListener(new RankSelectionListener(this));

		manager.setOrientation(LinearLayoutManager.VERTICAL);
		manager.scrollToPosition(0);

		// find recycler view
		recyclerView = (CustomRecyclerView) view
				.findViewById(R.id.recycler_view);
		recyclerView.setLayoutManager(manager);

		recyclerView.setAdapter(adapter);

		// floating action button
		FloatingActionButton fab = ((BusinessActivity) getActivity()).getFab();

		// endless scroll listener
		recyclerView.addOnScrollListener(new RankScrollListener( this, manager, fab));
	}

	/* functions */

	private void refreshAdapter() {
		// Called from onActivityCreated, which runs after onCreateView has set recyclerView.
		RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
		((RankAdapter) adapter).hideLoading();
	}

	/* custom */

	public void onObservationReceived(Identifiable model) {
		switch (model.getID()) {
		case 0:

			// get response
			RanksResponse response = (RanksResponse) model;

			// add ranks
			addRanks(response.getRanks(), response.getStats());

			break;
		}
	}

	/**
	 * Unlike BusinessPhotosFragment.addPhotos, the response's stats always replace pageStats. The
	 * received count then becomes the total ranks held, which is the next offset
	 * RankScrollListener uses.
	 */
	public void addRanks(List<Rank> ranks, PageStats loadedItems) {
		// add ranks
		this.ranks.addAll(ranks);

		// get page stats
		pageStats = loadedItems;

		// set new page stats
		pageStats.setDataReceived(this.ranks.size());

		// no need to refresh the fragment
		((RankAdapter) recyclerView.getAdapter()).hideLoading();

		// tell the activity to hide the loading bar behind the paginationbar
        ( ( BusinessActivity ) getActivity() ).setLoadingState( false );
	}

	/* api */

	public void loadRanks(int offset) {

		// params
		HashMap<String, String> params = new HashMap<>();

		// Each request names the business, sets photo to 1 and gives the offset; the first load
		// uses 0.
		params.put("business", business.getId());
		params.put("photo", "1");
		params.put("offset", offset + "");

		subscription = UserApi.queryRanks( params )
				.flatMap(new RanksResponseMapper( this ))
				.subscribeOn(Schedulers.io())
				.timeout(12, TimeUnit.SECONDS)
				.observeOn(AndroidSchedulers.mainThread()).subscribe(this);
	}

	/* stack */

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (savedInstanceState != null) {
			// just reset all of the adapter views
			refreshAdapter();
		} else {
			// Without saved state, ranks that onPause left in the arguments are reused instead of
			// requesting page 0 again.
			if (getArguments().containsKey("RANKS")) {
				ranks = getArguments().getParcelableArrayList("RANKS");
				refreshAdapter();
			} else {
				loadRanks(0);
			}
		}

		clearViewDeconstructed();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The business always comes from the arguments, even on recreation, because newInstance
		// stores it there and loadRanks needs its ID.
		business = getArguments().getParcelable("BUSINESS");

		if (savedInstanceState != null) {
			ranks = savedInstanceState.getParcelableArrayList("RANKS");
		}
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreateDialog(savedInstanceState);

		// main prefs
		SharedPreferences prefs = getActivity().getSharedPreferences("PREFS",
				Context.MODE_PRIVATE);

		// These fall back to 720 by 1280 at 320 dpi when the preferences hold no values.
		int screenWidth = prefs.getInt("SCREEN_WIDTH", 720);
		int screenHeight = prefs.getInt("SCREEN_HEIGHT", 1280);
		int screenDPI = prefs.getInt("SCREEN_DPI", 320);

		// dialog
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// window
		Window window = dialog.getWindow();
		// The dialog is as wide as the stored screen width and as tall as its content.
		window.setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

		WindowManager.LayoutParams params = window.getAttributes();
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		// place the popup just under the action bar
		int yOffset = -(screenHeight / 2 - 56);
		// screenDPI / 160 is integer division, so 320 gives 2 and 240 gives 1. With the defaults,
		// yOffset is -(640 - 56) = -584 and y becomes -1168.
		params.y = (screenDPI / 160) * yOffset;

        // remove dim
        params.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;

		// The changed attributes, including the cleared FLAG_DIM_BEHIND, take effect only once
		// they are set back on the window.
		window.setAttributes(params);

		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// inflate view
		View view = inflater.inflate(
				R.layout.wrapped_recyclerview_base_top_margin, container, false);

		// set up recycler view
		setupRecyclerView(view);

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/* listeners */

	@Override
	public void onNext(Object o) {
		onObservationReceived((Identifiable) o);
	}

	@Override
	public void onPause() {
		// Saving the list to the arguments lets onActivityCreated reuse it when the view is
		// rebuilt without saved state.
		getArguments().putParcelableArrayList("RANKS", ranks);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		Dialog dialog = getDialog();
		// Reapplies the same width and vertical position as onCreateDialog each time the dialog
		// resumes; the dim flag is not touched here.
		if (dialog != null) {

			// main prefs
			SharedPreferences prefs = getActivity().getSharedPreferences(
					"PREFS", Context.MODE_PRIVATE);

			int screenWidth = prefs.getInt("SCREEN_WIDTH", 720);
			int screenHeight = prefs.getInt("SCREEN_HEIGHT", 1280);
			int screenDPI = prefs.getInt("SCREEN_DPI", 320);

			/**
			 * Set the new dialog properties
			 */
			Window window = dialog.getWindow();
			window.setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

			WindowManager.LayoutParams params = window.getAttributes();
			window.setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

			// place the popup just under the action bar
			int yOffset = -(screenHeight / 2 - 56);
			params.y = (screenDPI / 160) * yOffset;

			window.setAttributes(params);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// onCreate reads this back under the same key.
		outState.putParcelableArrayList("RANKS", ranks);
		super.onSaveInstanceState(outState);
	}
}
