/*
 * Fragment that pairs a user name search list with a tabbed pager of per-network user lists, and
 * connects those networks. Typing goes through SearchTextWatcher to searchUsers. Connect, follow
 * and search requests go through UserApi, are mapped into Identifiable results carrying numeric
 * IDs, and return on the main thread to onNext, which dispatches on the ID in handleResponse.
 * pendingAction records which network a connect was started for and is kept across recreation.
 * After a successful connect, it selects the tab that shows loading. All requests share one
 * CompositeSubscription that onDestroy releases.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.CustomRecyclerView;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.fragments.LoginFragment;
import com.selnevan.mobile.corecomponents.instagram.InstagramWebViewDialog;
import com.selnevan.mobile.corecomponents.interfaces.BooleanStateListener;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.response.BaseResponse;
import com.selnevan.mobile.corecomponents.model.response.Meta;
import com.selnevan.mobile.corecomponents.model.response.UsersResponse;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;
import com.selnevan.mobile.myfab5.adapters.UserListAdapter;
import com.selnevan.mobile.myfab5.base.BaseActivity;
import com.selnevan.mobile.myfab5.services.UserApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit.client.Response;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SocialUserSearchFragment extends LoginFragment implements BooleanStateListener {
	public static final String TAG = SocialUserSearchFragment.class.getSimpleName();

	/**
	 * Package-visible so the text watcher and the follow updater can show, hide and redraw the
	 * list.
	 */
	CustomRecyclerView recyclerView;

	/**
	 * Backing list handed to the UserListAdapter; setUsers replaces its contents in place, so the
	 * adapter keeps the same list object.
	 */
	private ArrayList<User> users = new ArrayList<>();
	private RelativeLayout progressBar;
	/**
	 * Tab index of the network being connected, matching the pager positions: 0 instagram, 1
	 * facebook, 2 twitter.
	 */
	private int pendingAction;
	/**
	 * Latest search request, kept so the next search can cancel it.
	 */
	private Subscription searchSubscription;
	// Every request made here, so onDestroy can stop all that are still running.
	private final CompositeSubscription requests = new CompositeSubscription();

	/**
	 * Stores the given context string in the arguments under FRAGMENT_TAG.
	 */
	public static SocialUserSearchFragment newInstance(String context) {
		final SocialUserSearchFragment inst = new SocialUserSearchFragment();

		Bundle extras = new Bundle();
		extras.putString("FRAGMENT_TAG", context);
		inst.setArguments(extras);

		return inst;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_social_user_search_parent, container, false);
		setupButtons(rootView);

		return rootView;
	}

	@Override
	public void setupButtons(View rootView) {
		super.setupButtons(rootView);
		SocialPagerAdapter adapter = new SocialPagerAdapter(getChildFragmentManager());
		// Guest mode applies when the signed-in user's ID is "0". It must be set before
		// pager.setAdapter below, because it fixes the page count.
		adapter.setGuestMode(ModelHelper.getSignedInUser(getActivity()).getId().equals("0"));
        ViewPager pager = (ViewPager) rootView.findViewById(R.id.pager);
        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);

		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
		UserListAdapter listAdapter = new UserListAdapter(users, false);
		EditText searchView = (EditText) rootView.findViewById(R.id.search_view);

		recyclerView = (CustomRecyclerView) rootView.findViewById(R.id.recycler_view);
		progressBar = (RelativeLayout) rootView.findViewById(R.id.progress_bar);

		searchView.addTextChangedListener(new SearchTextWatcher(this));
		listAdapter.setListener(new SearchUserClickListener(this));

		recyclerView.setAdapter(listAdapter);
		recyclerView.setLayoutManager(mLayoutManager);
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mLayoutManager.scrollToPosition(0);

        pager.setAdapter(adapter);
        // Tab titles come from SocialPagerAdapter.getPageTitle.
        tabLayout.setupWithViewPager(pager);
	}

	@Override
	public void handleResponse(Identifiable response) {
		switch(response.getID()) {
			case 0:
				// The first meta item is cast to Response to read its HTTP code; any other code
				// hides the progress bar and shows an error toast.
				if(Meta.getResponseCode((Response) ((BaseResponse) response).getMetaData().get(0)) == 200) {
					connectNetwork("facebook");
				} else {
					setVisible(false);
					Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				if(Meta.getResponseCode((Response) ((BaseResponse) response).getMetaData().get(0)) == 200) {
					connectNetwork("twitter");
				} else {
					setVisible(false);
					Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
				}
				break;
			case 5:
				// Only this case is wrapped: a failed cast or read is caught and ends in the same
				// error toast.
				try {
					if (Meta.getResponseCode((Response) ((BaseResponse) response).getMetaData().get(0)) == 200) {
						setVisible(false);
						// pendingAction picks the tab of the network just connected; if that tab's
						// fragment does not exist, nothing shows loading.
						UserListFragment fragment = getSocialFragment(pendingAction);

						if(fragment != null){
							fragment.showLoading();
						}
					} else {
						setVisible(false);
						Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
					}
				}catch (Exception e){
					e.printStackTrace();
					setVisible(false);
					Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
				}
				break;
			case 6:
				// A null user list leaves the current results in place.
				UsersResponse resp = (UsersResponse) response;

				if(resp.getUsers() != null){
					setUsers(resp.getUsers());
				}
				break;
		}
	}

	@Override
	public void setEnabled(boolean enable){
		if(enable){
			connectNetwork("instagram");
		}else{
			setVisible(false);
			Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void setVisible(boolean state) {
		// INVISIBLE rather than GONE, so the hidden progress bar keeps its space in the layout.
		progressBar.setVisibility(state ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * facebookLoginButton, callbackManager and twitterButton are inherited, so they must be set up
	 * before this runs; onActivityCreated calls it after onCreateView.
	 */
	public void registerSocialCallbacks() {
		facebookLoginButton.registerCallback(callbackManager, new FacebookLoginCallback(this));

		twitterButton.setCallback(new TwitterLoginCallback(this));
	}

	public void connectInstagram() {
		// Shows the instagram dialog under a fixed tag; pendingAction 0 matches the instagram tab.
		InstagramWebViewDialog.newInstance().show(getChildFragmentManager(), "INSTAGRAM_CONNECT_TAG");
		pendingAction = 0;
		setVisible(true);
	}

	public void connectFacebook() {
		// A stored facebook token skips the button and goes straight to loginWithToken; otherwise
		// the click starts a login that ends in FacebookLoginCallback.
		if(facebookToken != null){
			loginWithToken(facebookToken);
		}else{
			facebookLoginButton.performClick();
		}
		pendingAction = 1;
		setVisible(true);
	}

	public void connectTwitter() {
		// The click starts the twitter login, which is answered through TwitterLoginCallback.
		twitterButton.performClick();
		pendingAction = 2;
		setVisible(true);
	}

	/**
	 * Sends the connect request for the named network. The response is wrapped with ID 5 and comes
	 * back through onNext, or through onError on failure or timeout.
	 */
	public void connectNetwork(String network) {
		// onDestroy unsubscribes every request still running. Connect and search time out after
		// 12 seconds, follow after 18.
		requests.add(UserApi.connectSocialNetwork(network)
			.flatMap(new SocialConnectMapper(this))
			.subscribeOn(Schedulers.io())
			.timeout(12, TimeUnit.SECONDS)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(this));
	}

	/**
	 * FollowUserMapper sets the user's new flag and redraws its row, so the result reaching onNext
	 * only matters on error.
	 */
	void setFollowing(User user, boolean following){
		requests.add(UserApi.setFollowing(user.getId(), following)
			.flatMap(new FollowUserMapper(this, user))
			.subscribeOn(Schedulers.io())
			.timeout(18, TimeUnit.SECONDS)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(this));
	}

	public void searchUsers(HashMap<String, String> args){
		// The earlier search is unsubscribed and dropped from requests, so only the latest result
		// replaces the list.
		if (searchSubscription != null) {
			requests.remove(searchSubscription);
		}
		requests.add(searchSubscription = UserApi.searchUsers(args)
			.flatMap(new UsersResponseMapper2(this))
			.subscribeOn(Schedulers.io())
			.timeout(12, TimeUnit.SECONDS)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(this));
	}

	/**
	 * The contents are replaced in place so the adapter, which was given this same list in
	 * setupButtons, sees the new users before hideLoading is called.
	 */
	public void setUsers(List<User> data){
		users.clear();
		users.addAll(data);
		((UserListAdapter) recyclerView.getAdapter()).hideLoading();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		// Restores the pending network index that onSaveInstanceState stored under GENERIC_FLAG.
		if (savedInstanceState != null) {
			pendingAction = savedInstanceState.getInt("GENERIC_FLAG");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Callbacks are registered here, after onCreateView has found the login buttons.
		registerSocialCallbacks();
		((BaseActivity)getActivity()).setLoadingState(false);
		clearViewDeconstructed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		return super.onOptionsItemSelected(item);
	}

	private UserListFragment getSocialFragment(int position) {
		// Looks up the child fragment by the tag getPagerTag builds for that position;
		// findFragmentByTag gives null if none exists.
		return (UserListFragment) getChildFragmentManager().findFragmentByTag(getPagerTag(position));
	}

	@Override
	public void onSaveInstanceState(Bundle outstate) {
		// Saved so the next instance still knows which network's tab a connect result belongs to.
		outstate.putInt("GENERIC_FLAG", pendingAction);
		super.onSaveInstanceState(outstate);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// subscription is inherited and is released separately from requests.
		requests.unsubscribe();
		if(subscription != null){
			subscription.unsubscribe();
		}
	}

	@Override
	public void onCompleted() {

	}

	@Override
	public void onError(Throwable e) {
		// A failed or timed-out connect, follow or search ends like a refused one.
		setVisible(false);
		Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onNext(Object o) {
		// Every mapper used here emits Identifiable, so the cast holds for each result.
		handleResponse((Identifiable)o);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}
}
