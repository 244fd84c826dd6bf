/*
 * Runs a ranking flow in one activity by swapping fragments in a single container: a home screen,
 * a category pick screen for a chosen business, a business sort screen in rank or view mode, and a
 * publish screen. onCreate decides the user and genericFlag, then does one of three things:
 * restores saved fragments, loads a business or category through UserApi observables, or adds the
 * home fragment. Loaded results reach onNext and then onContentEvent, which opens the matching
 * screen. Search dialogs report picks through the listener callbacks, which build Selection
 * objects and hand them to whichever fragment is found by tag. The tag in currentFragment must be
 * kept in step with every transaction and back-stack pop.
 */
package com.selnevan.mobile.myfab5.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;
import com.selnevan.mobile.corecomponents.customcomponents.FloatingActionButton;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.Category;
import com.selnevan.mobile.corecomponents.model.Selection;
import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.corecomponents.model.location.Location;
import com.selnevan.mobile.corecomponents.model.photo.Photo;
import com.selnevan.mobile.corecomponents.model.response.BusinessResponse;
import com.selnevan.mobile.corecomponents.model.response.CategoryResponse;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;
import com.selnevan.mobile.myfab5.adapters.BusinessListener;
import com.selnevan.mobile.myfab5.adapters.CategoryListener;
import com.selnevan.mobile.myfab5.adapters.LocationListener;
import com.selnevan.mobile.myfab5.adapters.RankingActionListener;
import com.selnevan.mobile.myfab5.adapters.RankingBusinessSortListener;
import com.selnevan.mobile.myfab5.adapters.SearchItemListener;
import com.selnevan.mobile.myfab5.base.BaseActivity;
import com.selnevan.mobile.myfab5.dialogs.BusinessSearchDialog;
import com.selnevan.mobile.myfab5.dialogs.CategorySearchDialogFragment;
import com.selnevan.mobile.myfab5.dialogs.RankingSelectionEditDialog;
import com.selnevan.mobile.myfab5.dialogs.SearchDialog;
import com.selnevan.mobile.myfab5.fragments.RankingCategoryPickFragment;
import com.selnevan.mobile.myfab5.fragments.RankingFragment2;
import com.selnevan.mobile.myfab5.fragments.RankingHomeFragment;
import com.selnevan.mobile.myfab5.fragments.PublishFragment;
import com.selnevan.mobile.myfab5.services.UserApi;
import com.selnevan.mobile.myfab5.services.UserApiBinder;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements the listener interfaces so that dialogs and hosted fragments can call back into the
 * activity. The activity also subscribes to its own loads, so responses arrive in onNext.
 */
