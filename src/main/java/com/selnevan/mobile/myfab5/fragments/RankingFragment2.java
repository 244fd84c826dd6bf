/*
 * Shows one user's ranked places for a category and location as two tabs, a top-five list and an
 * other-places list, whose child SelectionListFragments report back through the listener callbacks
 * implemented here. Each server call is an Rx chain run on the io scheduler, limited to 12
 * seconds, observed on the main thread and subscribed to this fragment, so every result arrives in
 * onNext and is dispatched by its ID in onContentEvent. The tabs hand their lists back through
 * onSelectionsLoaded, and the add, move and delete callbacks then change topSelections and
 * otherSelections and set hasChanges. saveRanking turns both lists into comma-separated business
 * ID strings for publishing. User, category, location, rank ID, rank mode and bucket lists are
 * written in onSaveInstanceState and read back in onCreate.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.BucketListEditListener;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.interfaces.SelectionUploader;
import com.selnevan.mobile.corecomponents.model.Category;
import com.selnevan.mobile.corecomponents.model.Ranking;
import com.selnevan.mobile.corecomponents.model.Selection;
import com.selnevan.mobile.corecomponents.model.bucketlists.BucketList;
import com.selnevan.mobile.corecomponents.model.bucketlists.LocalBucketList;
import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.corecomponents.model.location.Location;
import com.selnevan.mobile.corecomponents.model.photo.Photo;
import com.selnevan.mobile.corecomponents.model.response.BaseResponse;
import com.selnevan.mobile.corecomponents.model.response.BucketListItemResponse;
import com.selnevan.mobile.corecomponents.model.response.LocalBucketListResponse;
import com.selnevan.mobile.corecomponents.model.response.MentionBusinessResponse;
import com.selnevan.mobile.corecomponents.model.response.PhotoUploadResponse;
import com.selnevan.mobile.corecomponents.model.response.ProfileRankingResponse;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;
import com.selnevan.mobile.myfab5.activities.RankingActivity;
import com.selnevan.mobile.myfab5.activities.UserActivity;
import com.selnevan.mobile.myfab5.adapters.RankingBusinessSortListener;
import com.selnevan.mobile.myfab5.base.BaseActivity;
import com.selnevan.mobile.myfab5.base.HiddenCategoriesFragment;
import com.selnevan.mobile.myfab5.dialogs.BucketListDialog;
import com.selnevan.mobile.myfab5.dialogs.RankingSelectionEditDialog;
import com.selnevan.mobile.myfab5.services.UserApi;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import retrofit.client.Response;
import retrofit.mime.TypedFile;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RankingFragment2 extends HiddenCategoriesFragment implements BucketListEditListener, SelectionUploader, RankingBusinessSortListener, BusinessSortParentChildListener
{
	public static final String TAG = RankingFragment2.class.getSimpleName();

	/**
	 * Shown while a delete or a save is running; dismissed in the matching result branch of
	 * onContentEvent or in onError.
	 */
	private ProgressDialog progressDialog;

	private TextView nameText;
	private TextView subText;

	private CircleImageView profileImage;

	/**
	 * genericFlag is stored as the shouldSwipe argument and rankMode as editMode; genericFlag
	 * chooses between the two sort menus and the share menu and, when set, leaves the profile
	 * picture and name unfilled, while rankMode chooses the rank or view menu, shows or hides the
	 * FAB and is passed to the pager adapter.
	 */
	private boolean genericFlag;
	private boolean rankMode;

	private Category category;
	private Location location;

	private CollapsingToolbarLayout collapsingToolbar;

	/**
	 * Stays null until a ranking is loaded or passed in; deleting is refused while it is null.
	 */
	String rankId;

	/**
	 * Static, so every instance of this fragment shares them; they are refreshed from the two list
	 * sizes in updateTabTitles and onSelectionsLoaded.
	 */
	static int top5Count;
	static int otherPlacesCount;

	/**
	 * Business names already present in either list; addSelection refuses a name already in the
	 * set, and onSelectionDeleted removes the name so it can be added again. Matching is by name,
	 * so two businesses with the same name count as duplicates.
	 */
	private HashSet<String> businessNames = new HashSet<>();
	/**
	 * Replaced by the lists the tabs report in onSelectionsLoaded; new selections are appended
	 * here, and both are read when editing and saving.
	 */
	private ArrayList<Selection> topSelections = new ArrayList<>();
	private ArrayList<Selection> otherSelections = new ArrayList<>();

	/**
	 * Set only when restoring from saved state, so onLoadFinished then skips filling the tabs from
	 * the SELECTIONS argument.
	 */
	private boolean selectionsLoaded = false;
	/**
	 * Set by any add, move, delete, reorder or click and never cleared here; Up navigation uses it
	 * to decide whether to go through back handling.
	 */
	private boolean hasChanges = false;

	private TabLayout tabs;
	private ViewPager pager;

	private User user;

	/**
	 * Replaced when a ranking loads, appended by onBucketListSaved, pushed to the activity in
	 * populateRanking, showHeader and onDetach, and kept across recreation.
	 */
	ArrayList<LocalBucketList> localBucketLists = new ArrayList<>();

	/**
	 * Copies the given bundle's mappings so the caller's bundle and this fragment's arguments are
	 * separate objects.
	 */
	public static RankingFragment2 newInstance(Bundle args)
	{
		RankingFragment2 frag = new RankingFragment2();
		frag.setArguments(new Bundle(args));
		return frag;
	}

	/**
	 * The keys written here are the ones onCreate and onActivityCreated read back.
	 */
	public static RankingFragment2 newInstance
		(
			String backStackTag,
			boolean shouldSwipe,
			boolean editMode,
			User user,
			Category category
		)
	{
		RankingFragment2 frag = new RankingFragment2();

		Bundle args = new Bundle();
		args.putString("FRAGMENT_TAG", backStackTag);
		args.putBoolean("GENERIC_FLAG", shouldSwipe);
		args.putBoolean("GENERIC_FLAG_2", editMode);
		args.putParcelable("CATEGORY", category);
		args.putParcelable("USER", user);

		frag.setArguments(args);

		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);

		// genericFlag always comes from the arguments; rankMode may be replaced by the saved value
		// below.
		genericFlag = getArguments().getBoolean("GENERIC_FLAG");
		rankMode = getArguments().getBoolean("GENERIC_FLAG_2");

		if (savedInstanceState != null)
		{
			// A recreated fragment must not refill the tabs from the SELECTIONS argument in
			// onLoadFinished.
			selectionsLoaded = true;

			rankMode = savedInstanceState.getBoolean("GENERIC_FLAG_2");

			rankId = savedInstanceState.getString("RANK");
			user = savedInstanceState.getParcelable("USER");
			category = savedInstanceState.getParcelable("CATEGORY");
			location = savedInstanceState.getParcelable("LOCATION");

			localBucketLists = savedInstanceState.getParcelableArrayList("LOCAL_BUCKET_LISTS");
		}

		else
		{
			// First creation. The RankingActivity casts here and throughout require the host
			// activity to be a RankingActivity.
			user = getArguments().getParcelable("USER");
			category = getArguments().getParcelable("CATEGORY");

			/* location comes from the hosting activity */
			location = ((RankingActivity) getActivity()).getLocation();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_ranking_business_sort_parent, container, false);

		initViews(view);

		return view;
	}

	public void initViews (final View view)
	{
		// The tab fragments live in the child fragment manager, where getTabFragment later looks
		// them up by tag.
		RankingPagerAdapter pagerAdapter = new RankingPagerAdapter(getChildFragmentManager());

		pager = (ViewPager) view.findViewById(R.id.pager);
		tabs = (TabLayout) view.findViewById(R.id.tabs);
		nameText = (TextView) view.findViewById(R.id.text);
		subText = (TextView) view.findViewById(R.id.sub_text);

		profileImage = (CircleImageView) view.findViewById(R.id.profile_picture);
		collapsingToolbar = (CollapsingToolbarLayout) view.findViewById(R.id.collapsing_toolbar);

		// The listener reads USER from the arguments when clicked, not the user field, so it opens
		// the user passed in even after a load replaces the field.
		profileImage.setOnClickListener(new ProfileClickListener(this));

		pagerAdapter.setFlags(rankMode, genericFlag);
		pager.setAdapter(pagerAdapter);
		tabs.setupWithViewPager(pager);
		tabs.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		((RankingActivity) getActivity()).getToolbar().setTitle("");
		((RankingActivity) getActivity()).getToolbar().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
		collapsingToolbar.setCollapsedTitleTextColor(ContextCompat.getColor(getContext(), R.color.white));
		collapsingToolbar.setExpandedTitleColor(ContextCompat.getColor(getContext(), R.color.transparent));
		collapsingToolbar.setTitle(getString(R.string.rank));

		// Four start paths: restored state or a VIEW_DESTROYED argument only redraw the header
		// from fields already held; a SELECTIONS argument only takes the rank ID, since
		// onLoadFinished fills the tabs from that list; any other start fetches the ranking from
		// the server.
		if (savedInstanceState != null)
			showHeader(category, location);

		else if (getArguments().containsKey("VIEW_DESTROYED"))
			showHeader(category, location);

		else if (getArguments().containsKey("SELECTIONS"))
			rankId = getArguments().getString("RANK");

		else
		{
			// The request carries the category name, the location's unique ID and selections=true;
			// category, location and user must be non-null here.
			HashMap<String, String> params = new HashMap<>();
			params.put("category", category.getName());
			params.put("location", location.getUniqueId());
			params.put("selections", "true");

			loadRanking(user.getId(), params);
		}

		notifyActivity();

		// In rank mode the FAB shows an add icon; otherwise it is hidden.
		if (rankMode)
		{
			((BaseActivity) getActivity()).getFab().setVisibility(View.VISIBLE);
			((BaseActivity) getActivity()).getFab().setImageResource(R.drawable.ic_add_white_24dp);
		}

		else
		{
			((BaseActivity) getActivity()).getFab().b();
			((BaseActivity) getActivity()).getFab().setVisibility(View.GONE);
		}
	}

	/**
	 * selections and deletions are the comma-separated ID strings built in saveRanking; unlike
	 * loadRanking this chain has no retry, so a failure goes straight to onError.
	 */
	public void createRanking(String category, String location, String selections, String deletions)
	{
		subscription = UserApi.publishRanking(category, location, selections, deletions)
			.flatMap(new ProfileResponseMapper(this))
			.subscribeOn(Schedulers.io())
			.timeout(12, TimeUnit.SECONDS)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(this);
	}

	/**
	 * Zips the ranking request with the bucket list request, so one combined result is emitted
	 * only after both succeed. retry(3) resubscribes to the whole zip up to three more times on
	 * error; timeout sits after retry, so a 12-second stall ends in onError and is not retried.
	 */
	public void loadRanking (String userID, HashMap<String , String> map)
	{
	    /* Merge BucketList result. */
		subscription = Observable.zip(UserApi.getProfileRankings
			(
				userID, map), UserApi.getLocalBucketLists(), new ProfileRankingZipper(this)
			)
			.subscribeOn(Schedulers.io())
			.retry(3)
			.timeout(12, TimeUnit.SECONDS)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(this);
	}

	void deleteRanking(String rankID)
	{
		// Non-cancelable dialog that the ranking-deleted branch or onError dismisses.
		progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.deleting_ranking), true);

		subscription = UserApi.deleteRanking(rankID)
			.flatMap(new RemoteResponseMapper(this))
			.subscribeOn(Schedulers.io())
			.timeout(12, TimeUnit.SECONDS)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(this);
	}

	@Override
	public void onError(Throwable e)
	{
		// Shared error handler for every request this fragment subscribes to: the progress dialog
		// is closed if open, then the network error dialog is shown.
		e.printStackTrace();

		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();

		showNetworkErrorDialog();
	}

	@Override
	public void onCompleted()
	{
	}

	public void onContentEvent(Identifiable event)
	{
		// Each ID has its own response type, which its branch casts the event to.
		switch (event.getID())
		{
			case 2 : /* profile rankings and bucket lists loaded */

				BaseResponse response = (BaseResponse) event;

				// The metadata list must hold the ranking response at index 0 and the bucket list
				// response at index 1.
				ProfileRankingResponse rankingResponse = (ProfileRankingResponse) response.getMetaData().get(0);

				LocalBucketListResponse bucketListResponse = (LocalBucketListResponse) response.getMetaData().get(1);

				// Only the first ranking is used: its ID, user and selections replace the current
				// ones, and bucket lists are adopted only in this case. An empty result still
				// calls populateRanking with no selections so the header is drawn.
				if (rankingResponse.getRankings().size() > 0)
				{
					localBucketLists = bucketListResponse.getLocalBucketLists();

					List<Ranking> rankings = rankingResponse.getRankings();

					rankId = rankings.get(0).getId();

					ArrayList<Selection> selections = new ArrayList<>(rankings.get(0).getSelections());
					user = rankings.get(0).getUser();

					populateRanking(selections, category, location);
				}

				else
				    populateRanking(new ArrayList<Selection>(), category, location);

				break;

			case 4 : /* ranking saved */
			{
				if (progressDialog != null)
					progressDialog.dismiss();

				try
				{
					// The raw body is read as JSON; numRankings must be an Integer or the cast
					// throws, and any failure here is only logged, so the count text is not shown.
					Response result = (Response) ((BaseResponse) event).getMetaData().get(0);

					InputStream is = result.getBody().in();

					String json = ModelHelper.readStream(is);

					JSONObject jsonObject = new JSONObject(json);
					int count = (Integer) jsonObject.get("numRankings");

					StringBuilder text = new StringBuilder().append(getString(R.string.you_have)).append(" ").append(count)
						.append(" ").append(getString(R.string.rankings));

					((RankingActivity) getActivity()).showPandaText(text);
				}

				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			break;

			case 7 : /* business mentioned */
			{
				MentionBusinessResponse mentionResponse = (MentionBusinessResponse) event;

				// Passing null clears that selection's photo in whichever tab holds it.
				int selectionHash = mentionResponse.getSelectionHashCode();

				updateSelectionPhoto(selectionHash, null);

				Toast.makeText(getActivity(), R.string.update_successful, Toast.LENGTH_SHORT).show();
			}
			break;

			case 3 : /* bucket list item added */
			{
				BucketListItemResponse bucketListItemResponse = (BucketListItemResponse) event;

				// The dialog opened by onAddToBucketList is found by its tag and closed if still
				// showing.
				BucketListDialog dialog = (BucketListDialog) getChildFragmentManager().findFragmentByTag("MODIFY_BUCKET_LISTS");

				if (dialog != null)
					dialog.dismiss();

				String msg = getString(R.string.added) + " " + bucketListItemResponse.getBucketListItem().getBusiness().getName() + " "
					+ getString(R.string.to) + " " + getString(R.string.bucket_list);

				((SelectionListFragment)getTabFragment(0)).applyState(true, true);
				((SelectionListFragment)getTabFragment(1)).applyState(false, true);

				// The snackbar action gets a BucketList holding only the parent ID.
				String bucketListID = bucketListItemResponse.getParentBucketListID();

				BucketList bucketList = new BucketList();

				bucketList.setId(bucketListID);

				Snackbar.make(((BaseActivity) getActivity()).getCoordinatorLayout(), msg, Snackbar.LENGTH_LONG)
					.setAction(R.string.go_to, new BucketListClick(this, bucketList))
					.show();
			}
			break;

			case 6 : /* selection photo uploaded */
			{
				// After an upload the selection is mentioned with the new photo ID and position 0,
				// so submitRanking skips its own photo clear; the edited selection must hash the
				// same as the one in the lists for the tab to show the photo.
				PhotoUploadResponse photoUploadResponse = (PhotoUploadResponse) event;

				Selection selection = photoUploadResponse.getEditedSelection();

				/* Mention */
				submitRanking
				(
					selection.getBusiness().getId(),
					selection.getCategory().getName(),
					selection.getBusiness().getGeo().getLocation().getId(),
					selection.getComment().getText(),
					photoUploadResponse.getPhoto().getId(),
					0
				);

				/* Photo finished uploading so set image */
				updateSelectionPhoto(photoUploadResponse.getEditedSelection().hashCode(), photoUploadResponse.getPhoto());
			}
			break;

			case 5 : /* ranking deleted */
				// Closes the dialog opened by deleteRanking before leaving the screen.
				if (progressDialog != null)
					progressDialog.dismiss();

				Toast.makeText(getActivity(), R.string.delete_success, Toast.LENGTH_SHORT).show();

				((RankingActivity) getActivity()).popHomeOrFinish();
			break;
		}
	}

	public void updateSelectionPhoto(int selectionHash, Photo photo)
	{
		// Searches the top list first and only then the other list, comparing hashCode alone, and
		// forwards the photo (null clears it) to tab 0 or tab 1; if neither list holds a match
		// nothing happens.
		boolean updated = false;
		boolean topList = false;

		/* Search for selection in top list first */
		for (Selection selection : topSelections)
		{
			if (selection.hashCode() == selectionHash)
			{
				updated = true;
				topList = true;

				break;
			}
		}

		/* Only if it was not updated in top list check other list */
		if (!updated)
		{
			for (Selection selection : otherSelections)
			{
				if (selection.hashCode() == selectionHash)
				{
					updated = true;
					break;
				}
			}
		}

		if (updated)
		{
			if (topList)
				((SelectionListFragment)getTabFragment(0)).updatePhoto(selectionHash, photo);

			else
				((SelectionListFragment)getTabFragment(1)).updatePhoto(selectionHash, photo);
		}
	}

	/**
	 * Draws the header, then splits selections by placement: non-zero goes to the top tab, zero to
	 * other places, so placements 1, 2, 0 give two in TOP 5 and one in OTHER PLACES.
	 * updateTabTitles runs before the tabs get the lists, so titles show the counts held so far
	 * until onSelectionsLoaded refreshes them.
	 */
	public void populateRanking(List<Selection> selections, Category category, Location location)
	{
		((BaseActivity) getActivity()).setBucketLists(localBucketLists);

		this.category = category;
		this.location = location;

		if (!genericFlag)
		{
			// Picasso loads the picture asynchronously; the user field must be non-null on this
			// path.
			Picasso.with(getActivity()).load(user.getProfilePicture()).fit().centerCrop().into(profileImage);

			profileImage.setVisibility(View.VISIBLE);

			// With no user name the name line keeps its current text, yet is still made visible
			// below.
			if (user.getUserName() != null)
				nameText.setText(user.getFormattedUserName() + "'s " + getString(R.string.places_for));
		}


		subText.setText(category.getName() + " " + getString(R.string.in) + " " + location.getDesc());

		nameText.setVisibility(View.VISIBLE);
		subText.setVisibility(View.VISIBLE);

		List<Selection> tempList = new ArrayList<>(selections);

		ArrayList<Selection> topList = new ArrayList<>();
		ArrayList<Selection> otherList = new ArrayList<>();

		/* Check placement in Selection item */
		for (Selection selection : tempList)
		{
			if (selection.getPlacement() != 0)
				topList.add(selection);

			else
				otherList.add(selection);
		}

		updateTabTitles();

		((SelectionListFragment) getTabFragment(0)).addSelections(topList, true);
		((SelectionListFragment) getTabFragment(1)).addSelections(otherList, false);

	}

	public void showHeader(Category category, Location location)
	{
		((BaseActivity) getActivity()).setBucketLists(localBucketLists);

		// Same header drawing as populateRanking without passing anything to the tabs; it also
		// makes the tab strip visible and is used on the restore paths of onActivityCreated.
		this.category = category;
		this.location = location;

		if (!genericFlag)
		{
			Picasso.with(getActivity()).load(user.getProfilePicture()).fit().centerCrop().into(profileImage);
			profileImage.setVisibility(View.VISIBLE);

			if (user.getUserName() != null)
				nameText.setText(user.getFormattedUserName() + "'s " + getString(R.string.places_for));
		}

		subText.setText(category.getName() + " " + getString(R.string.in) + " " + location.getDesc());

		nameText.setVisibility(View.VISIBLE);
		subText.setVisibility(View.VISIBLE);
		tabs.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Results go only to the edit dialog shown under EDIT_TAG; if it is not present the result
		// is dropped, and super is not called.
		RankingSelectionEditDialog dialog = (RankingSelectionEditDialog) getChildFragmentManager().findFragmentByTag("EDIT_TAG");

		if (dialog != null)
			dialog.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		// These keys match the ones onCreate reads back when savedInstanceState is non-null.
		outState.putBoolean("GENERIC_FLAG_2", rankMode);
		outState.putString("RANK", rankId);
		outState.putString("CHILD_CALLBACK", "CHILD_CALLBACK");
		outState.putParcelable("USER", user);
		outState.putParcelable("CATEGORY", category);
		outState.putParcelable("LOCATION", location);
		outState.putParcelableArrayList("LOCAL_BUCKET_LISTS", localBucketLists);

		super.onSaveInstanceState(outState);
	}

	@Override
	public void onNext(Object object)
	{
		// Every emission from any subscribed chain must implement Identifiable, or this cast
		// throws.
		onContentEvent((Identifiable) object);
	}

	@Override
	public void onDetach()
	{
		super.onDetach();

		// Each new request overwrites subscription, so only the most recent one is unsubscribed
		// here.
		if (subscription != null)
			subscription.unsubscribe();

		((BaseActivity) getActivity()).setBucketLists(localBucketLists);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem)
	{
		switch (menuItem.getItemId())
		{
			case R.id.delete :

				// Delete needs a loaded ranking ID; the confirmation prompt is posted to the UI
				// thread.
				if (rankId != null)
					runDeleteOnUiThread();

				else
				    Toast.makeText(getActivity(), R.string.no_rank_yet, Toast.LENGTH_SHORT).show();

				break;

			case R.id.edit :
				// Edit copies the current arguments, puts both lists under SELECTIONS top list
				// first when any exist, and sets rank mode and the current rank ID before asking
				// the activity to open a ranking from that bundle.
				ArrayList<Selection> editList = new ArrayList<>();

				editList.addAll(topSelections);
				editList.addAll(otherSelections);

				Bundle bundle = new Bundle(getArguments());

				if (editList.size() > 0)
					bundle.putParcelableArrayList("SELECTIONS", editList);

				bundle.putBoolean("GENERIC_FLAG_2", true);
				bundle.putString("RANK", rankId);

				((RankingActivity) getActivity()).openRankingFromBundle(bundle);

			return true;

			case R.id.share :
				// Link is base URL + user name / location unique ID / category name with spaces
				// turned into hyphens, so a category "Pizza Places" ends the link with
				// "Pizza-Places".
				StringBuilder url = getBaseUrl().append(user.getUserName()).append("/").append(location.getUniqueId()).append("/")
					.append(category.getName().replace(" ","-"));

				shareText(url);

			return true;

			case R.id.next :
				saveRanking();

			return true;

			case android.R.id.home :

				// Up goes through back handling only when there are pending changes; returning
				// false otherwise leaves the item to default handling.
				boolean showDialog = hasPendingChanges();

				if (showDialog)
				{
					getActivity().onBackPressed();
					return true;
				}

				return false;
		}

		return super.onOptionsItemSelected(menuItem);
	}

	public boolean hasPendingChanges()
	{
		return hasChanges;
	}

	public void updateTabTitles()
	{
		// Counts come straight from the list sizes, so three top and seven other selections give
		// tabs "TOP 5 (3)" and "OTHER PLACES (7)"; a missing tab is skipped.
		top5Count = topSelections.size();
		otherPlacesCount = otherSelections.size();

		TabLayout.Tab t1 = tabs.getTabAt(0);

		if (t1 != null)
			t1.setText("TOP 5 (" + top5Count + ")");

		TabLayout.Tab t2 = tabs.getTabAt(1);

		if (t2 != null)
			t2.setText("OTHER PLACES (" + otherPlacesCount + ")");
	}

	public ArrayList<LocalBucketList> getLocalBucketLists()
	{
		return  localBucketLists;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		// genericFlag picks between the rank/view sort menus and the basic share menu; rankMode
		// only matters when genericFlag is set.
		if (genericFlag)
		{
			if (rankMode)
				inflater.inflate(R.menu.menu_fragment_ranking_business_sort_rank_mode, menu);

			else
			    inflater.inflate(R.menu.menu_fragment_ranking_business_sort_view_mode, menu);
		}

		else
		    inflater.inflate(R.menu.menu_fragment_share_basic, menu);

		super.onCreateOptionsMenu(menu, inflater);
	}

	public void runDeleteOnUiThread()
	{
		// This and the two prompt methods below post a Runnable wrapping this fragment to the UI
		// thread.
		getActivity().runOnUiThread(new DeleteRankingPrompt(this));
	}

	public void handleBackPressed()
	{
		getActivity().runOnUiThread(new UnsavedChangesPrompt(this));
	}

	public void handleUpPressed()
	{
		getActivity().runOnUiThread(new LeaveRankingPrompt(this));
	}

	@Override
	public void onSelectionClicked(Selection selection)
	{
		// Any click marks the ranking changed, even if nothing is edited.
		hasChanges = true;

		((RankingActivity) getActivity()).onSelectionClicked(selection);
	}

	@Override
	public void onSelectionDeleted(Selection selection, int position)
	{
		hasChanges = true;

		// Frees the business name so it can be added again; the selection lists themselves are not
		// changed here.
		businessNames.remove(selection.getBusiness().getName());

		updateTabTitles();
	}

	/**
	 * Selection has been swapped.
	 * @param destIsTopFive Indicates swap direction
	 */
	@Override
	public void onSelectionMoved(Selection selection, boolean destIsTopFive)
	{
		// When destIsTopFive is true the selection is appended to otherSelections and tab 1
		// refreshed. Otherwise it joins topSelections unless that list holds exactly five, taking
		// placement size + 1 (three in the list gives placement 4); with five it goes to
		// otherSelections and the user is told the top list is full.
		hasChanges = true;

		if (destIsTopFive)
		{
			otherSelections.add(selection);

			((SelectionListFragment)getTabFragment(1)).applyState(false, false);

			Toast.makeText(getActivity(), R.string.move_success, Toast.LENGTH_SHORT).show();

			updateTabTitles();
		}

		else
		{
			/* Only if space */
			if (topSelections.size() != 5)
			{
				selection.setPlacement(topSelections.size() + 1);
				topSelections.add(selection);

				((SelectionListFragment)getTabFragment(0)).applyState(true, false);

				Toast.makeText(getActivity(), R.string.move_success, Toast.LENGTH_SHORT).show();

				updateTabTitles();
			}

			else
			{
				otherSelections.add(selection);

				((SelectionListFragment)getTabFragment(1)).applyState(false, false);

				Toast.makeText(getActivity(), R.string.top5_full, Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	public void onBucketListSaved(BucketList bucketList)
	{
		// Wraps the saved list so later bucket list dialogs and saved state include it.
		LocalBucketList localBucketList = new LocalBucketList(bucketList);

		localBucketLists.add(localBucketList);
	}

	@Override
	public void onAddToBucketList(Business business, Photo photo)
	{
		// The tag MODIFY_BUCKET_LISTS is what the bucket-list-item branch of onContentEvent
		// searches for to close this dialog.
		BucketListDialog dialog = BucketListDialog.newInstance(0, business, photo, localBucketLists);
		dialog.show(getChildFragmentManager(), "MODIFY_BUCKET_LISTS");
	}

	public void openUserProfile(User user)
	{
		Intent intent = new Intent(getActivity(), UserActivity.class);
		intent.putExtra("USER", user);

		startActivity(intent);
	}

	@Override
	public void onBusinessAdded(String bucketListId, final String businessId, String photoId, String comment)
	{
		// The result goes through BucketListItemMapper2 with the list and business IDs and reaches
		// onNext like every other request.
		subscription = UserApi.editBucketListItem(bucketListId, businessId, photoId, comment)
			.flatMap(new BucketListItemMapper2(this, bucketListId, businessId))
			.subscribeOn(Schedulers.io())
			.timeout(12, TimeUnit.SECONDS)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(this);
	}

	private Fragment getTabFragment(int position)
	{
		// Position 0 is the top-five tab and 1 the other-places tab; returns null if no fragment
		// with that tag exists yet.
		return getChildFragmentManager().findFragmentByTag(getFragmentTag(position));
	}

	public void addSelection(Selection selection)
	{
		// A business whose name is already listed is refused with a toast; titles are still
		// refreshed below.
		if (businessNames.contains(selection.getBusiness().getName()))
			Toast.makeText(getActivity(), R.string.duplicate_item, Toast.LENGTH_SHORT).show();

		else
		{
			// The name is recorded before the tab is checked, so a pager position other than 0 or
			// 1 only marks the name as taken.
			businessNames.add(selection.getBusiness().getName());

			int position = pager.getCurrentItem();

			switch (position)
			{
				case 0 : /* User can add ony 5. */

					/* If user can add, add to first list */
					if (topSelections.size() < 5)
					{
						// Top placements run 1 to 5 in the order added; the new selection is then
						// opened through the activity.
						selection.setPlacement(topSelections.size() + 1);
						topSelections.add(selection);

						((SelectionListFragment)getTabFragment(0)).applyState(true, false);

						hasChanges = true;

						Selection lastOne = topSelections.get(topSelections.size() - 1);

						((RankingActivity) getActivity()).onSelectionClicked(lastOne);
					}

					/* Move over to other places if top5 list is full */
					else
					{
						// Other-places placements start at 6: with five top and two other
						// selections, the new one gets 2 + 6 = 8.
						selection.setPlacement(otherSelections.size() + 6);
						otherSelections.add(selection);

						((SelectionListFragment)getTabFragment(1)).applyState(false, false);

						hasChanges = true;

						Selection lastOne = otherSelections.get(otherSelections.size() - 1);

						((RankingActivity) getActivity()).onSelectionClicked(lastOne);
					}

				break;

				case 1 : /* User can add any amount here. */

					// Tab 1 always appends to other places with the same size + 6 placement,
					// whatever the top list holds.
					selection.setPlacement(otherSelections.size() + 6);

					otherSelections.add(selection);

					((SelectionListFragment)getTabFragment(1)).applyState(false, false);

					hasChanges = true;

					Selection lastOne = otherSelections.get(otherSelections.size() - 1);

					((RankingActivity)getActivity()).onSelectionClicked(lastOne);

				break;
			}
		}

		updateTabTitles();
	}

	/**
	 * New Selection Saved
	 */
	@Override
	public void submitRanking(String businessID, String category, String location,
							  String comment, String photoID, int selectionPos)
	{
		// selectionPos is passed on to MentionBusinessMapper; the photo-uploaded branch passes 0,
		// which skips the call below.
		if (selectionPos != 0)
			updateSelectionPhoto(selectionPos, null);

		subscription = UserApi.mentionBusiness(businessID, category, location, comment, photoID)
			.flatMap(new MentionBusinessMapper(this, selectionPos))
			.subscribeOn(Schedulers.io())
			.timeout(12, TimeUnit.SECONDS)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(this);
	}

	/**
	 * No Comment, Image Upload
	 */
	@Override
	public void uploadPhoto(String businessId, TypedFile image, Selection selection)
	{
		/* Clear the photo before uploading */
		updateSelectionPhoto(selection.hashCode(), null);

		// Only businessId and the image are sent, the three middle arguments null;
		// PhotoSelectionMapper carries the selection so the upload result can name the edited one.
		subscription = UserApi.uploadPhoto(businessId, null, null, null, image)
			.flatMap(new PhotoSelectionMapper(this, selection))
			.subscribeOn(Schedulers.io())
			.timeout(12, TimeUnit.SECONDS)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(this);
	}

	/**
	 * Save items that user added.
	 */
	final void saveRanking()
	{
		// Top selections keep their placements, while every other selection is reset to 0 before
		// being appended, so placement alone decides which string each business ID lands in below.
		ArrayList<Selection> selections = new ArrayList<>();
		selections.addAll(topSelections);

		/*
		 * Set placement of all to zero since other
		 * places are always zero.
		 */
		for (Selection selection : otherSelections)
		{
			selection.setPlacement(0);
			selections.add(selection);
		}

		/* Check if work there first, i.e if it has business */
		if (selections.size() > 0)
		{
			// Dismissed by the ranking-saved branch of onContentEvent or by onError.
			progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.saving_ranking), true);

			// Category and location for the save come from the activity, not from this fragment's
			// fields.
			Category category = ((RankingActivity) getActivity()).getCategory();
			Location location = ((RankingActivity) getActivity()).getLocation();

			StringBuilder selectionBuilder = new StringBuilder();
			StringBuilder keyBuilder = new StringBuilder();

			for (Selection selection : selections)
			{
				// Non-zero placements build the first string and zero placements the second, each
				// ID followed by a comma: top A(1), B(2) and other C give "A,B," and "C,".
				if (selection.getPlacement() != 0)
				{
					selectionBuilder.append(selection.getBusiness().getId());
					selectionBuilder.append(",");
				}

				else
				{
					keyBuilder.append(selection.getBusiness().getId());
					keyBuilder.append(",");
				}
			}

			createRanking(category.getName(), location.getId(), selectionBuilder.toString(), keyBuilder.toString());
		}

		else
		    Toast.makeText(getActivity(), R.string.no_businesses_user, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSelectionsLoaded(ArrayList<Selection> selections, boolean isTopList)
	{
		// Every reported business name is recorded for the duplicate check before the list
		// replaces the matching field.
		for (Selection selection : selections)
			businessNames.add(selection.getBusiness().getName());

		if (isTopList)
		{
			topSelections = selections;
			top5Count = topSelections.size();
		}

		else
		{
			otherSelections = selections;
			otherPlacesCount = otherSelections.size();
		}

		updateTabTitles();
	}

	@Override
	public void onLoadFinished()
	{
		/* Only add if not done yet */
		if (!selectionsLoaded)
		{
			// Runs only for a fragment started with SELECTIONS and not restored; selectionsLoaded
			// is not set here, so each call fills the tabs again.
			if (getArguments().containsKey("SELECTIONS"))
			{
				ArrayList<Selection> list = getArguments().getParcelableArrayList("SELECTIONS");

				populateRanking(list, category, location);
			}
		}
	}

	@Override
	public void onOrderChanged()
	{
		hasChanges = true;
	}

	@Override
	public void openPhotos(int placement, ArrayList<Photo> photos) {}
}
