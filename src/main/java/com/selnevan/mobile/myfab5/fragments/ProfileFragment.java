/*
 * Shows a user's profile header (name, counts, details, follow button, profile and blurred header
 * images) above a tabbed ViewPager, and loads the profile and follow changes over the network.
 * Each request is a UserApi call whose result a mapper tags with an ID. The call runs on the io
 * scheduler with an 18-second timeout and delivers to this fragment's onNext and onError on the
 * main thread. handleResponse dispatches on that ID: 6 refreshes the shown user and 5 applies a
 * follow toggle. Views are bound in onCreateView, filled in onActivityCreated and released in
 * onDestroyView, while user and verticalOffset survive in the saved-state bundle.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;
import com.selnevan.mobile.corecomponents.customcomponents.ControllableAppBarLayout;
import com.selnevan.mobile.corecomponents.customcomponents.FloatingActionButton;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.customcomponents.NullableKenBurnsView;
import com.selnevan.mobile.corecomponents.instagram.PhotoPickerDialog;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.photo.Photo;
import com.selnevan.mobile.corecomponents.model.response.BaseResponse;
import com.selnevan.mobile.corecomponents.model.response.Meta;
import com.selnevan.mobile.corecomponents.model.response.UserResponse;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;
import com.selnevan.mobile.corecomponents.transform.BlurTransformation;
import com.selnevan.mobile.myfab5.activities.HomeActivity;
import com.selnevan.mobile.myfab5.activities.RankingActivity;
import com.selnevan.mobile.myfab5.activities.UserActivity;
import com.selnevan.mobile.myfab5.base.BaseActivity;
import com.selnevan.mobile.myfab5.base.HiddenCategoriesFragment;
import com.selnevan.mobile.myfab5.dialogs.CategorySearchDialog;
import com.selnevan.mobile.myfab5.dialogs.ProfileEditDialog;
import com.selnevan.mobile.myfab5.services.UserApi;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import retrofit.client.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProfileFragment extends HiddenCategoriesFragment
    implements AppBarLayout.OnOffsetChangedListener, ViewPager.OnPageChangeListener,
    SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
  public static final String TAG = ProfileFragment.class.getSimpleName();

  private NullableKenBurnsView headerImage;
  private Toolbar toolbar;
  private CircleImageView profilePicture;
  private TextView followingCount;
  private TextView followersCount;
  private TextView followButton;
  private TextView fullName;
  private TextView location;
  private TextView website;
  private TextView bio;
  private ProgressBar progressBar;
  private FloatingActionButton fab;
  private CollapsingToolbarLayout collapsingToolbar;
  private SwipeRefreshLayout swipeRefresh;
  private ControllableAppBarLayout appBarLayout;

  /**
   * This is the selected tab index, read from the arguments in bindViews and updated in
   * onPageSelected; it decides the fab action and which tab onRefresh reloads.
   */
  private int currentTab;
  /**
   * Holds the last app bar offset from onOffsetChanged: 0 means fully expanded and negative means
   * scrolled up. It is saved under "GENERIC_FLAG_2" so a recreated view can start collapsed.
   */
  private int verticalOffset;
  /**
   * The signed-in user, compared with user to choose between the follow button and own-profile
   * editing.
   */
  private User currentUser;
  /**
   * The profile on screen, updated in place by ModelHelper.copyBean rather than reassigned, so the
   * reference given to the tabs adapter in bindViews stays the same.
   */
  private User user;
  // Set when a request is cancelled with the view, so the profile is fetched again with the next view.
  private boolean reloadProfile;

  /**
   * The "USER" argument is read in onCreate and "CURRENT_FRAGMENT" in bindViews.
   */
  public static ProfileFragment newInstance(String tag, int currentTab, User user) {
    ProfileFragment fragment = new ProfileFragment();

    Bundle args = new Bundle();
    args.putString("FRAGMENT_TAG", tag);
    args.putInt("CURRENT_FRAGMENT", currentTab);
    args.putParcelable("USER", user);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Both null and "" hide the view with GONE, so no empty row is left. Any other text, even only
   * spaces, is shown. For example, a null bio hides the bio view.
   */
  private void setTextOrHide(TextView tv, String text) {
    if (text != null && !text.equals("")) {
      tv.setText(text);
      tv.setVisibility(View.VISIBLE);
    } else {
      tv.setVisibility(View.GONE);
    }
  }

  /**
   * Sends the wanted new state rather than a toggle, because onClick passes !user.isFollowing().
   * The result reaches handleResponse case 5, and a failure or 18-second timeout goes to onError.
   * Storing the subscription lets onDestroyView and onDetach cancel it.
   */
  private void requestFollow(String userID, boolean following) {
    subscription = UserApi.setFollowing(userID, following)
        .flatMap(new FollowResponseMapper2(this))
        .subscribeOn(Schedulers.io())
        .timeout(18L, TimeUnit.SECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this);
  }

  /**
   * Finds the child fragment the pager built for a page by its tag, and returns null when that
   * page has not been created.
   */
  private BaseUserListFragment getTabFragment(int page) {
    return (BaseUserListFragment) getChildFragmentManager().findFragmentByTag(getFragmentTag(page));
  }

  /**
   * Fetches the shown user's profile. UserResponseMapper tags the result 6, so handleResponse
   * copies it into user and repopulates the header.
   */
  private void loadProfile() {
    subscription = UserApi.getUser(user.getId())
        .flatMap(new UserResponseMapper(this))
        .subscribeOn(Schedulers.io())
        .timeout(18L, TimeUnit.SECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this);
  }

  /**
   * Drops both bitmaps, pausing headerImage and clearing its animation while its image is removed
   * and resuming it afterwards; restoreImages loads them again.
   */
  @Override public void releaseImages() {
    super.releaseImages();
    headerImage.pause();
    headerImage.pause();
    headerImage.clearAnimation();
    headerImage.setImageBitmap(null);
    profilePicture.setImageBitmap(null);
    headerImage.resume();
  }

  /**
   * Forwards to the photos tab (page 3) only if it exists; otherwise the update is dropped.
   */
  public void onPhotoUpdated(int from, int newCount, Photo photo) {
    PhotosFragment photosFragment = (PhotosFragment) getTabFragment(3);
    if (photosFragment != null) {
      photosFragment.setDeleteAction(from, newCount, photo);
    }
  }

  /**
   * Depends on onCreate having already set currentUser and user, because the tabs adapter is built
   * from them here.
   */
  public void bindViews(View view) {
    ViewPager viewPager = (ViewPager) view.findViewById(R.id.pager);
    TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabs);
    TextView searchView = (TextView) view.findViewById(R.id.search_profile);
    headerImage = (NullableKenBurnsView) view.findViewById(R.id.header_image);
    profilePicture = (CircleImageView) view.findViewById(R.id.profile_picture);
    followersCount = (TextView) view.findViewById(R.id.followers_value);
    followingCount = (TextView) view.findViewById(R.id.following_value);
    followButton = (TextView) view.findViewById(R.id.follow);
    progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
    fullName = (TextView) view.findViewById(R.id.full_name);
    location = (TextView) view.findViewById(R.id.location);
    website = (TextView) view.findViewById(R.id.website);
    bio = (TextView) view.findViewById(R.id.user_bio);
    collapsingToolbar = (CollapsingToolbarLayout) view.findViewById(R.id.collapsing_toolbar);
    swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
    appBarLayout = (ControllableAppBarLayout) view.findViewById(R.id.app_bar_layout);

    searchView.setOnClickListener(this);
    website.setOnClickListener(this);
    followersCount.setOnClickListener(this);
    followingCount.setOnClickListener(this);
    followButton.setOnClickListener(this);
    swipeRefresh.setOnRefreshListener(this);

    collapsingToolbar.setExpandedTitleColor(ContextCompat.getColor(getContext(), R.color.transparent));
    collapsingToolbar.setCollapsedTitleTextColor(ContextCompat.getColor(getContext(), R.color.white));
    tabLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black_20));

    // The boolean tells the adapter whether this is the signed-in user's own profile.
    ProfileTabsAdapter adapter = new ProfileTabsAdapter(getChildFragmentManager(),
        currentUser.equals(user), user);
    currentTab = getArguments().getInt("CURRENT_FRAGMENT");

    // Keeps up to four pages on each side alive, so tab fragments stay available to the lookups by
    // tag in onClick, onRefresh and onActivityResult.
    viewPager.setOffscreenPageLimit(4);
    viewPager.setAdapter(adapter);
    viewPager.setCurrentItem(currentTab);
    viewPager.addOnPageChangeListener(this);

    // Must follow setAdapter, because the tabs are built from the pager's adapter.
    tabLayout.setupWithViewPager(viewPager);
  }

  /**
   * IDs come from the mappers: 6 from UserResponseMapper and 5 from FollowResponseMapper2. Any
   * other ID is ignored.
   */
  public void handleResponse(Identifiable o) {
    switch (o.getID()) {
      case 6:
        UserResponse response = (UserResponse) o;
        if (response.getUser() != null) {
          // A response without a user leaves the screen unchanged; otherwise its fields are copied
          // into the existing user object.
          ModelHelper.copyBean(response.getUser(), user).copy();
          populateProfile();
        }
        break;
      case 5:
        try {
          BaseResponse followResponse = (BaseResponse) o;
          // The raw Retrofit response is expected as the first metadata entry. Any other shape
          // throws and falls into the catch, which still restores the button.
          Response actualResponse = (Response) followResponse.getMetaData().get(0);
          String output = ModelHelper.readStream(actualResponse.getBody().in());
          JSONObject jsonObject = new JSONObject(output);
          JSONObject meta = (JSONObject) jsonObject.get("meta");
          Meta apiDetails = ModelHelper.parseJson(meta.toString(), Meta.class);
          // The button and progress bar are restored after this block for any code; any exception
          // restores them in the catch below.
          if (apiDetails.getCode() == 200) {
            // The data message picks the outcome: the first two restyle the button and set the
            // flag, and "Already following." only shows a toast. Unlisted messages change nothing.
            switch ((String) jsonObject.get("data")) {
              case "You are now following.":
                followButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_white_24dp,
                    0, 0, 0);
                followButton.setBackgroundResource(R.drawable.bg_rounded_rectangle_primary);
                followButton.setText(R.string.following);
                user.setFollowing(true);
                break;
              case "You are no longer following.":
                followButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_white_24dp,
                    0, 0, 0);
                followButton.setBackgroundResource(R.drawable.bg_rounded_rectangle_blue);
                followButton.setText(R.string.follow);
                user.setFollowing(false);
                break;
              case "Already following.":
                Toast.makeText(getActivity(), "Already following.", Toast.LENGTH_SHORT).show();
                break;
            }
          }
          progressBar.setVisibility(View.GONE);
          followButton.setVisibility(View.VISIBLE);
        } catch (Exception e) {
          e.printStackTrace();
          progressBar.setVisibility(View.GONE);
          followButton.setVisibility(View.VISIBLE);
        }
        break;
    }
  }

  /**
   * Applies a user edited elsewhere with the same in-place copy as case 6, so the fragment keeps
   * its own user object.
   */
  public void updateUser(User user) {
    ModelHelper.copyBean(user, this.user).copy();
    populateProfile();
  }

  /**
   * Reloads both images from the profile picture URL: the plain image goes into the circle view,
   * and a 175 by 175 copy passed through BlurTransformation(15) goes into the header.
   */
  @Override public void restoreImages() {
    super.restoreImages();
    headerImage.pause();
    Picasso.with(getActivity()).load(user.getProfilePicture()).into(profilePicture);
    Picasso.with(getActivity())
        .load(user.getProfilePicture())
        .resize(175, 175)
        .transform(new BlurTransformation(15.0F, getActivity()))
        .into(headerImage);
    headerImage.resume();
  }

  /**
   * Must be called while an activity is attached, since the dialog is posted through
   * getActivity().
   */
  public void showNetworkError() {
    getActivity().runOnUiThread(new NetworkErrorDialogRunnable2(this));
  }

  /**
   * Fills the header views from user, styles the follow button and sets up the fab. It needs bound
   * views and the fab field, which is why onActivityCreated fetches the fab before calling it.
   */
  public void populateProfile() {
    // Only HomeActivity and UserActivity hosts supply the toolbar that is made transparent below.
    if (getActivity() instanceof HomeActivity) {
      toolbar = ((HomeActivity) getActivity()).getToolbar();
    } else if (getActivity() instanceof UserActivity) {
      toolbar = ((UserActivity) getActivity()).getToolbar();
    }
    toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
    collapsingToolbar.setTitle(user.getFormattedUserName());
    // Each count goes through ModelHelper.formatCount and gets its label appended. Missing stats
    // leave the earlier text.
    if (user.getStats() != null) {
      followingCount.setText(ModelHelper.formatCount(user.getStats().getNumFollowing())
          + " "
          + getString(R.string.following));
      followersCount.setText(ModelHelper.formatCount(user.getStats().getNumFollowers())
          + " "
          + getString(R.string.followers));
    }
    fullName.setText(user.getFullName());
    if (user.getDetails() != null) {
      setTextOrHide(location, user.getDetails().getLocation());
      setTextOrHide(bio, user.getDetails().getBio());
      setTextOrHide(website, user.getDetails().getWebsite());
    }

    // Compares IDs rather than objects. Another user's profile gets the follow button, styled by
    // isFollowing, and no fab. The own profile instead makes the name, picture and fab clickable
    // for editing.
    if (!currentUser.getId().equals(user.getId())) {
      if (user.isFollowing()) {
        followButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_white_24dp, 0, 0,
            0);
        followButton.setBackgroundResource(R.drawable.bg_rounded_rectangle_primary);
        followButton.setText(R.string.following);
      } else {
        followButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_white_24dp, 0, 0, 0);
        followButton.setBackgroundResource(R.drawable.bg_rounded_rectangle_blue);
        followButton.setText(R.string.follow);
      }
      followButton.setVisibility(View.VISIBLE);
      fab.setVisibility(View.GONE);
    } else {
      fullName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_edit_white_18dp, 0);
      fullName.setOnClickListener(this);
      profilePicture.setOnClickListener(this);
      fab.setOnClickListener(this);
      fab.setVisibility(View.VISIBLE);
      fab.hide();
    }

    Picasso.with(getActivity()).load(user.getProfilePicture()).into(profilePicture);
    Picasso.with(getActivity())
        .load(user.getProfilePicture())
        .resize(175, 175)
        .transform(new BlurTransformation(15.0F, getActivity()))
        .into(headerImage);
  }

  public User getUser() {
    return user;
  }

  public void stopRefreshing() {
    swipeRefresh.setRefreshing(false);
  }

  /**
   * Has three paths. With saved state it only repopulates from the restored user. When the
   * arguments hold "VIEW_DESTROYED" it repopulates and refetches only if onDestroyView cancelled a
   * request. On first creation it shows the passed user at once and then fetches the full profile.
   */
  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The fab belongs to the activity and must be set before populateProfile uses it.
    fab = ((BaseActivity) getActivity()).getFab();
    // A negative saved offset means the app bar was scrolled, so a restored view collapses at
    // once; for example, a saved -120 starts collapsed while 0 stays expanded.
    if (isViewRestored() && verticalOffset < 0) {
      appBarLayout.collapseWithoutAnimation();
    }
    if (savedInstanceState != null) {
      populateProfile();
    } else if (getArguments().containsKey("VIEW_DESTROYED")) {
      populateProfile();
      if (reloadProfile) {
        reloadProfile = false;
        loadProfile();
      }
    } else {
      populateProfile();
      loadProfile();
    }
    onViewsReady();
    fab.hide();
  }

  /**
   * Activity results come to this parent, so they are forwarded to the edit dialog only while it
   * is visible, and to the photos tab if it exists.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    ProfileEditDialog dialog =
        (ProfileEditDialog) getChildFragmentManager().findFragmentByTag("EDIT_USER_TAG");
    if (dialog != null && dialog.isVisible()) dialog.onActivityResult(requestCode, resultCode, data);
    PhotosFragment photosFragment = (PhotosFragment) getChildFragmentManager().findFragmentByTag(getFragmentTag(3));
    if (photosFragment != null) photosFragment.onActivityResult(requestCode, resultCode, data);
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.follow:
        // A guest user is sent to sign-up instead of following.
        if (currentUser.equals(((BaseActivity) getActivity()).getGuestUser())) {
          ((BaseActivity) getActivity()).showSignUpFragment();
        } else {
          // INVISIBLE keeps the button's layout space while the progress bar shows; handleResponse
          // or onError reverses this.
          progressBar.setVisibility(View.VISIBLE);
          followButton.setVisibility(View.INVISIBLE);
          requestFollow(user.getId(), !user.isFollowing());

          AnalyticsLogger.logEvent(getActivity().getClass().getSimpleName(), "onFollowClicked");
        }
        break;
      case R.id.website:
        // Opens whatever text populateProfile put in the website view, and an empty value does
        // nothing.
        String url = website.getText().toString();
        if (!TextUtils.isEmpty(url)) {
          ((BaseActivity) getActivity()).openUrl(url);
        }
        break;
      case R.id.following_value:
        // Both counts open the same follow screen on the host with a different mode, telling it
        // whether the profile is the user's own.
        if (getActivity() instanceof UserActivity) {
          ((UserActivity) getActivity()).showFollowTab("FOLLOWING", currentUser.equals(user), user);
        } else if (getActivity() instanceof HomeActivity) {
          ((HomeActivity) getActivity()).showFollowTab("FOLLOWING", currentUser.equals(user), user);
        }

        AnalyticsLogger.logEvent(getActivity().getClass().getSimpleName(), "onFollowingClicked");
        break;
      case R.id.followers_value:
        if (getActivity() instanceof UserActivity) {
          ((UserActivity) getActivity()).showFollowTab("FOLLOWERS", currentUser.equals(user), user);
        } else if (getActivity() instanceof HomeActivity) {
          ((HomeActivity) getActivity()).showFollowTab("FOLLOWERS", currentUser.equals(user), user);
        }

        AnalyticsLogger.logEvent(getActivity().getClass().getSimpleName(), "onFollowersClicked");
        break;
      case R.id.full_name:
      case R.id.profile_picture:
        // The "EDIT_USER_TAG" tag is also how onActivityResult finds this dialog.
        ProfileEditDialog.newInstance(4, user).show(getChildFragmentManager(), "EDIT_USER_TAG");
        break;
      case R.id.search_profile:
      // onResume registers this fragment as the toolbar's click listener, and R.id.action_bar is
      // handled the same as the search view.
      case R.id.action_bar:
        CategorySearchDialog.newInstance(0, user).show(getChildFragmentManager(), "bsibjcfhj");
        break;
      case R.id.fab:
        // The fab action depends on the tab: 1 opens RankingActivity, 2 asks the bucket list tab
        // to create a list, 3 shows a photo picker in the photos tab, and 0 does nothing. These
        // match the icons set in onPageSelected.
        switch (currentTab) {
          case 1:
            startActivity(new Intent(getActivity(), RankingActivity.class));
            break;
          case 2:
            BucketListFragment f = (BucketListFragment) getChildFragmentManager().findFragmentByTag(getFragmentTag(2));
            if (f != null) {
              f.showCreateBucketListDialog();
            }
            break;
          case 3:
            PhotosFragment photosFragment = (PhotosFragment) getChildFragmentManager().findFragmentByTag(getFragmentTag(3));
            PhotoPickerDialog.newInstance(0, false).show(photosFragment.getChildFragmentManager(), "PICK_PICTURE");
            break;
        }
        break;
    }
  }

  /**
   * Runs before onCreateView. A saved user overrides the argument one, so changes copied in since
   * creation survive recreation.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    currentUser = ModelHelper.getSignedInUser(getActivity());
    user = getArguments().getParcelable("USER");
    if (savedInstanceState != null) {
      verticalOffset = savedInstanceState.getInt("GENERIC_FLAG_2");
      user = savedInstanceState.getParcelable("USER");
    }
  }

  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_profile_parent, container, false);
    bindViews(view);
    return view;
  }

  /**
   * A request still running is cancelled and reloadProfile is set, so the next onActivityCreated
   * refetches. View references are nulled because the fragment can outlive its view.
   */
  @Override public void onDestroyView() {
    super.onDestroyView();
    if (subscription != null && !subscription.isUnsubscribed()) {
      subscription.unsubscribe();
      reloadProfile = true;
    }
    headerImage = null;
    toolbar = null;
    profilePicture = null;
    followingCount = null;
    followersCount = null;
    followButton = null;
    fullName = null;
    location = null;
    website = null;
    bio = null;
    progressBar = null;
    collapsingToolbar = null;
    swipeRefresh = null;
    appBarLayout = null;
    System.gc();
  }

  /**
   * Unsubscribes whether or not the request has finished; doing so on a finished subscription has
   * no effect.
   */
  @Override public void onDetach() {
    super.onDetach();
    if (subscription != null) subscription.unsubscribe();
  }

  /**
   * Also receives timeouts. It restores the follow button whichever request failed, then shows the
   * error dialog.
   */
  @Override public void onError(Throwable e) {
    e.printStackTrace();
    progressBar.setVisibility(View.GONE);
    followButton.setVisibility(View.VISIBLE);
    showNetworkError();
  }

  /**
   * Every emission from both request chains is an Identifiable produced by the mappers.
   */
  @Override public void onNext(Object o) {
    handleResponse((Identifiable) o);
  }

  /**
   * Pull-to-refresh is enabled only at offset 0. Any scroll, for example -40, disables it, so the
   * swipe scrolls content instead.
   */
  @Override public void onOffsetChanged(AppBarLayout layout, int offset) {
    verticalOffset = offset;
    swipeRefresh.setEnabled(this.verticalOffset == 0);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }

  @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
  @Override public void onPageScrollStateChanged(int state) {}

  /**
   * Records the tab for the fab and onRefresh, and hides the fab while switching to the icon that
   * matches onClick's fab action.
   */
  @Override public void onPageSelected(int position) {
    currentTab = position;
    switch (position) {
      case 0:
        fab.hide();
        break;
      case 1:
        fab.hideAndSetIcon(R.drawable.ic_format_list_numbered_white_24dp);
        break;
      case 2:
        fab.hideAndSetIcon(R.drawable.ic_bucket_list_white_24dp);
        break;
      case 3:
        fab.hideAndSetIcon(R.drawable.ic_camera_alt_white_24dp);
        break;
    }
  }

  /**
   * Undoes onResume's registrations so a paused fragment gets no offset or toolbar clicks, and
   * leaves the toolbar visible.
   */
  @Override public void onPause() {
    appBarLayout.removeOnOffsetChangedListener(this);
    ((BaseActivity) getActivity()).getToolbar().setOnClickListener(null);
    ((BaseActivity) getActivity()).getToolbar().setVisibility(View.VISIBLE);
    super.onPause();
  }

  /**
   * Sets the current tab's two API offsets to -10, reloads that tab, then reloads the profile.
   */
  @Override public void onRefresh() {
    BaseUserListFragment f = getTabFragment(currentTab);
    f.getPageStats().setApiOffset(-10);
    f.getSecondaryPageStats().setApiOffset(-10);
    f.loadTab(currentTab);
    loadProfile();
  }

  /**
   * Paired with onPause: it re-registers the offset listener and makes the toolbar clicks reach
   * onClick.
   */
  @Override public void onResume() {
    appBarLayout.addOnOffsetChangedListener(this);
    ((BaseActivity) getActivity()).getToolbar().setOnClickListener(this);
    super.onResume();
  }

  /**
   * Both values are read back in onCreate.
   */
  @Override public void onSaveInstanceState(Bundle outState) {
    outState.putInt("GENERIC_FLAG_2", verticalOffset);
    outState.putParcelable("USER", user);
    super.onSaveInstanceState(outState);
  }
}
