/*
 * Shows a three-column grid of photos for either a business or a rank, loaded page by page from
 * UserApi. A response goes through BusinessPhotosMapper or RankPhotosMapper and comes back on the
 * main thread in onNext. onObservationReceived then passes its photos to addPhotos, which appends
 * them to the shared photos list and updates pageStats. BusinessPhotosScrollListener reads
 * pageStats to request the next page as the user scrolls. The photo list, the business or rank,
 * and both flags survive recreation through onSaveInstanceState and onCreate.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.adapters.PhotoGridAdapter;
import com.selnevan.mobile.corecomponents.customcomponents.CustomRecyclerView;
import com.selnevan.mobile.corecomponents.customcomponents.FloatingActionButton;
import com.selnevan.mobile.corecomponents.fragments.BaseRecyclerAdapter;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.Rank;
import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.corecomponents.model.photo.Photo;
import com.selnevan.mobile.corecomponents.model.response.PageStats;
import com.selnevan.mobile.corecomponents.model.response.PhotosResponse;
import com.selnevan.mobile.myfab5.activities.BusinessActivity;
import com.selnevan.mobile.myfab5.base.CategoryPreferencesFragment;
import com.selnevan.mobile.myfab5.services.UserApi;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BusinessPhotosFragment extends CategoryPreferencesFragment {

	public static final String TAG = BusinessPhotosFragment.class
			.getSimpleName();

	private RecyclerView recyclerView;

	private Business business;

	private Rank rank;

	/**
	 * Taken from the GENERIC_FLAG argument or from saved state. It picks the layout in
	 * onCreateView, and while it is false the scroll listener hides and shows the activity's
	 * floating button.
	 */
	boolean useTopMargin = true;

	/**
	 * True only when onCreate found a RANK argument and no BUSINESS argument; it decides whether
	 * loadRankPhotos or loadBusinessPhotos fetches pages.
	 */
	boolean isRank = false;

	/**
	 * The adapter is built over this same list, so addPhotos appends here rather than handing
	 * photos to the adapter.
	 */
	private ArrayList<Photo> photos = new ArrayList<>();

	/**
	 * Stores the rank under RANK with no BUSINESS key, which makes onCreate set isRank to true.
	 */
	public static BusinessPhotosFragment newInstance(final String title,
			Rank rank, boolean useTopMargin) {
		BusinessPhotosFragment frag = new BusinessPhotosFragment();

		Bundle args = new Bundle();
		args.putString("FRAGMENT_TAG", title);
		args.putBoolean("GENERIC_FLAG", useTopMargin);
		args.putParcelable("RANK", rank);
		frag.setArguments(args);

		return frag;
	}

	public static BusinessPhotosFragment newInstance(final String title,
			Business business, boolean useTopMargin) {
		BusinessPhotosFragment frag = new BusinessPhotosFragment();

		Bundle args = new Bundle();
		args.putString("FRAGMENT_TAG", title);
		args.putBoolean("GENERIC_FLAG", useTopMargin);
		args.putParcelable("BUSINESS", business);
		frag.setArguments(args);

		return frag;
	}

	/**
	 * Builds a new adapter over the existing photos list each time the view is created, so photos
	 * loaded before the view was destroyed appear again without a new request.
	 */
	private void setupRecyclerView(View view) {

		// main recyclerview
		recyclerView = (CustomRecyclerView) view
				.findViewById(R.id.recycler_view);

		// set margin
		((RelativeLayout.LayoutParams) recyclerView.getLayoutParams())
				.setMargins(getResources().getDimensionPixelSize(
						R.dimen.eigth_margin), 0, 0, 0);

		// adapter
		PhotoGridAdapter adapter = new PhotoGridAdapter(photos);

		// photo click listener
		adapter.setListener(new PhotoClickListener2(this));

		// layout manager
		GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);

		// photo span size lookup
		manager.setSpanSizeLookup(new PhotoSpanSizeLookup2(this, adapter));

		// set adapter and layout manager
		recyclerView.setAdapter(adapter);
		// This GridLayoutManager is also handed to BusinessPhotosScrollListener below, which
		// accepts it as a LinearLayoutManager because GridLayoutManager extends that class.
		recyclerView.setLayoutManager(manager);

		// divider
		recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(
				getActivity()).color(
				ContextCompat.getColor(getContext(), R.color.off_white))
				.sizeResId(R.dimen.eigth_margin).build());

		// divider
		recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(
				getActivity()).color(
				ContextCompat.getColor(getContext(), R.color.off_white))
				.sizeResId(R.dimen.eigth_margin).build());

		// floating action button
		FloatingActionButton fab = ((BusinessActivity) getActivity()).getFab();

		// endless scroll listener
		recyclerView.addOnScrollListener(new BusinessPhotosScrollListener( this, manager, fab));
	}

	/* functions */

	private void refreshAdapter() {
		// addPhotos and onError can run after onDestroyView has cleared recyclerView, because
		// responses arrive asynchronously; in that case nothing is touched.
		if (recyclerView != null) {
			RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
			((BaseRecyclerAdapter) adapter).hideLoading();
		}
	}

	/* custom */

	@Override
	public void onObservationReceived(Identifiable model) {
		// Both photo mappers pass 2 to ModelHelper.justResponse, which matches this case; any
		// other ID is ignored.
		switch (model.getID()) {
		case 2:

			// get response
			PhotosResponse response = (PhotosResponse) model;

			// get photos
			if (response.getPhotos() != null) {

				// A response with null photos is dropped entirely, so neither pageStats nor the
				// loading row changes.
				addPhotos(response.getPhotos(), response.getStats());
			}

			break;
		}
	}

	public void addPhotos(List<Photo> photos, PageStats stats) {

		// add photos
		this.photos.addAll(photos);

		// get page stats
		if (stats != null) {
			// A null stats keeps the previous pageStats. Either way the received count below
			// becomes the total photos held: 18 held plus 18 new gives 36, which is the offset of
			// the next page.
			this.pageStats = stats;
		}

		// set new page stats
		pageStats.setDataReceived(this.photos.size());

		// no need to refresh the fragment
		refreshAdapter();

		// tell the activity to hide the loading bar behind the paginationbar
        ( ( BusinessActivity ) getActivity() ).setLoadingState( false );
	}

	/* api */

	public void loadBusinessPhotos(int offset) {

		// params
		HashMap<String, String> params = new HashMap<>();

		// put offset
		params.put("offset", offset + "");

		// subscription
		subscription = UserApi.getBusinessPhotos( business.getId(), params )
				.flatMap(new BusinessPhotosMapper( this ))
				.subscribeOn(Schedulers.io())
				.timeout(12, TimeUnit.SECONDS)
				.observeOn(AndroidSchedulers.mainThread()).subscribe(this);
	}

	/**
	 * Asks for 18 photos per page starting at offset, whereas loadBusinessPhotos sends only the
	 * offset.
	 */
	public void loadRankPhotos(int offset) {

		// params
		HashMap<String, String> params = new HashMap<>();

		// put offset
		params.put("limit", "18");
		params.put("offset", offset + "");

		// subscription
		subscription = UserApi.getRankPhotos( rank.getId(), params )
				.flatMap(new RankPhotosMapper( this ))
				.subscribeOn(Schedulers.io())
				.timeout(12, TimeUnit.SECONDS)
				.observeOn(AndroidSchedulers.mainThread()).subscribe(this);
	}

	/* stack */

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// With saved state or a VIEW_DESTROYED argument, the photos already held are shown and no
		// request is made. Otherwise the first page, at offset 0, is requested for the rank or the
		// business.
		if (savedInstanceState != null) {
			// just reset all of the adapter views
			refreshAdapter();
		} else {
			if (getArguments().containsKey("VIEW_DESTROYED")) {
				// view was destroyed before, just refresh
				refreshAdapter();
			} else {
				if (isRank) {
					loadRankPhotos(0);
				} else {
					loadBusinessPhotos(0);
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {

			// common
			useTopMargin = savedInstanceState.getBoolean("GENERIC_FLAG");
			// GENERIC_FLAG_2 carries isRank; the keys read here match the ones onSaveInstanceState
			// writes.
			isRank = savedInstanceState.getBoolean("GENERIC_FLAG_2");

			// content
			photos = savedInstanceState
					.getParcelableArrayList("PHOTOS");
			business = savedInstanceState.getParcelable("BUSINESS");
			rank = savedInstanceState.getParcelable("RANK");
		} else {
			// common
			useTopMargin = getArguments().getBoolean("GENERIC_FLAG", true);

			// content
			if (getArguments().containsKey("BUSINESS")) {
				// BUSINESS is checked first, so if both keys were present the fragment would load
				// business photos.
				business = getArguments().getParcelable("BUSINESS");
				isRank = false;
			} else if (getArguments().containsKey("RANK")) {
				rank = getArguments().getParcelable("RANK");
				isRank = true;
			}
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// inflate view
		View view;
		if (useTopMargin) {
			view = inflater.inflate(
					R.layout.wrapped_recyclerview_base_top_margin_colored_bg,
					container, false);
		} else {
			view = inflater.inflate(R.layout.wrapped_recyclerview_base,
					container, false);
		}

		// set up recycler view
		setupRecyclerView(view);

		return view;
	}

	@Override
	public void onDestroyView() {

		// Returns the adapter to its loading state, clears the layout manager's views and detaches
		// the adapter before dropping the reference. Responses that arrive later then reach only
		// the photos list.
		BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) recyclerView
				.getAdapter();

		adapter.showLoading();

		recyclerView.getLayoutManager().removeAllViews();
		recyclerView.setAdapter(null);
		recyclerView = null;

		super.onDestroyView();
	}

	/* listeners */

	@Override
	public void onCompleted() {
	}

	/**
	 * Errors, including the 12 second timeout, hide the loading row and the loading bar, as
	 * addPhotos does.
	 */
	@Override
	public void onError(Throwable e) {
		refreshAdapter();
		( ( BusinessActivity ) getActivity() ).setLoadingState( false );
	}

	@Override
	public void onNext(Object o) {
		// Each emitted item is the Identifiable produced by a mapper; routing by ID happens in
		// onObservationReceived.
		onObservationReceived((Identifiable) o);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		// common
		outState.putBoolean("GENERIC_FLAG", useTopMargin);
		// Uses GENERIC_FLAG_2 for isRank because GENERIC_FLAG already holds useTopMargin.
		outState.putBoolean("GENERIC_FLAG_2", isRank);

		// content
		outState.putParcelable("BUSINESS",
				business);
		outState.putParcelable("RANK", rank);
		outState.putParcelableArrayList("PHOTOS", photos);

		super.onSaveInstanceState(outState);
	}
}
