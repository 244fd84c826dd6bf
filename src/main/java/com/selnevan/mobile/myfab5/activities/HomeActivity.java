/*
 * Runs the main home screen: one container that swaps between tagged screen fragments, a
 * navigation drawer, and a sliding-up panel that holds the search fragment. onCreate binds the
 * views and the UserApi service, then either puts back the fragment saved for the current screen
 * or reads the stored user id and requests that user. The response reaches onNext and then
 * onContentEvent, which keeps the user, saves it to preferences and hands it to the drawer. The
 * string fragmentTag records which screen is in the container. Each navigation path sets it
 * together with the title, FAB and toolbar colour, and back handling, result routing and state
 * saving read it.
 */
package com.selnevan.mobile.myfab5.activities;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;
import com.selnevan.mobile.corecomponents.customcomponents.FloatingActionButton;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.Category;
import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.corecomponents.model.location.Location;
import com.selnevan.mobile.corecomponents.model.photo.Photo;
import com.selnevan.mobile.corecomponents.model.response.UserResponse;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;
import com.selnevan.mobile.myfab5.adapters.LocationListener;
import com.selnevan.mobile.myfab5.adapters.SearchItemListener;
import com.selnevan.mobile.myfab5.adapters.SearchListener;
import com.selnevan.mobile.myfab5.base.BaseActivity;
import com.selnevan.mobile.myfab5.fragments.BestOfFragment;
import com.selnevan.mobile.myfab5.fragments.CommunityFragment;
import com.selnevan.mobile.myfab5.fragments.FollowListFragment;
import com.selnevan.mobile.myfab5.fragments.NavigationDrawerCallbacks;
import com.selnevan.mobile.myfab5.fragments.NavigationDrawerFragment;
import com.selnevan.mobile.myfab5.fragments.NotificationsFragment;
import com.selnevan.mobile.myfab5.fragments.ProfileFragment;
import com.selnevan.mobile.myfab5.fragments.RankingFragment;
import com.selnevan.mobile.myfab5.fragments.SocialUserSearchFragment;
import com.selnevan.mobile.myfab5.fragments.StaticSearchFragment;
import com.selnevan.mobile.myfab5.services.RegistrationIntentService;
import com.selnevan.mobile.myfab5.services.UserApi;
import com.selnevan.mobile.myfab5.services.UserApiBinder;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Turns off the lint check on SharedPreferences editors for the whole class; the one editor used
 * here, in onContentEvent, is committed.
 */
@SuppressLint("CommitPrefEdits")
public class HomeActivity extends BaseActivity implements LocationListener, SearchItemListener, SearchListener, NavigationDrawerCallbacks, SlidingUpPanelLayout.PanelSlideListener {
    public static final String TAG = HomeActivity.class.getSimpleName();

    /**
     * The panel that holds the search fragment. Its state sets the keyboard's soft input mode, and
     * onBackPressed and onNewIntent collapse it before anything else happens.
     */
    private SlidingUpPanelLayout slidingLayout;
    private NavigationDrawerFragment navigationDrawer;
    /**
     * Either the signed-in user or the guest user made by createGuestUser. The code compares it
     * with a freshly made guest user to decide whether the profile and notification screens are
     * allowed.
     */
    private User user;
    private Location location;
    /**
     * The id passed to UserApi.getUser. It is read from preferences or from the saved state.
     */
    private String userId;
    private ProgressBar loadingMoreItems;

    /**
     * Chooses which request onError repeats. Only 0, the user load, is handled, and loadUser sets
     * it back to 0 each time it runs.
     */
    private int retryState = 0;
    /**
     * Counts failures since the last successful content event. onContentEvent resets it to 0, and
     * onError retries while it is at most 3.
     */
    private int errorCount = 0;

    /**
     * Returns the drawer positions for the screens. 0 to 3 match the cases in onItemSelected, and
     * 5 is never returned because that position starts SettingsActivity. Any tag not listed here
     * gives -1.
     */
    private int getFragmentIndex() {
        // Switching on a String throws NullPointerException when the value is null, so fragmentTag
        // has to be set before this is called.
        switch (fragmentTag) {
            case "BEST_OF_TAG":
                return 0;
            case "PROFILE_TAG":
                return 1;
            case "NOTIFICATIONS_TAG":
                return 2;
            case "COMMUNITY_TAG":
                return 3;
            case "SEARCH_TAG":
                return 4;
            case "FOLLOW_TAG":
                return 6;
            case "SOCIAL_USER_SEARCH_TAG":
                return 7;
            case "PROFILE_RANKING_TAG":
                return 8;
            default:
                return -1;
        }
    }