public class RankingActivity extends BaseActivity
        implements View.OnClickListener, BusinessListener, CategoryListener, LocationListener, RankingBusinessSortListener, RankingActionListener, SearchItemListener {
    public static final String TAG = RankingActivity.class.getSimpleName();
    /**
     * Slide-up panel that shows pandaText. showPandaText expands it, and initViews gives it a
     * RankingPanelListener.
     */
    SlidingUpPanelLayout slidingLayout;
    /**
     * The dialog references are kept so that callbacks can dismiss them. showCategoryFragment also
     * reads the selected location from searchDialog.
     */
    private SearchDialog searchDialog;
    private BusinessSearchDialog businessSearchDialog;
    private CategorySearchDialogFragment categorySearchDialog;
    private TextView pandaText;
    /**
     * Chosen in onCreate from the intent extra or the stored signed-in user, and carried across
     * recreation in onSaveInstanceState.
     */
    private User signedInUser;
    /**
     * category, business and location are shared between the screens. They are read when
     * Selections are built and when fragments are created, and each is saved only when it is
     * non-null.
     */
    private Category category;
    private Business business;
    private Location location;
    /**
     * True only when the user is the stored signed-in user rather than a guest or another user. It
     * decides fab visibility, whether clicking a selection opens an edit dialog or
     * BusinessActivity, and it is passed into every fragment created here.
     */
    private boolean genericFlag = false;
    /**
     * The tag of the screen shown, which the fab, back, up, results and saves route by.
     */
    private String currentFragment = "";
    /**
     * Set in onServiceConnected once the bound UserApi service arrives, which happens
     * asynchronously after onCreate.
     */
    private UserApi userApi;


    /**
     * Must run after setContentView, because every lookup reads the inflated activity_ranking
     * layout. contentLayout, progressBar, toolbar and fab are not declared in this class, so they
     * are inherited fields that get filled here.
     */
    private void initViews() {
        pandaText = (TextView) findViewById(R.id.panda_text);
        contentLayout = (RelativeLayout) findViewById(R.id.container);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        slidingLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        toolbar = (Toolbar) findViewById(R.id.action_bar);

        // The toolbar has to be installed as the support action bar before getSupportActionBar()
        // can return it for the up and title settings below.
        setSupportActionBar(toolbar);
        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_up_myfab5);
        toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.primary));
        toolbar.setTitle("");

        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setImageResource(R.drawable.ic_search_white_24dp);
        slidingLayout.setPanelSlideListener(new RankingPanelListener(this));
    }

    /**
     * Stores the category and opens RankingFragment2 in rank mode (rankMode true, from
     * onItemPicked) or view mode (rankMode false, from event 12). The back-stack entry name equals
     * the fragment tag, which lets createIntentFilter and onSaveInstanceState map entries back to
     * screens. Afterwards it dismisses any search dialog and leaves the loading state.
     */
    private void showCategoryFragment(Category category, boolean rankMode) {
        this.category = category;
        // When a search dialog exists, its selected location replaces the current one, so
        // getLocation reflects the dialog's choice.
        if (searchDialog != null)
            location = searchDialog.getSelectedLocation();

        if (rankMode) {
            rightTransaction().replace(R.id.container, RankingFragment2.newInstance("BUSINESS_SORT_TAG_RANK_MODE", genericFlag, true, signedInUser, this.category), "BUSINESS_SORT_TAG_RANK_MODE")
                    .addToBackStack("BUSINESS_SORT_TAG_RANK_MODE").commit();
            currentFragment = "BUSINESS_SORT_TAG_RANK_MODE";
            toolbar.setTitle(R.string.rank);

        } else {
            rightTransaction().replace(R.id.container, RankingFragment2.newInstance("BUSINESS_SORT_TAG_VIEW_MODE", genericFlag, false, signedInUser, this.category), "BUSINESS_SORT_TAG_VIEW_MODE")
                    .addToBackStack("BUSINESS_SORT_TAG_VIEW_MODE").commit();
            currentFragment = "BUSINESS_SORT_TAG_VIEW_MODE";
            fab.hide();
        }

        if (searchDialog != null)
            searchDialog.dismiss();

        // Loading ends here rather than in loadCategoryBusinesses, because the screen only becomes
        // ready once the response has arrived.
        setLoadingState(false);

    }

    /**
     * Fetches one business, maps the response with BusinessResponseMapper, and does the work on
     * the io scheduler while delivering on the main thread. The call fails if nothing arrives
     * within 12 seconds. The activity is the subscriber, so each result goes to onNext, and the
     * subscription is kept in the inherited field.
     */
    private void loadBusiness(String businessId, HashMap<String, String> locationMap) {
        subscription = UserApi.getBusiness(businessId, locationMap)
                .flatMap(new BusinessResponseMapper(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(12, TimeUnit.SECONDS)
                .subscribe(this);
    }

    /**
     * Same pipeline as loadBusiness, but for a category and mapped by CategoryResponseMapper. Its
     * result reaches onContentEvent as event 12.
     */
    private void loadCategoryBusinesses(String categoryId, HashMap<String, String> locationMap) {
        subscription = UserApi.getCategory(categoryId, locationMap)
                .flatMap(new CategoryResponseMapper(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(12, TimeUnit.SECONDS)
                .subscribe(this);
    }


    /**
     * Handles back navigation. With more than one entry, it reads the entry below the top (index
     * count-2), which is the screen that will show once the top is popped, and sets the fab and
     * toolbar for that screen. For example, with the stack [RANKING_HOME_TAG, CATEGORY_PICK_TAG]
     * the count is 2, so index 0 gives home: a search icon and the primary toolbar colour. With
     * one entry or none, it calls onSetup instead.
     */
    public void createIntentFilter() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 1) {
            String fragment = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 2).getName();
            // Names not listed here, such as PUBLISH_TAG, leave the fab and toolbar untouched, but
            // they still become currentFragment and the top entry is still popped.
            switch (fragment) {
                case "RANKING_HOME_TAG":
                    fab.setVisibility(View.VISIBLE);
                    fab.changeIcon(R.drawable.ic_search_white_24dp);
                    toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.primary));
                    toolbar.setTitle(getString(R.string.ranking_request));
                    break;

                case "BUSINESS_SORT_TAG_RANK_MODE":
                    fab.setVisibility(View.VISIBLE);
                    fab.changeIcon(R.drawable.ic_add_white_24dp);
                    toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.transparent));
                    toolbar.setTitle("");
                    break;

                case "BUSINESS_SORT_TAG_VIEW_MODE":
                    fab.setVisibility(View.GONE);
                    fab.hide();
                    toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.transparent));
                    toolbar.setTitle("");
                    break;
                case "CATEGORY_PICK_TAG":
                    fab.setVisibility(View.VISIBLE);
                    fab.changeIcon(R.drawable.ic_add_white_24dp);
                    toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.transparent));
                    toolbar.setTitle("");
                    break;

                case "PHOTO_VIEW_TAG":
                    fab.setVisibility(View.VISIBLE);
                    fab.hide();
                    toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.transparent));
                    toolbar.setTitle("");
                    break;


            }
            currentFragment = fragment;

            // popBackStack only enqueues the pop, so the fab and toolbar changes above are applied
            // before the previous fragment actually returns.
            fragmentManager.popBackStack();

            AnalyticsLogger.logEvent(getClass().getSimpleName(), "onBackPressedTo " + fragment);
        } else {
            onSetup();
        }
    }

    /**
     * Does nothing, so declining leaves location as it was.
     */
    @Override
    public void onLocationDeclined() {

    }

    /**
     * Builds a new dialog on each call and keeps it so that later picks can read its location and
     * dismiss it.
     */
    public void showSearchDialog() {
        searchDialog = SearchDialog.newInstance("SEARCH_TAG");
        searchDialog.show(getSupportFragmentManager(), "SEARCH_TAG");
    }

    /**
     * The business search starts from the current location, which may be null if none has been
     * set.
     */
    public void showBusinessSearch() {
        businessSearchDialog = BusinessSearchDialog.newInstance("BUSINESS_SEARCH_TAG", location);
        businessSearchDialog.show(getSupportFragmentManager(), "BUSINESS_SEARCH_TAG");
    }

    public void showCategorySearch() {
        categorySearchDialog = CategorySearchDialogFragment.newInstance("CATEGORY_SEARCH_TAG");
        categorySearchDialog.show(getSupportFragmentManager(), "CATEGORY_SEARCH_TAG");
    }


    @Override
    public void onOrderChanged() {

    }

    public Location getLocation() {
        return location;
    }

    public Category getCategory() {
        return category;
    }

    /**
     * popBackStack with flag 0 pops every entry above RANKING_HOME_TAG and keeps home itself. For
     * example, [home, categoryPick, rankMode] loses the top two. Without a home fragment, the
     * activity finishes instead.
     */
    public void popHomeOrFinish() {
        RankingHomeFragment rankingHome = (RankingHomeFragment) getSupportFragmentManager().findFragmentByTag("RANKING_HOME_TAG");
        if (rankingHome != null) {
            getSupportFragmentManager().popBackStack("RANKING_HOME_TAG", 0);
            currentFragment = "RANKING_HOME_TAG";
            toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.primary));
            toolbar.setTitle(R.string.rank);
        } else {
            finish();
        }
    }

    /**
     * Runs the base restore first, then sets the fab for the two business sort modes. Other tags
     * leave the fab as it is.
     */
    @Override
    public void restoreState(Bundle savedState) {
        super.restoreState(savedState);
        switch (currentFragment) {
            case "BUSINESS_SORT_TAG_RANK_MODE":
                fab.show();
                break;
            case "BUSINESS_SORT_TAG_VIEW_MODE":
                fab.hide();
                break;
        }
    }

    /**
     * The ID alone decides the cast. ID 11 is read as a BusinessResponse and its business goes
     * through onItemPicked, which opens the category pick screen. ID 12 is read as a
     * CategoryResponse and opens view mode. Any other ID is ignored.
     */
    @Override
    public void onContentEvent(Identifiable event) {

        switch (event.getID()) {
            case 11:
                onItemPicked(((BusinessResponse) event).getBusiness());
                break;

            case 12:
                showCategoryFragment(((CategoryResponse) event).getCategory(), false);
                break;

        }

    }

    /**
     * Pairs the current business with the picked category as a local Selection (fromAPI false).
     * The Selection goes to the category pick fragment only if that fragment exists, and the
     * dialog is dismissed either way.
     */
    @Override
    public void onCategorySelected(Category category) {
        Selection selection = new Selection();
        selection.setBusiness(business);
        selection.setCategory(category);
        selection.setFromAPI(false);
        RankingCategoryPickFragment pickFragment = (RankingCategoryPickFragment) getSupportFragmentManager().findFragmentByTag("CATEGORY_PICK_TAG");
        if (null != pickFragment) {
            pickFragment.addSelection(selection);
        }
        if (null != categorySearchDialog) {
            categorySearchDialog.dismiss();
        }
    }

    /**
     * With genericFlag, the selection is edited in a dialog. In rank mode with a known category,
     * the selection first takes that category. The dialog is shown through the child fragment
     * manager of the screen's fragment, so that fragment hosts it. View mode, and any user without
     * genericFlag, opens BusinessActivity with the selection's business instead.
     */
    @Override
    public void onSelectionClicked(Selection selection) {
        if (genericFlag) {
            if (category != null && currentFragment.equals("BUSINESS_SORT_TAG_RANK_MODE")) {
                selection.setCategory(category);
            }
            RankingSelectionEditDialog editDialog = RankingSelectionEditDialog.newInstance(8, selection.hashCode(), selection);
            switch (currentFragment) {
                case "CATEGORY_PICK_TAG":
                    RankingCategoryPickFragment pickFragment = (RankingCategoryPickFragment) getSupportFragmentManager().findFragmentByTag("CATEGORY_PICK_TAG");
                    if (pickFragment != null) {
                        editDialog.show(pickFragment.getChildFragmentManager(), "EDIT_TAG");
                    }
                    break;

                case "BUSINESS_SORT_TAG_RANK_MODE":
                    RankingFragment2 rankingFragment2 = (RankingFragment2) getSupportFragmentManager().findFragmentByTag("BUSINESS_SORT_TAG_RANK_MODE");
                    if (rankingFragment2 != null) {
                        editDialog.show(rankingFragment2.getChildFragmentManager(), "EDIT_TAG");
                    }
                    break;

                case "BUSINESS_SORT_TAG_VIEW_MODE":
                    Intent intent = new Intent(this, BusinessActivity.class);
                    intent.putExtra("BUSINESS", selection.getBusiness());
                    startActivity(intent);
                    break;
            }
        } else {
            Intent intent = new Intent(this, BusinessActivity.class);
            intent.putExtra("BUSINESS", selection.getBusiness());
            startActivity(intent);
        }


    }


    /**
     * Deletions are forwarded only while rank mode is the current screen. On other screens the
     * call does nothing.
     */
    @Override
    public void onSelectionDeleted(Selection selection, int index) {
        if (currentFragment.equals("BUSINESS_SORT_TAG_RANK_MODE")) {
            RankingFragment2 rankingFragment2 = (RankingFragment2) getSupportFragmentManager().findFragmentByTag("BUSINESS_SORT_TAG_RANK_MODE");
            rankingFragment2.onSelectionDeleted(selection, index);
        }

    }

    @Override
    public void onSelectionMoved(Selection selection, boolean sortByDistance) {
    }

    /**
     * Forwards to the two-argument overload, whose body is empty, so moves have no effect here.
     */
    @Override
    public void onSelectionMoved(Selection selection) {
        onSelectionMoved(selection, false);
    }

    /**
     * Builds a Selection from the picked business and the current category. The rank-mode fragment
     * is looked up by tag whatever screen is current, so the Selection is added only if that
     * fragment still exists.
     */
    @Override
    public void onBusinessSelected(Business business) {
        Selection selection = new Selection();
        selection.setBusiness(business);
        selection.setCategory(category);

        RankingFragment2 rankingFragment2 = (RankingFragment2) getSupportFragmentManager().findFragmentByTag("BUSINESS_SORT_TAG_RANK_MODE");
        if (null != rankingFragment2) {
            rankingFragment2.addSelection(selection);
        }
        if (null != businessSearchDialog) {
            businessSearchDialog.dismiss();
        }
    }

    @Override
    public void onAddToBucketList(Business business, Photo photo) {

    }

    @Override
    public void onLocationSelected(Location location) {

    }

    /**
     * A Category opens rank mode through showCategoryFragment. A Business is stored and opens the
     * category pick screen with an add icon on the fab. Any other object is ignored.
     */
    @Override
    public void onItemPicked(Object object) {
        if (object instanceof Category) {
            showCategoryFragment((Category) object, true);
        } else if (object instanceof Business) {
            if (searchDialog != null)
                searchDialog.dismiss();

            business = (Business) object;
            rightTransaction().replace(R.id.container, RankingCategoryPickFragment.newInstance("CATEGORY_PICK_TAG", genericFlag, business, signedInUser), "CATEGORY_PICK_TAG")
                    .addToBackStack("CATEGORY_PICK_TAG").commit();
            currentFragment = "CATEGORY_PICK_TAG";

            setLoadingState(false);
            toolbar.setTitle(R.string.rank);
            fab.changeIcon(R.drawable.ic_add_white_24dp);
        }
    }

    /**
     * Expands the panel to show the text, then posts CollapsePanelRunnable on the panel to run
     * 2000 ms later.
     */
    public void showPandaText(StringBuilder sb) {
        pandaText.setText(sb);
        slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        slidingLayout.postDelayed(new CollapsePanelRunnable(this), 2000);
    }

    /**
     * Writes FRAGMENT_TAG into the caller's bundle before passing it on, so the caller's bundle is
     * changed. Unlike onRankingSelected, it leaves the fab and toolbar alone.
     */
    public void openRankingFromBundle(Bundle bundle) {
        bundle.putString("FRAGMENT_TAG", "BUSINESS_SORT_TAG_RANK_MODE");
        rightTransaction().replace(R.id.container, RankingFragment2.newInstance(bundle), "BUSINESS_SORT_TAG_RANK_MODE")
                .addToBackStack("BUSINESS_SORT_TAG_RANK_MODE").commit();
        currentFragment = "BUSINESS_SORT_TAG_RANK_MODE";
    }

    /**
     * Takes the category and the location from the selection. The chain
     * getBusiness().getGeo().getLocation() needs both the business and its geo to be non-null. It
     * then opens rank mode with an add icon on the fab.
     */
    public void onRankingSelected(Selection selection) {
        this.category = selection.getCategory();
        this.location = selection.getBusiness().getGeo().getLocation();
        rightTransaction().replace(R.id.container, RankingFragment2.newInstance("BUSINESS_SORT_TAG_RANK_MODE", genericFlag, true, signedInUser, this.category), "BUSINESS_SORT_TAG_RANK_MODE")
                .addToBackStack("BUSINESS_SORT_TAG_RANK_MODE").commit();
        currentFragment = "BUSINESS_SORT_TAG_RANK_MODE";
        fab.changeIcon(R.drawable.ic_add_white_24dp);

    }

    /**
     * true shows only the progress bar, hiding the content, toolbar and fab. false reverses this,
     * but the fab is shown only with genericFlag and is otherwise set back to GONE. For example, a
     * guest with genericFlag false and state false sees the content and toolbar but no fab.
     */
    @Override
    public void setLoadingState(boolean state) {
        progressBar.setVisibility(state ? View.VISIBLE : View.GONE);
        contentLayout.setVisibility(state ? View.GONE : View.VISIBLE);
        toolbar.setVisibility(state ? View.GONE : View.VISIBLE);
        fab.setVisibility(state ? View.GONE : View.VISIBLE);
        if (state) {
            fab.hide();
        } else if (genericFlag) {
            fab.show();
        } else {
            fab.setVisibility(View.GONE);

        }

    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public FloatingActionButton getFab() {
        return fab;
    }


    /**
     * Only request code 6709 is forwarded, and only to the fragment that matches currentFragment.
     * The base class receives every result afterwards regardless.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (currentFragment) {
            case "BUSINESS_SORT_TAG_RANK_MODE":
                if (requestCode == 6709) {
                    RankingFragment2 rankingFragment2 = (RankingFragment2) getSupportFragmentManager().findFragmentByTag("BUSINESS_SORT_TAG_RANK_MODE");
                    if (rankingFragment2 != null) {
                        rankingFragment2.onActivityResult(requestCode, resultCode, data);
                    }
                }
                break;
            case "CATEGORY_PICK_TAG":
                if (requestCode == 6709) {
                    RankingCategoryPickFragment pickFragment = (RankingCategoryPickFragment) getSupportFragmentManager().findFragmentByTag("CATEGORY_PICK_TAG");
                    if (pickFragment != null) {
                        pickFragment.onActivityResult(requestCode, resultCode, data);
                    }
                }
                break;


        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Rank mode with pending changes lets the fragment handle back. Every other case goes to
     * createIntentFilter. super.onBackPressed is never called, so all back handling passes through
     * these two paths.
     */
    @Override
    public void onBackPressed() {
        if (currentFragment.equals("BUSINESS_SORT_TAG_RANK_MODE")) {
            RankingFragment2 rankingFragment2 = (RankingFragment2) getSupportFragmentManager().findFragmentByTag("BUSINESS_SORT_TAG_RANK_MODE");
            if (rankingFragment2 != null && rankingFragment2.hasPendingChanges()) {
                rankingFragment2.handleBackPressed();
            } else {
                createIntentFilter();

            }
        } else {
            createIntentFilter();
        }
    }

    /**
     * Only the fab is handled, and its action depends on the screen: search on home, business
     * search in rank mode, category search on the pick screen. View mode and other tags do
     * nothing.
     */
    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            case R.id.fab:
                switch (currentFragment) {
                    case "RANKING_HOME_TAG":
                        showSearchDialog();
                        break;
                    case "BUSINESS_SORT_TAG_RANK_MODE":
                        showBusinessSearch();
                        break;
                    case "CATEGORY_PICK_TAG":
                        showCategorySearch();
                        break;
                }
                break;

        }
    }

    /**
     * Binds the UserApi service with BIND_AUTO_CREATE, and the binder arrives later in
     * onServiceConnected. hasSavedState is an inherited flag. When it is set, the fields and the
     * current fragment are read back from the bundle.
     */
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.activity_ranking);
        Intent userService = new Intent(this, UserApi.class);
        bindService(userService, this, Context.BIND_AUTO_CREATE);
        initViews();

        if (hasSavedState) {
            genericFlag = savedState.getBoolean("GENERIC_FLAG");

            currentFragment = savedState.getString("CURRENT_FRAGMENT");
            signedInUser = savedState.getParcelable("SIGNED_IN_USER");
            business = savedState.getParcelable("BUSINESS");
            category = savedState.getParcelable("CATEGORY");


            location = savedState.getParcelable("CURRENT_LOCATION");

            // The saved fragment is put back with replace and no back-stack entry, so after
            // recreation the stack holds only what the fragment manager itself restored.
            switch (currentFragment) {
                case "RANKING_HOME_TAG":
                    RankingHomeFragment rankingHomeFragment = (RankingHomeFragment)
                            getSupportFragmentManager().getFragment(savedState, "RANKING_HOME_TAG");
                    bottomTransaction().replace(R.id.container, rankingHomeFragment, "RANKING_HOME_TAG").commit();
                    break;

                case "BUSINESS_SORT_TAG_RANK_MODE":
                    RankingFragment2 rankModeFragment = (RankingFragment2)
                            getSupportFragmentManager().getFragment(savedState, "BUSINESS_SORT_TAG_RANK_MODE");
                    bottomTransaction().replace(R.id.container, rankModeFragment, "BUSINESS_SORT_TAG_RANK_MODE").commit();
                    break;

                case "BUSINESS_SORT_TAG_VIEW_MODE":
                    RankingFragment2 rankingFragment2 = (RankingFragment2)
                            getSupportFragmentManager().getFragment(savedState, "BUSINESS_SORT_TAG_VIEW_MODE");
                    bottomTransaction().replace(R.id.container, rankingFragment2, "BUSINESS_SORT_TAG_VIEW_MODE").commit();
                    break;

                case "CATEGORY_PICK_TAG":
                    RankingCategoryPickFragment rankingCategoryPickFragment = (RankingCategoryPickFragment)
                            getSupportFragmentManager().getFragment(savedState, "CATEGORY_PICK_TAG");
                    bottomTransaction().replace(R.id.container, rankingCategoryPickFragment, "CATEGORY_PICK_TAG").commit();
                    break;

                case "PUBLISH_TAG":
                    PublishFragment publishFragment
                            = (PublishFragment) getSupportFragmentManager().getFragment(savedState, "PUBLISH_TAG");
                    bottomTransaction().replace(R.id.container, publishFragment, "PUBLISH_TAG").commit();
                    break;

            }

            setLoadingState(false);
        } else {
            // Resolves the user. An extra equal to the stored user gives genericFlag true. An
            // extra equal to the guest means sign-up, and genericFlag stays at its default false.
            // Any other extra user gives genericFlag false. With no extra, the stored user is
            // used: a guest gets false plus sign-up, and anyone else gets true.
            User decodedUser = ModelHelper.getSignedInUser(this);
            if (getIntent().getParcelableExtra("USER") != null) {
                User extraUser = getIntent().getParcelableExtra("USER");
                if (extraUser.equals(decodedUser)) {
                    signedInUser = decodedUser;
                    genericFlag = true;
                } else if (extraUser.equals(getGuestUser())) {
                    signedInUser = getGuestUser();
                    showSignUpFragment();
                } else {
                    signedInUser = extraUser;
                    genericFlag = false;
                }
            } else {
                signedInUser = decodedUser;
                if (signedInUser.equals(getGuestUser())) {
                    genericFlag = false;
                    showSignUpFragment();
                } else {
                    genericFlag = true;
                }
            }
            // Starts from the dynamic location. The category path below replaces it with the
            // DYNAMIC_LOCATION extra, which is null when that extra is absent.
            location = ModelHelper.getDynamicLocation(this);


            // A guest is sent to sign-up instead of loading. Otherwise the business id is loaded
            // with an empty location map, and loading ends when onItemPicked handles the response.
            if (getIntent().getStringExtra("BUSINESS") != null) {
                if (signedInUser.equals(getGuestUser())) {
                    showSignUpFragment();
                } else {
                    HashMap<String, String> locationMap = new HashMap<>();
                    loadBusiness(getIntent().getStringExtra("BUSINESS"), locationMap);
                }
            } else if (getIntent().getStringExtra("CATEGORY") != null) {
                HashMap<String, String> locationMap = new HashMap<>();
                location = getIntent().getParcelableExtra("DYNAMIC_LOCATION");
                loadCategoryBusinesses(getIntent().getStringExtra("CATEGORY"), locationMap);
            } else {
                if (signedInUser.equals(getGuestUser())) {
                    showSignUpFragment();
                } else {
                    // Home is added with a back-stack entry of the same name, so it is the bottom
                    // entry that createIntentFilter and popHomeOrFinish rely on.
                    toolbar.setTitle(R.string.ranking_request);
                    rightTransaction().add(R.id.container, RankingHomeFragment.newInstance("RANKING_HOME_TAG", location), "RANKING_HOME_TAG")
                            .addToBackStack("RANKING_HOME_TAG").commit();
                    currentFragment = "RANKING_HOME_TAG";
                }
                setLoadingState(false);
            }
        }


        // Runs on every path, restored ones included. The fab gets its click listener and is shown
        // only for a non-guest user with genericFlag.
        if (genericFlag && !signedInUser.equals(getGuestUser())) {
            fab.setOnClickListener(this);
            fab.setVisibility(View.VISIBLE);
            fab.show();
        } else {
            fab.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.global, menu);
        return true;
    }

    /**
     * Each emitted response is cast to Identifiable, so both mappers must emit that type for
     * onContentEvent to route it.
     */
    @Override
    public void onNext(Object responseObject) {
        onContentEvent((Identifiable) responseObject);
    }

    /**
     * Up in rank mode with pending changes is handed to the fragment. Otherwise it opens
     * HomeActivity with FLAG_ACTIVITY_CLEAR_TOP, which removes any activities above an existing
     * HomeActivity in the task. Settings opens SettingsActivity, and other items go to the base
     * class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                AnalyticsLogger.logEvent(getClass().getSimpleName(), "up button Pressed in fragment: " + currentFragment);
                if (currentFragment.equals("BUSINESS_SORT_TAG_RANK_MODE")) {
                    RankingFragment2 rankingFragment2 = (RankingFragment2) getSupportFragmentManager().findFragmentByTag("BUSINESS_SORT_TAG_RANK_MODE");
                    if (rankingFragment2 != null && rankingFragment2.hasPendingChanges()) {
                        rankingFragment2.handleUpPressed();
                        handled = true;
                    } else {
                        Intent navUpIntent = new Intent(this, HomeActivity.class);
                        navUpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(navUpIntent);
                        handled = true;
                    }
                } else {
                    Intent navUpIntent = new Intent(this, HomeActivity.class);
                    navUpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(navUpIntent);
                    handled = true;
                }

                break;

            case R.id.action_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("CURRENT_FRAGMENT", currentFragment);
        outState.putBoolean("GENERIC_FLAG", genericFlag);

        FragmentManager fragmentManager = getSupportFragmentManager();


        // Walks every back-stack entry and saves each known fragment under its tag, so that
        // onCreate can fetch it back with getFragment. Names other than these four are skipped.
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            String fragment = fragmentManager.getBackStackEntryAt(i).getName();
            switch (fragment) {
                case "RANKING_HOME_TAG":
                    RankingHomeFragment rankingHomeFragment
                            = (RankingHomeFragment) fragmentManager.findFragmentByTag("RANKING_HOME_TAG");
                    getSupportFragmentManager().putFragment(outState, "RANKING_HOME_TAG", rankingHomeFragment);

                    break;

                case "BUSINESS_SORT_TAG_RANK_MODE":
                    RankingFragment2 rankModeFragment
                            = (RankingFragment2) fragmentManager.findFragmentByTag("BUSINESS_SORT_TAG_RANK_MODE");
                    getSupportFragmentManager().putFragment(outState, "BUSINESS_SORT_TAG_RANK_MODE", rankModeFragment);

                    break;

                case "BUSINESS_SORT_TAG_VIEW_MODE":
                    RankingFragment2 rankingFragment2
                            = (RankingFragment2) fragmentManager.findFragmentByTag("BUSINESS_SORT_TAG_VIEW_MODE");
                    getSupportFragmentManager().putFragment(outState, "BUSINESS_SORT_TAG_VIEW_MODE", rankingFragment2);

                    break;

                case "CATEGORY_PICK_TAG":
                    RankingCategoryPickFragment rankingCategoryPickFragment
                            = (RankingCategoryPickFragment) fragmentManager.findFragmentByTag("CATEGORY_PICK_TAG");
                    getSupportFragmentManager().putFragment(outState, "CATEGORY_PICK_TAG", rankingCategoryPickFragment);

                    break;

            }
        }
        // Null fields are left out of the bundle, and getParcelable returns null for a missing
        // key, so a null field stays null after restore.
        if (business != null) outState.putParcelable("BUSINESS", business);
        if (category != null) outState.putParcelable("CATEGORY", category);
        if (location != null) outState.putParcelable("CURRENT_LOCATION", location);
        if (signedInUser != null) outState.putParcelable("SIGNED_IN_USER", signedInUser);

        super.onSaveInstanceState(outState);
    }



    /**
     * Stores the bound service both here and in the inherited service field. The loads in this
     * class call static UserApi methods, so they do not wait for this callback.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        UserApiBinder binder = (UserApiBinder) service;
        userApi = binder.getService();
        this.service = userApi;
    }

    /**
     * Does nothing, so userApi keeps its last reference after a disconnect.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
