/*
 * Shows one business and the user's ranked category selections for it in a swipeable list, and
 * makes the related API calls. The fetch, delete, photo upload and ranking post each build an
 * RxJava chain that runs on the io scheduler with a 12-second timeout, is observed on the main
 * thread and is subscribed to this fragment. Each chain's mapper passes a fixed id from 0 to 3
 * with the response, and onNext hands the result to onObservationReceived, which switches on
 * getID(). Each new call overwrites subscription, which is unsubscribed in onDestroyView and
 * onDetach. The selections and purgatory lists are carried through saved state and through the
 * arguments when the view is destroyed.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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
import com.selnevan.mobile.corecomponents.customcomponents.FloatingActionButton;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.interfaces.SelectionUploader;
import com.selnevan.mobile.corecomponents.model.Selection;
import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.corecomponents.model.photo.Photo;
import com.selnevan.mobile.corecomponents.model.response.BaseResponse;
import com.selnevan.mobile.corecomponents.model.response.MentionBusinessResponse;
import com.selnevan.mobile.corecomponents.model.response.Meta;
import com.selnevan.mobile.corecomponents.model.response.PhotoUploadResponse;
import com.selnevan.mobile.corecomponents.model.response.SelectionResponse;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;
import com.selnevan.mobile.myfab5.activities.RankingActivity;
import com.selnevan.mobile.myfab5.adapters.RankingCategoryPickAdapter;
import com.selnevan.mobile.myfab5.base.HiddenCategoriesFragment;
import com.selnevan.mobile.myfab5.dialogs.RankingSelectionEditDialog;
import com.selnevan.mobile.myfab5.services.UserApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit.client.Response;
import retrofit.mime.TypedFile;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RankingCategoryPickFragment extends HiddenCategoriesFragment
	implements SelectionUploader {
	
	/**
	 * 1 lets deleteSelection send the delayed delete request and 0 blocks it. It is static, so one
	 * value is shared by every instance of this fragment, and a second swipe overwrites the state
	 * of the first.
	 */
	static volatile int deletionState = 1; //controls category deletion callbacks
	public static final String TAG = RankingCategoryPickFragment.class.getSimpleName();
	/**
	 * Static, read from GENERIC_FLAG in onCreate; when true, onCreateOptionsMenu inflates this
	 * screen's menu.
	 */
	private static boolean genericFlag;
	CustomRecyclerView recyclerView;
	private CollapsingToolbarLayout collapsingToolbar;
	private Business business;
	private User user;
	private TextView emptyView, businessNameView, locationView;
	/**
	 * Selections in list order; given to the adapter in bindViews and changed by showSelections,
	 * addSelection, swipe-delete and undo, each followed by an adapter notification or refresh.
	 */
	ArrayList<Selection> selections = new ArrayList<>();
	/**
	 * SwipeActionListener adds each swiped selection here before removing it from selections; this
	 * fragment only saves and restores it.
	 */
	ArrayList<Selection> purgatory = new ArrayList<>();
	FloatingActionButton fab;
	
	/**
	 * The arguments keys set here are the ones onCreate reads back when there is no saved state.
	 */
	public static RankingCategoryPickFragment newInstance(String title, boolean isGeneric, Business business, User user) {
		RankingCategoryPickFragment instance = new RankingCategoryPickFragment();
		Bundle b = new Bundle();
		b.putString("FRAGMENT_TAG", title);
		b.putBoolean("GENERIC_FLAG", isGeneric);
		b.putParcelable("BUSINESS", business);
		b.putParcelable("USER", user);
		instance.setArguments(b);
		return instance;
	}
	
	/**
	 * Requires the fragment to be attached to a RankingActivity, because the fab comes from a cast
	 * of getActivity(). The swipe manager wraps the real adapter, so later code reaches it through
	 * BaseWrapperAdapter.getWrappedAdapter(); the touch guard and swipe manager are attached only
	 * after the wrapped adapter is set.
	 */
	private void bindViews(View v) {
		emptyView = (TextView) v.findViewById(R.id.text);
		businessNameView = (TextView) v.findViewById(R.id.business_name);
		locationView = (TextView) v.findViewById(R.id.location);
		collapsingToolbar = (CollapsingToolbarLayout) v.findViewById(R.id.collapsing_toolbar);
		emptyView.setText(getString(R.string.no_categories_user));
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mLayoutManager.scrollToPosition(0);
		recyclerView = (CustomRecyclerView) v.findViewById(R.id.recycler_view);
		final RecyclerViewTouchActionGuardManager mRecyclerViewTouchActionGuardManager;
		final RecyclerViewSwipeManager mRecyclerViewSwipeManager;
		RecyclerView.Adapter mWrappedAdapter;
		RankingCategoryPickAdapter
			mAdapter = new RankingCategoryPickAdapter(getActivity(), selections);
		mRecyclerViewTouchActionGuardManager = new RecyclerViewTouchActionGuardManager();
		mRecyclerViewTouchActionGuardManager.setInterceptVerticalScrollingWhileAnimationRunning(true);
		mRecyclerViewTouchActionGuardManager.setEnabled(true);
		mRecyclerViewSwipeManager = new RecyclerViewSwipeManager();
		SwipeActionListener mRankingActionListener = new SwipeActionListener(this);
		mAdapter.setCallbacks(mRankingActionListener);
		mWrappedAdapter = mRecyclerViewSwipeManager.createWrappedAdapter(mAdapter);
		final SwipeDismissItemAnimator animator = new SwipeDismissItemAnimator();
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.setAdapter(mWrappedAdapter);  // requires *wrapped* adapter
		recyclerView.setItemAnimator(animator);
		mRecyclerViewTouchActionGuardManager.attachRecyclerView(recyclerView);
		mRecyclerViewSwipeManager.attachRecyclerView(recyclerView);
		// ScrollVisibilityListener2 reads fab on every scroll, so fab must be set before that
		// listener is added.
		fab = ((RankingActivity) getActivity()).getFab();
		recyclerView.addOnScrollListener(new ScrollVisibilityListener2(this));
	}
	
	/**
	 * Called on the main thread about four seconds after a swipe; the result comes back as id 1,
	 * and this chain has no retry, unlike the fetch.
	 */
	void deleteSelection(String id) {
		if (deletionState == 1) {
			subscription = UserApi.deleteSelection(id)
				.flatMap(new FetchResponseMapper(this))
				.subscribeOn(Schedulers.io())
				.timeout(12, TimeUnit.SECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this);
		}
	}
	
	private void refreshAdapter() {
		final BaseWrapperAdapter wrapperAdapter = ((BaseWrapperAdapter) recyclerView.getAdapter());
		RankingCategoryPickAdapter rankingCategoryEditAdapter = ((RankingCategoryPickAdapter)
			wrapperAdapter.getWrappedAdapter());
		rankingCategoryEditAdapter.hideLoading();
	}
	
	/**
	 * Matches the list item by the selection's hashCode. A null photo is set before an upload,
	 * before a ranking post with a nonzero hash, and when the post returns; only case 2 sets a
	 * real photo.
	 */
	public void updatePhoto(int hashCode, Photo photo) {
		final BaseWrapperAdapter wrapperAdapter = ((BaseWrapperAdapter) recyclerView.getAdapter());
		RankingCategoryPickAdapter rankingCategoryEditAdapter = ((RankingCategoryPickAdapter)
			wrapperAdapter.getWrappedAdapter());
		rankingCategoryEditAdapter.setPhotoForSelection(hashCode, photo);
	}
	
	/**
	 * dispatches the responses of the various api calls by their id
	 * @param response (@Identifiable) object returned from various calls
	 */
	@Override
	public void onObservationReceived(Identifiable response) {
		// The ids come from the mappers: 0 for the fetch, 1 for a delete, 2 for a photo upload and
		// 3 for a ranking post.
		switch (response.getID()) {
		    //the selections fetched for this user and business
			case 0:
				SelectionResponse locationResponse = ((SelectionResponse) response);
				showBusiness(business);
				// Both branches pass a new list, and showSelections appends it to the current
				// selections rather than replacing them.
				if (locationResponse.getSelections().size() > 0) {
					showSelections(new ArrayList<>(locationResponse.getSelections()));
				} else {
					showSelections(new ArrayList<Selection>());
				}
				break;
			case 1:
				//response to a selection delete request
				BaseResponse r = (BaseResponse) response;
				// The first metadata entry is cast to a Retrofit Response; code 200 shows the
				// success toast, and any other code shows the generic error toast.
				if (Meta.getResponseCode((Response) r.getMetaData().get(0)) == 200) {
					Toast.makeText(getActivity(), R.string.delete_success, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				PhotoUploadResponse photoUploadResponse = (PhotoUploadResponse) response;
				Selection selection = photoUploadResponse.getEditedSelection();
				// The ranking is posted again with the new photo id and hashCode 0, so
				// submitRanking skips its own updatePhoto call.
				submitRanking(selection.getBusiness().getId(),
					selection.getCategory().getName(),
					selection.getBusiness().getGeo().getLocation()
						.getId(), selection.getComment().getText(),
					photoUploadResponse.getPhoto().getId(), 0);
				// The uploaded photo is then set on the list item whose hashCode matches the
				// edited selection.
				updatePhoto(photoUploadResponse.getEditedSelection().hashCode(), photoUploadResponse.getPhoto());
				break;
			case 3:
				updatePhoto(((MentionBusinessResponse) response).getSelectionHashCode(), null);
				Toast.makeText(getActivity(), R.string.update_successful, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
		}
	}
	
	/**
	 * Duplicates are found by equal category name only. For example, with a selection for a
	 * category already listed, it shows the duplicate toast and changes nothing. A new selection
	 * is appended, the adapter is notified, the empty text is hidden and RankingActivity gets it
	 * through onSelectionClicked.
	 */
	public void addSelection(Selection selection) {
		boolean duplicate = false;
		for (Selection s : selections) {
			if (s.getCategory().getName().equals(selection.getCategory().getName())) {
				duplicate = true;
				break;
			}
		}
		if (!duplicate) {
			selections.add(selection);
			((RankingCategoryPickAdapter) ((BaseWrapperAdapter) recyclerView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
			emptyView.setVisibility(View.GONE);
			Selection selectionFromList = selections.get(selections.size() - 1); //the selection just added
			((RankingActivity) getActivity()).onSelectionClicked(selectionFromList);
		} else {
			Toast.makeText(getActivity(), R.string.duplicate_item, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * With a null business the name and location views are left as they are, but the list is still
	 * shown. For class MF5Franchise the location view is made INVISIBLE, so it keeps its space;
	 * other businesses show the formatted address.
	 */
	public void showBusiness(Business business) {
		this.business = business;
		if (business != null) {
			if (!business.get_class().equals("MF5Franchise")) {
				businessNameView.setText(business.getName() + "");
				locationView.setText(business.getFormattedAddress());
			} else {
				businessNameView.setText(business.getName() + "");
				locationView.setVisibility(View.INVISIBLE);
			}
		}
		recyclerView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * posts a ranking through {@link UserApi#mentionBusiness}; the server response comes back
	 * wrapped in a MentionBusinessResponse
	 *
	 * @param businessID   the id of the business
	 * @param categoryTag  the category
	 * @param locationID   the business location
	 * @param comment      the comment
	 * @param photoID      the id of an uploaded photo
	 * @param hashCode     the hashCode of the local selection, 0 for none
	 */
	@Override
	public void submitRanking(String businessID, String categoryTag, String locationID,
		String comment, String photoID, int hashCode) {
		// The list is touched only for a real hash code; 0 stands for no local selection.
		if (hashCode != 0) {
			updatePhoto(hashCode, null);
		}
		// The hash code goes with the request into MentionResponseMapper and comes back in case 3.
		subscription = UserApi.mentionBusiness(businessID,
			categoryTag,
			locationID,
			comment,
			photoID)
			.flatMap(new MentionResponseMapper(this, hashCode))
			.subscribeOn(Schedulers.io())
			.timeout(12, TimeUnit.SECONDS)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(this);
	}
	
	/**
	 * @param photoFile typedFile to be uploaded
	 * @param selection the selection that accepts the resulting uploaded photo
	 */
	@Override
	public void uploadPhoto(String businessId, TypedFile photoFile, Selection selection) {
		// The item is given a null photo before the upload starts; case 2 later sets the uploaded
		// photo on it.
		updatePhoto(selection.hashCode(), null);
		subscription = UserApi.uploadPhoto(businessId,
			null,
			null,
			null,
			photoFile)
			.flatMap(new PhotoUploadMapper(this, selection))
			.subscribeOn(Schedulers.io())
			.timeout(12, TimeUnit.SECONDS)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(this);
	}
	
	/**
	 * Only this call retries: retry(3) resubscribes up to three more times on error, so there are
	 * up to four attempts. The timeout comes after retry, so the 12 seconds cover all attempts
	 * together.
	 */
	public void fetchSelectionsFor(HashMap<String, String> map) {
		subscription = UserApi.getSelections((Map<String, String>) map)
			.flatMap(new SelectionResponseMapper2(this))
			.subscribeOn(Schedulers.io())
			.retry(3)
			.timeout(12, TimeUnit.SECONDS)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(this);
	}

	/**
	 * Appends, then chooses the empty text from the total size: appending 0 items to an empty list
	 * shows it, while 2 items hide it. recyclerView must still be set when this runs.
	 */
	public void showSelections(List<Selection> selections) {
		recyclerView.setVisibility(View.VISIBLE);
		this.selections.addAll(selections);
		if (this.selections.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText(R.string.no_categories_user);
		} else {
			emptyView.setVisibility(View.GONE);
		}
		refreshAdapter();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_ranking_category_pick, container, false);
		bindViews(v);
		return v;
	}

	/**
	 * Takes one of three paths. With saved state, the data restored in onCreate is shown. If the
	 * arguments hold VIEW_DESTROYED, the lists that onDestroyView stored there are used. Otherwise
	 * a new fetch is made.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((RankingActivity) getActivity()).getToolbar().setTitle("");
		((RankingActivity) getActivity()).getToolbar().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
		collapsingToolbar.setCollapsedTitleTextColor(ContextCompat.getColor(getContext(), R.color.white));
		collapsingToolbar.setExpandedTitleColor(ContextCompat.getColor(getContext(), R.color.transparent));
		collapsingToolbar.setTitle(getString(R.string.rank));
		// onCreate has already restored business and the lists from the bundle, so only the views
		// are refreshed here.
		if (savedInstanceState != null) {
			showBusiness(business);
			refreshAdapter();
		} else {
			if (getArguments().containsKey("VIEW_DESTROYED")) {
				this.business = getArguments().getParcelable("BUSINESS");
				this.selections = getArguments().getParcelableArrayList("SELECTIONS");
				this.purgatory = getArguments().getParcelableArrayList("PURGATORY_LIST");
				showBusiness(business);
				refreshAdapter();
			} else {
				// A fresh start needs both user and business from the arguments; their ids form
				// the query map, and the answer comes back as id 0.
				HashMap<String, String> m = new HashMap<>();
				m.put("user", user.getId());
				m.put("business", business.getId());
				fetchSelectionsFor(m);
			}
		}
		notifyActivity();
	}
	
	/**
	 * Results go to the dialog found under EDIT_TAG in the child fragment manager; when no such
	 * dialog exists they are dropped.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		RankingSelectionEditDialog frag = (RankingSelectionEditDialog) getChildFragmentManager().findFragmentByTag("EDIT_TAG");
		if (frag != null) {
			frag.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onCompleted() {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		genericFlag = getArguments().getBoolean("GENERIC_FLAG");
		// Saved state comes before the arguments; without it, selections and purgatory keep their
		// initial empty lists.
		if (savedInstanceState != null) {
			this.selections = savedInstanceState.getParcelableArrayList("SELECTIONS");
			this.business = savedInstanceState.getParcelable("BUSINESS");
			this.user = savedInstanceState.getParcelable("USER");
			this.purgatory = savedInstanceState.getParcelableArrayList("PURGATORY_LIST");
		} else {
			this.business = getArguments().getParcelable("BUSINESS");
			this.user = getArguments().getParcelable("USER");
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if (genericFlag) {
			inflater.inflate(R.menu.menu_fragment_ranking_category_pick, menu);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Puts the adapter into its loading state, stores both lists in the arguments, and stops the
	 * running call so that no result reaches a missing view. It then detaches the adapter and
	 * clears recyclerView, which DeleteTimerRunnable checks for null before posting.
	 */
	@Override
	public void onDestroyView() {
		if (recyclerView != null) {
			final BaseWrapperAdapter wrapperAdapter = (BaseWrapperAdapter) recyclerView.getAdapter();
			RankingCategoryPickAdapter rankingCategoryEditAdapter = (RankingCategoryPickAdapter)
				wrapperAdapter.getWrappedAdapter();
			rankingCategoryEditAdapter.showLoading();
			// The lists go into the arguments, which onActivityCreated reads after VIEW_DESTROYED.
			getArguments().putParcelableArrayList("SELECTIONS", selections);
			getArguments().putParcelableArrayList("PURGATORY_LIST", purgatory);
			if (subscription != null)
				subscription.unsubscribe();
			recyclerView.getLayoutManager().removeAllViews();
			recyclerView.setAdapter(null);
			recyclerView = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		if (subscription != null)
			subscription.unsubscribe();
		super.onDetach();
	}

	/**
	 * Any error in the current chain, including the 12-second timeout, prints the stack trace and
	 * shows the network error dialog.
	 */
	@Override
	public void onError(Throwable e) {
		e.printStackTrace();
		showNetworkErrorDialog();
	}

	@Override
	public void onNext(Object o) {
		onObservationReceived((Identifiable) o);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.delete:
				break;
			case R.id.next:
				ArrayList<Selection> completedSelections = new ArrayList<>();
				for (Selection s : selections) {
					completedSelections.add(s);
				}
				// With no selections the user gets a toast instead of moving on. The mentions are
				// already stored, so moving on leaves the screen.
				if (completedSelections.size() > 0) {
					getActivity().onBackPressed();
				} else {
					Toast.makeText(getActivity(), R.string.no_categories_user, Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * Saves the four values that onCreate restores when savedInstanceState is not null.
	 */
	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		outState.putParcelable("BUSINESS", business);
		outState.putParcelable("USER", user);
		outState.putParcelableArrayList("SELECTIONS", selections);
		outState.putParcelableArrayList("PURGATORY_LIST", purgatory);
		super.onSaveInstanceState(outState);
	}
}