    /**
     * Requests the user for userId and maps each response through HomeUserResponseFunc. The work
     * runs on the IO scheduler and fails with a timeout after 12 seconds. Results are delivered on
     * the main thread, so onContentEvent and onError can touch views. The subscription is stored
     * in the inherited field.
     */
    private void loadUser() {
        retryState = 0;

        subscription = UserApi.getUser(userId)
            .flatMap(new HomeUserResponseFunc(this))
            .subscribeOn(Schedulers.io())
            .timeout(12L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this);
    }

    /**
     * Finds the search fragment by its layout id inside the panel and switches its grid mode. When
     * that fragment is absent the call does nothing. The panel callbacks pass true when the panel
     * expands and false when it collapses.
     */
    private void updateSearchFragment(boolean updateView) {
        StaticSearchFragment staticSearchFragment = (StaticSearchFragment) getSupportFragmentManager().findFragmentById(R.id.search_fragment);
        if(staticSearchFragment != null) {
            staticSearchFragment.setGridMode(updateView);
        }
    }

    /**
     * Binds the layout views into fields and sets up the toolbar and drawer. It must run after
     * setContentView and before any code that uses these fields, which onCreate ensures.
     */
    public void createIntentFilter() {
        contentLayout = (RelativeLayout) findViewById(R.id.container);
        progressBar = (ProgressBar) findViewById(R.id.home_progress);
        toolbar = (Toolbar) findViewById(R.id.action_bar);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        loadingMoreItems = (ProgressBar) findViewById(R.id.load_more);
        slidingLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        // With touch turned off, the panel only moves through setPanelState calls in this class,
        // not by dragging.
        slidingLayout.setTouchEnabled(false);
        slidingLayout.setPanelSlideListener(this);

        setSupportActionBar(toolbar);
        // The drawer fragment is found by its id, so it has to be declared in activity_home. setUp
        // ties it to the DrawerLayout.
        navigationDrawer = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        title = getTitle();
        navigationDrawer.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.navigation_layout));
    }

    @Override
    public void onLocationDeclined() {
    }

    /**
     * Not named getUser, which Context already holds with another return type.
     */
    public User getSignedInUser() {
        return user;
    }

    public void showPhotos(int currentPhoto, ArrayList<Photo> photos) {
        openPhotos(currentPhoto, photos);
    }

    public void onUserClicked(User user) {
        openUser(user);
    }

    public void onUserSelected(User user) {
        openUser(user);
    }

    /**
     * The back-stack entry name and the fragment tag are the same string, as in every
     * addToBackStack call here. onBackPressed relies on this when it reads the previous screen's
     * tag from the entry names.
     */
    public void showUserSearch() {
        newTransaction().addToBackStack("SOCIAL_USER_SEARCH_TAG")
                .replace(R.id.container, SocialUserSearchFragment.newInstance("SOCIAL_USER_SEARCH_TAG"), "SOCIAL_USER_SEARCH_TAG")
                .commit();
        fragmentTag = "SOCIAL_USER_SEARCH_TAG";

        title = getString(R.string.user_search);
        updateTitle();
    }

    /**
     * Does nothing until onServiceConnected has set service. Otherwise it shows the loading state,
     * and the response ends up in onContentEvent, where ID 9 finishes this activity and opens
     * SplashActivity.
     */
    public void logout() {
        if (service != null) {
            setLoadingState(true);
            service.logout()
                .flatMap(new HomeResponseFunc(this))
                .subscribeOn(Schedulers.io())
                .timeout(12L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);

        }
    }

    @Override
    public void onPhotoResult(int businessId, int position, Photo photo) {
        // The profile fragment is found by tag, so the photo update is dropped when no profile
        // screen has been created.
        ProfileFragment profileFragment = (ProfileFragment) getSupportFragmentManager().findFragmentByTag("PROFILE_TAG");
        if (profileFragment != null) {
            profileFragment.onPhotoUpdated(businessId, position, photo);
        }
    }

    /**
     * This overload takes the platform location type and goes to the best-of screen. It is
     * forwarded only when that fragment exists and the location is not null.
     */
    @Override
    public void onLocationSelected(android.location.Location location) {
        BestOfFragment bestOfFragment = (BestOfFragment) getSupportFragmentManager().findFragmentByTag("BEST_OF_TAG");
        if (bestOfFragment != null && location != null) {
            bestOfFragment.onLocationSelected(location);
        }
    }

    /**
     * After the base class restores its state, this re-applies the title, FAB and toolbar colour
     * that belong to the current tag. For SEARCH_TAG or any tag not listed, those settings stay as
     * they were. The follow, user-search and ranking cases keep the previous title.
     */
    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        switch (fragmentTag) {
            case "BEST_OF_TAG":
                title = getString(R.string.home_nav_close);
                toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.primary));
                break;
            case "PROFILE_TAG":
                title = "";
                fab.show();
                break;
            case "NOTIFICATIONS_TAG":
                title = getString(R.string.notifications);
                fab.hide();
                toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.primary));
                break;
            case "COMMUNITY_TAG":
                title = getString(R.string.community);
                fab.hide();
                toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.primary));
                break;
            case "FOLLOW_TAG":
                fab.hide();
                toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.primary));
                break;
            case "SOCIAL_USER_SEARCH_TAG":
                fab.hide();
                toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.primary));
                break;
            case "PROFILE_RANKING_TAG":
                fab.show();
                toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.primary));
                break;
        }

        updateTitle();
    }

    /**
     * Chooses what to do by the response ID after the base class has handled it. Any content event
     * resets errorCount, because the request succeeded. IDs other than 0 and 9 need nothing more
     * here.
     */
    @Override
    public void onContentEvent(Identifiable response) {
        super.onContentEvent(response);
        errorCount = 0;
        switch (response.getID()) {
            case 0: // Get user
                UserResponse userResponse = (UserResponse)  response;
                SharedPreferences sharedPreferences = getSharedPreferences("PREFS", Context.MODE_PRIVATE);
                // A meta code of 200 keeps the returned user. Any other code, for example 404,
                // makes the app continue as a guest.
                user = userResponse.getMeta().getCode() == 200 ? userResponse.getUser() : createGuestUser();
                SharedPreferences.Editor spEditsGetUser = sharedPreferences.edit();
                // The user is saved as JSON under SIGNED_IN_USER in the PREFS file. commit writes
                // it synchronously before the drawer is updated.
                spEditsGetUser.putString("SIGNED_IN_USER", ModelHelper.toJson(user));
                spEditsGetUser.commit();

                navigationDrawer.setUser(user);
                // Registration is started only for a real user. This depends on User.equals
                // treating two guest users as equal.
                if(!user.equals(createGuestUser())) {
                    Intent intent = new Intent(this, RegistrationIntentService.class);
                    startService(intent);
                }
                break;
            case 9: // Log out
                finish();
                startActivity(new Intent(this, SplashActivity.class));
                break;
        }
    }

    @Override
    public void onCategoryClicked(Category category) {
    }

    /**
     * This overload takes the app's own Location type and sends it to the search fragment in the
     * panel, not to the best-of screen.
     */
    @Override
    public void onLocationSelected(Location location) {
        StaticSearchFragment staticSearchFragment  = (StaticSearchFragment) getSupportFragmentManager().findFragmentById(R.id.search_fragment);

        if (staticSearchFragment != null) {
            staticSearchFragment.onLocationSelected(location);
        }

    }

    @Override
    public void onItemPicked(Object object) {
        // A Category opens search through onCategoryNameClicked, which passes false for the
        // dynamic-location flag. A Business opens BusinessActivity with the business stored under
        // BUSINESS. Any other object is ignored.
        if (object instanceof Category)  {
            onCategoryNameClicked(((Category) object).getName());
        } else if (object instanceof Business) {
            Intent intent = new Intent(this, BusinessActivity.class);
            intent.putExtra("BUSINESS", (Business) object);
            startActivity(intent);
        }
    }

    /**
     * Passes isDynamicLocation under GENERIC_FLAG and the inherited bucketLists under
     * LOCAL_BUCKET_LIST. The only caller in this class passes false.
     */
    public void openSearch (String category, boolean isDynamicLocation) {
        // Open the search screen with the category filled in
        Intent i = new Intent(this, SearchActivity.class);
        i.putExtra("GENERIC_FLAG", isDynamicLocation);
        i.putExtra("CATEGORY", category);
        i.putParcelableArrayListExtra("LOCAL_BUCKET_LIST", bucketLists);
        startActivity(i);
    }

    /**
     * Unlike the other screen switches, this sets the text on the toolbar directly. The title
     * field keeps the previous screen's value until some later code calls updateTitle. A listType
     * other than FOLLOWERS or FOLLOWING changes neither the text nor the colour. A null listType
     * makes the switch throw.
     */
    public void showFollowTab(String listType, boolean areFollowers, User selectedUser) {
        newTransaction().addToBackStack("FOLLOW_TAG")
                .replace(R.id.container, FollowListFragment.newInstance("FOLLOW_TAG", false, areFollowers, listType, selectedUser), "FOLLOW_TAG")
                .commit();
        fragmentTag = "FOLLOW_TAG";

        switch (listType) {
            case "FOLLOWERS":
                toolbar.setTitle(getString(R.string.followers));
                toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.primary));
                break;
            case "FOLLOWING":
                toolbar.setTitle(getString(R.string.following));
                toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.primary));
                break;
        }
    }

    public void showRankingTab(boolean userIsSelected, Location location, User selectedUser) {
        newTransaction().addToBackStack("PROFILE_RANKING_TAG")
                .replace(R.id.container, RankingFragment.newInstanceWithLocation("PROFILE_RANKING_TAG", userIsSelected, false, location, selectedUser), "PROFILE_RANKING_TAG")
                .commit();
        fragmentTag = "PROFILE_RANKING_TAG";

        // location must not be null, because getDesc is called on it. For example, if the strings
        // were "Rankings" and "in" and the description were "Lyon", the title would be "Rankings
        // in Lyon".
        title = getString(R.string.rankings_cap) + " " + getString(R.string.in) + " " + location.getDesc();
        toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.primary));
        updateTitle();
    }

    /**
     * Collects the tags of fragments the manager already holds, so each case can reuse an existing
     * instance instead of building a new one. A case does nothing when its screen is already
     * current, which avoids a duplicate back-stack entry. Guests get the sign-up screen for
     * positions 1 and 2. Positions 4 and 5 never touch the transaction. Any position outside 0 to
     * 5 throws.
     */
    @Override
    public void onItemSelected(int position) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = newTransaction();

        List<String> fragmentTags = new ArrayList<>();
        if(fragmentManager.getFragments() != null) {
            for (Fragment fragment : fragmentManager.getFragments()) {
                // Entries are checked both for null and for a missing tag, because only tagged
                // fragments can be found again by findFragmentByTag.
                if (fragment != null && fragment.getTag() != null) {
                    fragmentTags.add(fragment.getTag());
                }

            }
        }

        switch (position) {
            case 0: // Best of fragment
                if(!fragmentTag.equals("BEST_OF_TAG")) {
                    // For example, if the best-of screen was shown earlier, its tag is in
                    // fragmentTags and the same instance goes back into the container. Otherwise a
                    // new one is built from the activity's intent extras.
                    fragmentTransaction.addToBackStack("BEST_OF_TAG")
                            .replace(R.id.container, fragmentTags.contains("BEST_OF_TAG") ? (BestOfFragment) fragmentManager.findFragmentByTag("BEST_OF_TAG") : BestOfFragment.newInstance("BEST_OF_TAG", getIntent().getExtras()), "BEST_OF_TAG");

                    fragmentTag = "BEST_OF_TAG";
                    title = getString(R.string.home_nav_close);
                    fab.show();
                    updateTitle();
                }
                break;
            case 1: // Profile fragment
                if(user.equals(createGuestUser())) {
                    showSignUpFragment();
                } else if(!fragmentTag.equals("PROFILE_TAG")) {
                    fragmentTransaction.addToBackStack("PROFILE_TAG")
                            .replace(R.id.container, fragmentTags.contains("PROFILE_TAG") ? (ProfileFragment) fragmentManager.findFragmentByTag("PROFILE_TAG") : ProfileFragment.newInstance("PROFILE_TAG", 0, user), "PROFILE_TAG");

                    fragmentTag = "PROFILE_TAG";
                    title = "";
                    fab.show();
                    toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.primary));
                    updateTitle();
                }
                break;
            case 2:
                if(user.equals(createGuestUser())) {
                    showSignUpFragment();
                } else if(!fragmentTag.equals("NOTIFICATIONS_TAG")) {
                    fragmentTransaction.addToBackStack("NOTIFICATIONS_TAG")
                            .replace(R.id.container, fragmentTags.contains("NOTIFICATIONS_TAG") ? (NotificationsFragment) fragmentManager.findFragmentByTag("NOTIFICATIONS_TAG") : NotificationsFragment.newInstance("NOTIFICATIONS_TAG"), "NOTIFICATIONS_TAG");

                    fragmentTag = "NOTIFICATIONS_TAG";
                    title = getString(R.string.notifications);
                    fab.hide();
                    toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.primary));
                    updateTitle();
                }
                break;
            case 3:
                if(!fragmentTag.equals("COMMUNITY_TAG")) {
                    fragmentTransaction.addToBackStack("COMMUNITY_TAG")
                            .replace(R.id.container, fragmentTags.contains("COMMUNITY_TAG") ? (CommunityFragment) fragmentManager.findFragmentByTag("COMMUNITY_TAG") : CommunityFragment.newInstance("COMMUNITY_TAG", Category.getDefaultCategory(), ModelHelper.getDynamicLocation(this)), "COMMUNITY_TAG");

                    fragmentTag = "COMMUNITY_TAG";
                    title = getString(R.string.community);
                    fab.hide();
                    toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.primary));
                    updateTitle();
                }
                break;
            case 4:
                // Search opens in the sliding panel instead of replacing the container. Grid mode
                // is set before the panel expands, and fragmentTag stays unchanged.
                updateSearchFragment(true);
                slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                break;
            case 5:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            default:
                throw new IllegalArgumentException("Wrong position supplied to Navigation Drawer");
        }
        // Commits every time the switch finishes, even when the chosen case added nothing to the
        // transaction.
        fragmentTransaction.commit();
    }

    /**
     * Looks up the drawer again by id and stores the result in the field before updating it. The
     * user is only handed over when the drawer is found.
     */
    @Override
    public void onUserUpdated(User user) {
        this.user = user;
        navigationDrawer = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        if(navigationDrawer != null) {
            navigationDrawer.setUser(user);
        }
    }

    /**
     * While loading, only the progress bar shows; the content and toolbar are gone. When loading
     * ends, the FAB is shown whatever the current screen is, including screens whose own setup
     * hides it.
     */
    @Override
    public void setLoadingState(boolean loadingEnabled) {
        progressBar.setVisibility(loadingEnabled ? View.VISIBLE : View.GONE);
        contentLayout.setVisibility(loadingEnabled ? View.GONE : View.VISIBLE);
        toolbar.setVisibility(loadingEnabled ? View.GONE : View.VISIBLE);
        fab.setVisibility(View.VISIBLE);
        if (loadingEnabled) {
            fab.hide();
        } else {
            fab.show();
        }
    }

    @Override
    public void onCategoryNameClicked(String category) {
        openSearch(category, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with request code 6709 go to the profile fragment. Other codes go to the
        // user-search fragment only while it is the current screen (index 7). In every case the
        // base class gets the result afterwards.
        if (requestCode == 6709) {
            ProfileFragment profileFragment = (ProfileFragment) getSupportFragmentManager().findFragmentByTag("PROFILE_TAG");
            if (profileFragment != null) {
                profileFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (getFragmentIndex() == 7) {
            SocialUserSearchFragment socialUserSearchFragment = (SocialUserSearchFragment) getSupportFragmentManager().findFragmentByTag("SOCIAL_USER_SEARCH_TAG");
            if (socialUserSearchFragment != null) {
                socialUserSearchFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Steps are tried in order, and the first one that applies ends the handling. First an open
     * panel is collapsed. Then the best-of screen can close its location list, or the community
     * screen can refresh its featured items. Then the back stack is popped. Last, with no earlier
     * screen to return to, a dialog asks whether to close the app.
     */
    @Override
    public void onBackPressed() {
        if (!slidingLayout.getPanelState().equals(SlidingUpPanelLayout.PanelState.COLLAPSED)) {
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {

            boolean isHandled = false;

            FragmentManager fragmentManager = getSupportFragmentManager();

            BestOfFragment bestOfFragment = (BestOfFragment) fragmentManager.findFragmentByTag("BEST_OF_TAG");
            CommunityFragment communityFragment = (CommunityFragment) fragmentManager.findFragmentByTag("COMMUNITY_TAG");

            try {
                if (bestOfFragment != null && bestOfFragment.isLocationListOpen()) {
                    bestOfFragment.toggleLocationList();
                    isHandled = true;
                } else if (communityFragment != null && communityFragment.isFeaturedLoaded()) {
                    communityFragment.refreshFeatured();
                    isHandled = true;
                }
            }catch(Exception e){ AnalyticsLogger.logEvent("EXCEPTION", e.getMessage());}


            if (!isHandled) {
                if (fragmentManager.getBackStackEntryCount() > 1) {
                    // Reads the entry just below the top, which is the screen that shows once the
                    // top is popped. For example, with the stack [BEST_OF_TAG, PROFILE_TAG,
                    // FOLLOW_TAG] the count is 3, index 1 gives PROFILE_TAG, and the profile
                    // screen's settings are applied.
                    String tag = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 2).getName();

                    switch (tag) {
                        case "BEST_OF_TAG":
                            title = getString(R.string.home_nav_close);
                            fab.show();
                            toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.primary));
                            break;
                        case "PROFILE_TAG":
                            title = "";
                            toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.transparent));
                            fab.show();
                            break;
                        case "NOTIFICATIONS_TAG":
                            title = getString(R.string.notifications);
                            toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.transparent));
                            fab.hide();
                            break;
                        case "COMMUNITY_TAG":
                            title = getString(R.string.community);
                            fab.hide();
                            toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.primary));
                            break;
                        case "SEARCH_TAG":
                            title = getString(R.string.search);
                            fab.hide();
                            toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.primary));
                            break;
                        case "PHOTO_VIEW_TAG":
                            toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.transparent));
                            break;
                        case "FOLLOW_TAG":
                            fab.hide();
                            toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.primary));
                            break;
                        case "SOCIAL_USER_SEARCH_TAG":
                            fab.hide();
                            title = getString(R.string.search_users);
                            toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.primary));
                            break;
                        case "PROFILE_RANKING_TAG":
                            fab.show();
                            // The ranking screen's own title, as showRankingTab set it.
                            title = getString(R.string.rankings_cap) + " " + getString(R.string.in) + " "
                                    + ((Location) fragmentManager.findFragmentByTag(tag).getArguments().getParcelable("GENERIC_FLAG_3")).getDesc();
                            toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.primary));
                            break;
                    }
                    // fragmentTag is changed before the pop, so the getFragmentIndex calls below
                    // already see the screen being returned to.
                    fragmentTag = tag;
                    updateTitle();
                    // Remove the top fragment
                    fragmentManager.popBackStack();

                    // Only indices 0 to 3 are drawer rows that can be highlighted. For example,
                    // returning to PROFILE_TAG highlights row 1, while FOLLOW_TAG gives 6 and
                    // highlights nothing.
                    if (getFragmentIndex() >= 0 && getFragmentIndex() <= 3) {
                        NavigationDrawerFragment navigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);

                        if (navigationDrawerFragment != null) {
                            navigationDrawerFragment.highlightItem(getFragmentIndex());
                        }
                    }

                    AnalyticsLogger.logEvent(getClass().getSimpleName(), "onBackPressedTo " + tag);
                } else {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    // The Yes and No buttons get listeners built with this activity.
                    dialog.setPositiveButton(R.string.yes, new HomeBackExitListener(this));
                    dialog.setNegativeButton(R.string.no, new HomeBackStayListener(this));
                    dialog.setTitle(R.string.confirm_close);
                    dialog.create().show();
                }
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Comes right after setContentView, because it looks up views in that layout.
        createIntentFilter();

        Intent intent = new Intent(this, UserApi.class);
        // Binding is asynchronous. service is set later in onServiceConnected, and until then
        // logout does nothing.
        bindService(intent, this, Context.BIND_AUTO_CREATE);

        // Runs before the saved-state branch below, which may replace user with the saved copy.
        loadSignedInUser();

        if(hasSavedState) {
            userId = savedInstanceState.getString("USER_ID");
            location = savedInstanceState.getParcelable("CURRENT_LOCATION");
            user = savedInstanceState.getParcelable("SIGNED_IN_USER");
            fragmentTag = savedInstanceState.getString("CURRENT_FRAGMENT");

            // The switch below needs a non-null tag. Java only runs assert statements when
            // assertions are enabled.
            assert fragmentTag != null;
            // Puts back the fragment saved under the current tag, without any network call. For
            // SEARCH_TAG or a tag not listed, no fragment is placed here.
            switch(fragmentTag) {
                case "BEST_OF_TAG":
                    BestOfFragment bestOfFragment = (BestOfFragment) getSupportFragmentManager().getFragment(savedInstanceState, "BEST_OF_TAG");
                    bottomTransaction()
                            .replace(R.id.container, bestOfFragment, "BEST_OF_TAG")
                            .commit();
                    break;
                case "PROFILE_TAG":
                    ProfileFragment profileFragment = (ProfileFragment) getSupportFragmentManager().getFragment(savedInstanceState, "PROFILE_TAG");
                    bottomTransaction()
                            .replace(R.id.container, profileFragment, "PROFILE_TAG")
                            .commit();
                    break;
                case "NOTIFICATIONS_TAG":
                    NotificationsFragment notificationsFragment = (NotificationsFragment) getSupportFragmentManager().getFragment(savedInstanceState, "NOTIFICATIONS_TAG");
                    bottomTransaction()
                            .replace(R.id.container, notificationsFragment, "NOTIFICATIONS_TAG")
                            .commit();
                    break;
                case "COMMUNITY_TAG":
                    CommunityFragment communityFragment = (CommunityFragment) getSupportFragmentManager().getFragment(savedInstanceState, "COMMUNITY_TAG");
                    bottomTransaction()
                            .replace(R.id.container, communityFragment, "COMMUNITY_TAG")
                            .commit();
                    break;
                case "FOLLOW_TAG":
                    FollowListFragment followFragment = (FollowListFragment) getSupportFragmentManager().getFragment(savedInstanceState, "FOLLOW_TAG");
                    bottomTransaction()
                            .replace(R.id.container, followFragment, "FOLLOW_TAG")
                            .commit();
                    break;
                case "SOCIAL_USER_SEARCH_TAG":
                    SocialUserSearchFragment socialUserSearchFragment = (SocialUserSearchFragment) getSupportFragmentManager().getFragment(savedInstanceState, "SOCIAL_USER_SEARCH_TAG");
                    bottomTransaction()
                            .replace(R.id.container, socialUserSearchFragment, "SOCIAL_USER_SEARCH_TAG")
                            .commit();
                    break;
                case "PROFILE_RANKING_TAG":
                    RankingFragment rankingFragment = (RankingFragment) getSupportFragmentManager().getFragment(savedInstanceState, "PROFILE_RANKING_TAG");
                    bottomTransaction()
                            .replace(R.id.container, rankingFragment, "PROFILE_RANKING_TAG")
                            .commit();
                    break;
            }
        } else {
            SharedPreferences savedValues = getSharedPreferences("PREFS", Context.MODE_PRIVATE);
            // Uses "0" when no user id has been stored.
            userId = savedValues.getString("USER_ID", "0");
            location = ModelHelper.getCurrentLocation(this);

            loadUser();
        }

        // The progress bar shows only on a fresh start, where loadUser has just been called. A
        // restored screen appears at once.
        setLoadingState(!hasSavedState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean superIsShowing = false;
        // The home menu is inflated and the title refreshed only while the drawer is closed. While
        // it is open, the base class decides.
        if (!navigationDrawer.isDrawerOpen()) { // If the navigation drawer isn't open
            getMenuInflater().inflate(R.menu.menu_activity_home, menu);
            updateTitle();

            superIsShowing = true;
        } else {
            superIsShowing = super.onCreateOptionsMenu(menu);
        }

        return superIsShowing;
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        errorCount++;

        // Retries the request chosen by retryState while there have been three or fewer errors.
        // For example, errors 1, 2 and 3 each call loadUser again, and the fourth shows the
        // network error.
        if(errorCount <= 3) {
            switch(retryState) {
                case 0:
                    loadUser();
                    break;
            }
        } else {
            showNetworkError();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls, including the one inside
        // onItemSelected(0), see the new extras.
        setIntent(intent);
        // Switches to the best-of screen when another screen is current. When best-of is already
        // current, a DYNAMIC_LOCATION extra is applied to it instead.
        if (!fragmentTag.equals("BEST_OF_TAG")) {
            onItemSelected(0);
        } else if (getIntent().getParcelableExtra("DYNAMIC_LOCATION") != null) {
            Location location = getIntent().getParcelableExtra("DYNAMIC_LOCATION");
            BestOfFragment bestOfFragment = (BestOfFragment) getSupportFragmentManager().findFragmentByTag("BEST_OF_TAG");
            if(bestOfFragment != null) {
                bestOfFragment.setLocation(location, true);
            }

            // The cast picks the Parcelable overload of putExtra. Clearing the extra stops the
            // same location from being applied again on a later read.
            getIntent().putExtra("DYNAMIC_LOCATION", (Location) null);
        }

        // In both cases the best-of row is highlighted and the search panel collapsed.
        NavigationDrawerFragment navigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);

        if(navigationDrawerFragment != null) {
            navigationDrawerFragment.highlightItem(0);
        }

        if (!slidingLayout.getPanelState().equals(SlidingUpPanelLayout.PanelState.COLLAPSED)) {
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    @Override
    public void onNext(Object response) {
        // Every item emitted by the request chains must be Identifiable; anything else fails this
        // cast with ClassCastException.
        onContentEvent((Identifiable) response);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean superIsShowing = true;
        switch (item.getItemId()) {
            // Does the same as drawer position 4.
            case R.id.search: // Search
                updateSearchFragment(true);
                slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                break;
            case R.id.user_search: // User search
                showUserSearch();
                break;
            case R.id.logout: // Log out
                logout();
                break;
            // The notifications item is reported as handled but does nothing.
            case R.id.notifications: // Notifications
                break;
            case R.id.action_settings: // Settings
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            default:
                superIsShowing = super.onOptionsItemSelected(item);
                break;
        }

        return superIsShowing;
    }

    @Override
    public void onPanelAnchored(View panel) {
        // Only the expanded panel uses ADJUST_RESIZE. Anchored, collapsed and hidden states all
        // set ADJUST_PAN.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onPanelCollapsed(View panel) {
        // The search fragment leaves grid mode when the panel collapses and returns to it in
        // onPanelExpanded.
        updateSearchFragment(false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onPanelExpanded(View panel) {
        updateSearchFragment(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onPanelHidden(View panel) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        fab.hide();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets ADJUST_RESIZE again when the activity returns while the panel is expanded, matching
        // onPanelExpanded.
        if(slidingLayout.getPanelState().equals(SlidingUpPanelLayout.PanelState.EXPANDED)) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Saves the tag that onCreate reads back as CURRENT_FRAGMENT to choose which fragment to
        // restore.
        savedInstanceState.putString("CURRENT_FRAGMENT", fragmentTag);

        FragmentManager fragmentManager = getSupportFragmentManager();

        // Stores each tagged screen fragment the manager holds under its own tag. onCreate reads
        // these back with getFragment using the same key.
        for(Fragment fragment : fragmentManager.getFragments()) {
            if (fragment != null && fragment.getTag() != null) {
                switch(fragment.getTag()) {
                    case "BEST_OF_TAG":
                        BestOfFragment bestOfFragment = (BestOfFragment) fragmentManager.findFragmentByTag("BEST_OF_TAG");
                        getSupportFragmentManager().putFragment(savedInstanceState, "BEST_OF_TAG", bestOfFragment);
                        break;
                    case "PROFILE_TAG":
                        ProfileFragment profileFragment = (ProfileFragment) fragmentManager.findFragmentByTag("PROFILE_TAG");
                        getSupportFragmentManager().putFragment(savedInstanceState, "PROFILE_TAG", profileFragment);
                        break;
                    case "NOTIFICATIONS_TAG":
                        NotificationsFragment notificationsFragment = (NotificationsFragment) fragmentManager.findFragmentByTag("NOTIFICATIONS_TAG");
                        getSupportFragmentManager().putFragment(savedInstanceState, "NOTIFICATIONS_TAG", notificationsFragment);
                        break;
                    case "COMMUNITY_TAG":
                        CommunityFragment communityFragment = (CommunityFragment) fragmentManager.findFragmentByTag("COMMUNITY_TAG");
                        getSupportFragmentManager().putFragment(savedInstanceState, "COMMUNITY_TAG", communityFragment);
                        break;
                    case "FOLLOW_TAG":
                        FollowListFragment followListFragment = (FollowListFragment) fragmentManager.findFragmentByTag("FOLLOW_TAG");
                        getSupportFragmentManager().putFragment(savedInstanceState, "FOLLOW_TAG", followListFragment);
                        break;
                    case "SOCIAL_USER_SEARCH_TAG":
                        SocialUserSearchFragment userSearchFragment = (SocialUserSearchFragment) fragmentManager.findFragmentByTag("SOCIAL_USER_SEARCH_TAG");
                        getSupportFragmentManager().putFragment(savedInstanceState, "SOCIAL_USER_SEARCH_TAG", userSearchFragment);
                        break;
                    case "PROFILE_RANKING_TAG":
                        RankingFragment profileRankingFragment = (RankingFragment) fragmentManager.findFragmentByTag("PROFILE_RANKING_TAG");
                        getSupportFragmentManager().putFragment(savedInstanceState, "PROFILE_RANKING_TAG", profileRankingFragment);
                        break;
                }
            }

        }
        // These three keys must match the ones read in onCreate's saved-state branch.
        savedInstanceState.putParcelable("CURRENT_LOCATION", location);
        savedInstanceState.putParcelable("SIGNED_IN_USER", user);
        savedInstanceState.putString("USER_ID", userId);

        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The binder must be a UserApiBinder. The service it returns is what logout uses.
        // onServiceDisconnected leaves the field unchanged.
        UserApiBinder binder = (UserApiBinder) service;
        this.service = binder.getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
