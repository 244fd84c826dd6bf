/*
 * Shows one bucket list: a header with its name, counts, owner, description and member avatars, a
 * swipeable list of its items, sort tabs, a FAB and an options menu. The fragment is itself the Rx
 * observer for every server call it makes. Each mapper tags the reply with an ID and
 * onObservationReceived dispatches on it, so a new request needs a matching case there. State
 * comes from the arguments on a fresh start and from the saved bundle after recreation.
 * onActivityCreated then either shows that state or fetches it. The package's helper classes reach
 * into the package-private fields recyclerView, canEdit and bucketList.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.app.ProgressDialog;
import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.h6ah4i.android.widget.advrecyclerview.animator.SwipeDismissItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;
import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.BaseWrapperAdapter;
import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;
import com.selnevan.mobile.corecomponents.customcomponents.CustomRecyclerView;
import com.selnevan.mobile.corecomponents.customcomponents.FloatingActionButton;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.bucketlists.BucketList;
import com.selnevan.mobile.corecomponents.model.bucketlists.BucketListItem;
import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.corecomponents.model.response.BaseResponse;
import com.selnevan.mobile.corecomponents.model.response.BucketListItemResponse;
import com.selnevan.mobile.corecomponents.model.response.BucketListResponse;
import com.selnevan.mobile.corecomponents.model.response.Meta;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;
import com.selnevan.mobile.myfab5.activities.BucketListActivity;
import com.selnevan.mobile.myfab5.adapters.BucketListItemAdapter;
import com.selnevan.mobile.myfab5.adapters.LocationListener;
import com.selnevan.mobile.myfab5.adapters.SearchItemListener;
import com.selnevan.mobile.myfab5.base.BaseActivity;
import com.selnevan.mobile.myfab5.base.HiddenCategoriesFragment;
import com.selnevan.mobile.myfab5.dialogs.BucketListCreateDialog;
import com.selnevan.mobile.myfab5.dialogs.SearchDialog;
import com.selnevan.mobile.myfab5.services.UserApi;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apmem.tools.layouts.FlowLayout;

import retrofit.client.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class BucketListViewFragment extends HiddenCategoriesFragment implements LocationListener, SearchItemListener {
    /**
     * Event tag for analytics logging, here and in this package's listeners.
     */
    static final String                 TAG = BucketListViewFragment.class.getSimpleName();

    private TextView                    nameView;
    private TextView                    itemCountView;
    private TextView                    creatorView;
    private TextView                    descriptionView;
    private FlowLayout                  imageHolder;
    CollapsingToolbarLayout             collapsingToolbar;

    // 1 lets a pending swipe removal reach the server; 0 after an undo or a failed removal
    static volatile int                 deletionState = 1;

    /**
     * Exists only while a list deletion is running.
     */
    private ProgressDialog              progressDialog;

    // Every request made here, so onDestroy can stop all that are still running.
    private final CompositeSubscription requests = new CompositeSubscription();

    /**
     * Package-private so the tab, swipe, undo and timeout helpers can unwrap its adapter.
     * onDestroyView sets it to null, and UndoTimeoutRunnable checks for that before posting.
     */
    CustomRecyclerView                  recyclerView;

    /**
     * True when the signed-in user owns the list or is one of its members. It is set in
     * displayBucketList, kept across recreation under GENERIC_FLAG, and read by the menu, the FAB
     * and the check toggle.
     */
    boolean                             canEdit;

    private User                        currentUser;
    /**
     * The list being shown. refreshBucketList reads its ID, and the duplicate check, map and share
     * actions read its items and link.
     */
    BucketList                          bucketList;
    /**
     * Handed to the item adapter in setupViews; onCreate sets it first, since it runs before
     * onCreateView.
     */
    private Location                    location;

    public BucketListViewFragment() {}

    /**
     * Packs the tag, list and location into arguments so the framework can recreate the fragment;
     * onCreate reads the list and location back on a fresh start.
     */
    public static BucketListViewFragment newInstance(String tag, BucketList bucketList, Location location) {
        BucketListViewFragment fragment = new BucketListViewFragment();

        Bundle args = new Bundle();
        args.putString("FRAGMENT_TAG", tag);
        args.putParcelable("BUCKET_LIST", bucketList);
        args.putParcelable("GOOGLE_LOCATION", location);
        fragment.setArguments(args);

        return fragment;
    }

    //component setup////////////////////////////////////////////////////////////

    private void setupViews(View rootView) {
        collapsingToolbar = (CollapsingToolbarLayout) rootView.findViewById(R.id.collapsing_toolbar);
        // With a transparent expanded title, the title text appears only once the toolbar has
        // collapsed.
        collapsingToolbar.setExpandedTitleColor(ContextCompat.getColor(getActivity(), R.color.transparent));
        collapsingToolbar.setCollapsedTitleTextColor(ContextCompat.getColor(getActivity(), R.color.white));

        nameView = (TextView) rootView.findViewById(R.id.name);
        itemCountView = (TextView) rootView.findViewById(R.id.content);
        creatorView = (TextView) rootView.findViewById(R.id.creator);
        descriptionView = (TextView) rootView.findViewById(R.id.description);
        imageHolder = (FlowLayout) rootView.findViewById(R.id.image_holder);

        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        // The tab order must match the position switch in BucketListTabListener.
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.nearby)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.a_z)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.last_added)));
        tabLayout.setOnTabSelectedListener(new BucketListTabListener(this));

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.scrollToPosition(0);

        recyclerView = (CustomRecyclerView) rootView.findViewById(R.id.recycler_view);

        RecyclerViewTouchActionGuardManager guardManager = new RecyclerViewTouchActionGuardManager();
        // Holds off vertical scrolling while an item animation is running.
        guardManager.setInterceptVerticalScrollingWhileAnimationRunning(true);
        guardManager.setEnabled(true);

        RecyclerViewSwipeManager swipeManager = new RecyclerViewSwipeManager();

        // The list itself is not loaded here; displayBucketList later passes the list and canEdit
        // to this adapter.
        BucketListItemAdapter itemAdapter =  new BucketListItemAdapter(location);
        itemAdapter.setListener(new BucketListItemActionListener(this));
        // From here on the RecyclerView holds the swipe wrapper, so code that needs the item
        // adapter calls getWrappedAdapter on it.
        RecyclerView.Adapter wrappedAdapter = swipeManager.createWrappedAdapter(itemAdapter);

        final SwipeDismissItemAnimator animator = new SwipeDismissItemAnimator();

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(wrappedAdapter);
        recyclerView.setItemAnimator(animator);

        guardManager.attachRecyclerView(recyclerView);
        swipeManager.attachRecyclerView(recyclerView);
    }

    /**
     * Rebuilds the avatar row, one tappable photo per member, each opening
     * BucketListUserClickListener.
     */
    private void showMemberImages(FlowLayout imageHolder, BucketList bucketList) {

        List<User> members = bucketList.getMembers();

        // Cleared first so that repeated calls from displayBucketList and updateBucketList don't
        // stack avatars.
        imageHolder.removeAllViews();

        // Caps the avatars at six: with 9 members, members 0 to 5 get one and the rest get none.
        int memberCount = Math.min(members.size(), 6);

        for (int i = 0; i < memberCount; i++) {
            try {
                User member = members.get(i);
                FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
                FrameLayout view = (FrameLayout) LayoutInflater.from(imageHolder.getContext()).inflate(R.layout.circleimageview_base, imageHolder, false);
                CircleImageView userPhoto = (CircleImageView) view.findViewById(R.id.photo);
                try {
                    Picasso.with(getActivity())
                            .load(member.getProfilePicture())
                            .fit()
                            .centerCrop()
                            .into(userPhoto);
                } catch (NullPointerException e) {
                    // A NullPointerException while loading the profile picture falls back to the
                    // placeholder image.
                    Picasso.with(getActivity())
                            .load(R.drawable.image_placeholder)
                            .fit()
                            .centerCrop()
                            .into(userPhoto);
                }
                userPhoto.setOnClickListener(new BucketListUserClickListener(this, member));
                imageHolder.addView(view, params);
            } catch (Exception e) {
                // Any other failure stops the loop, keeping the avatars already added and skipping
                // the rest.
                e.printStackTrace();
                ModelHelper.handleError(e);

                break;
            }
        }
    }

    //activity display///////////////////////////////////////////////////////////

    final void showBusinessSearch() {
        // onItemPicked uses this same tag to find and dismiss the dialog.
        SearchDialog dialog = SearchDialog.newInstance("BUSINESS_SEARCH_TAG");

        dialog.show(getChildFragmentManager(), "BUSINESS_SEARCH_TAG");
    }

    private void showEditDialog() {
        // Passes the current list so the dialog starts from its values.
        BucketListCreateDialog dialog = BucketListCreateDialog.newInstance("CREATE_BUCKET_LIST_TAG", bucketList);

        dialog.show(getChildFragmentManager(), "CREATE_BUCKET_LIST_TAG");
    }

    //model handling////////////////////////////////////////////////////////////

    private void showDeleteConfirmation() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setNegativeButton(R.string.no, new BucketListDeleteCancelListener(this));
        builder.setPositiveButton(R.string.yes, new BucketListDeleteConfirmListener(this));
        builder.setTitle(R.string.confirm_delete_bucket_list);

        builder.create().show();
    }

    /**
     * Fills every header view, the item adapter, the FAB and the menu from a full list. It runs
     * for a fresh server result (case 1) and when onActivityCreated re-shows the list already
     * held.
     */
    public void displayBucketList(BucketList bucketList) {
        this.bucketList = bucketList;

        // Owners and members may edit. currentUser must already be set, which onCreate does.
        canEdit = currentUser.equals(bucketList.getUser()) || bucketList.getMembers().contains(currentUser);

        String users;

        // Example: 12 items and 2 members give 12, the places text, " | 2 " and the plural
        // collaborators text. With 1 member the singular is used, and with 0 the members part is
        // left off.
        StringBuilder countText = new StringBuilder();
        countText.append(bucketList.getNumItems());
        countText.append(" ");
        countText.append(getString(R.string.places));

        if (bucketList.getNumMembers() > 0) {
            countText.append(" | ");
            countText.append(bucketList.getNumMembers());
            countText.append(" ");

            countText.append(bucketList.getNumMembers() > 1 ? getString(R.string.collaborators) : getString(R.string.collaborator));

            // Avatars are drawn only for shared lists; for a personal list the holder's visibility
            // is left untouched.
            showMemberImages(imageHolder, bucketList);
            imageHolder.setVisibility(View.VISIBLE);
        }

        // The shared or personal prefix is chosen by the same member count and is followed by the
        // owner's formatted name.
        String ownerText = bucketList.getNumMembers() > 0 ? getString(R.string.shared_bucket_list) + " " : getString(R.string.personal_bucket_list) + " ";
        users = ownerText + bucketList.getUser().getFormattedUserName();


        // A null name shows as empty text.
        nameView.setText(bucketList.getName() != null ? bucketList.getName() : "");

        collapsingToolbar.setTitle(bucketList.getName() != null ? bucketList.getName() : "");
        creatorView.setText(users);
        itemCountView.setText(countText.toString());

        // The description view is hidden when the details are null or empty.
        if (bucketList.getDetails() != null && bucketList.getDetails().length() > 0) {
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setText(bucketList.getDetails());
        } else {
            descriptionView.setVisibility(View.GONE);
        }

        recyclerView.setVisibility(View.VISIBLE);

        BucketListItemAdapter adapter = (BucketListItemAdapter) ((BaseWrapperAdapter) recyclerView.getAdapter()).getWrappedAdapter();
        // canEdit goes to the adapter together with the list.
        adapter.loadBucketList(canEdit, this.bucketList);

        FloatingActionButton fab = ((BaseActivity) getActivity()).getFab();

        // Non-editors get the FAB hidden; the icon and click listener below are set either way.
        if (!canEdit) {
            fab.hide();
        } else {
            fab.setVisibility(View.VISIBLE);
            fab.show();
        }

        fab.setImageResource(R.drawable.ic_add_white_24dp);
        fab.setOnClickListener(new FabToggleClickListener(this));
        recyclerView.addOnScrollListener(new FabScrollListener(this, fab));

        // Rebuilds the options menu so that onPrepareOptionsMenu sees the new canEdit.
        getActivity().invalidateOptionsMenu();
    }

    //presenter calls////////////////////////////////////////////////////////////

    public void removeBucketListItem(String listItemId) {
        // Skips the server call when deletionState is 0, i.e. after an undo or after a failed local
        // removal. The result comes back as ID 4.
        if (deletionState == 1) {

            // onDestroy unsubscribes every request still running. A 12-second timeout ends in
            // onError.
            requests.add(UserApi.deleteBucketListItem(listItemId)
                    .flatMap(new ItemDeleteResultMapper(this))
                    .subscribeOn(Schedulers.io())
                    .timeout(12, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this));
        }
    }

    public void deleteBucketList(String id) {
        // Dismissed in case 5 of onObservationReceived, or in onError.
        progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.deleting_bucket_list), true);

        // BucketListDeleteResultMapper tags this reply with 5.
        requests.add(UserApi.deleteBucketList(id)
                .flatMap(new BucketListDeleteResultMapper(this))
                .subscribeOn(Schedulers.io())
                .timeout(12, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this));
    }

    /**
     * Fetches the list by the ID of the one held. The reply comes back as case 1, which displays
     * it and clears the activity's loading state.
     */
    public void refreshBucketList() {
        requests.add(UserApi.getBucketList(bucketList.getId())
                .flatMap(new BucketListResponseMapper(this))
                .subscribeOn(Schedulers.io())
                .timeout(12, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this));
    }

    /**
     * Merges only the fields the edited list carries: a null name keeps the old one, and non-null
     * members replace the old members and redraw the avatars.
     */
    public void updateBucketList(BucketList bucketList) {
        if (bucketList.getName() != null) {
            this.bucketList.setName(bucketList.getName());
            nameView.setText(this.bucketList.getName());
            collapsingToolbar.setTitle(this.bucketList.getName() + "");
        }

        // A null or empty description hides the view but keeps the old details in the model.
        if (bucketList.getDetails() != null && bucketList.getDetails().length() > 0) {
            descriptionView.setVisibility(View.VISIBLE);
            this.bucketList.setDetails(bucketList.getDetails());
            descriptionView.setText(this.bucketList.getDetails());
        } else {
            descriptionView.setVisibility(View.GONE);
        }

        if (bucketList.getMembers() != null) {
            this.bucketList.setMembers(bucketList.getMembers());
            showMemberImages(imageHolder, this.bucketList);
            imageHolder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks the server to add a business to this list; onItemPicked passes null for the description
     * and location.
     */
    public void addBusinessItem(String businessId, String description, String location) {
        requests.add(UserApi.editBucketListItem(bucketList.getId(), businessId, description, location)
                .flatMap(new BucketListItemResponseMapper2(this))
                .subscribeOn(Schedulers.io())
                .timeout(12, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this));
    }

    /**
     * The row listener has already flipped the item's checked flag before this call. The reply
     * comes back as case 3 and refreshes that row.
     */
    public void setItemChecked(String id, BucketListItem bli) {
        requests.add(UserApi.putBucketListItem(id, bli)
                .flatMap(new BucketListItemResponseMapper(this))
                .subscribeOn(Schedulers.io())
                .timeout(12, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this));
    }

    //RxJava callbacks//////////////////////////////////////////////////////////

    @Override
    public void onNext(Object responseObject) {
        // Routes each reply to the ID switch below.
        onObservationReceived((Identifiable) responseObject);
    }

    @Override
    public void onError(Throwable e) {
        // A failed list deletion takes its progress dialog down as case 5 would.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        ((BaseActivity) getActivity()).showNetworkError();
        e.printStackTrace();
    }

    @Override
    public void onCompleted() {
        //do nothing
    }

    @Override
    public void onObservationReceived(Identifiable object) {
        // Dispatches on the ID the mapper gave the reply; an ID with no case is ignored.
        switch (object.getID()) {
            case 1: { // bucket list loaded
                displayBucketList(((BucketListResponse) object).getBucketList());
                ((BucketListActivity) getActivity()).setLoadingState(false);

                break;
            }
            case 2: { // item added
                BucketListItemResponse response = (BucketListItemResponse) object;

                // A reply without an item shows the generic error toast instead.
                if (response.getBucketListItem() != null) {
                    BucketListItem item = response.getBucketListItem();

                    BaseWrapperAdapter wrapperAdapter = (BaseWrapperAdapter) recyclerView.getAdapter();
                    ((BucketListItemAdapter) wrapperAdapter.getWrappedAdapter()).addItem(item);
                } else {
                    Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
                }

                break;
            }
            case 3: { // item checked state updated

                BucketListItemResponse response = (BucketListItemResponse) object;

                // Without an item in the reply, the row keeps its locally toggled state.
                if (response.getBucketListItem() != null) {

                    BaseWrapperAdapter wrapperAdapter = (BaseWrapperAdapter) recyclerView.getAdapter();
                    ((BucketListItemAdapter) wrapperAdapter.getWrappedAdapter()).refreshItem(response.getBucketListItem());
                }

                break;
            }
            case 4: { // item removed
                BaseResponse baseResponse = (BaseResponse) object;
                // The first metadata element holds the raw network response, from which the HTTP
                // status is read.
                Response networkResponse = (Response) baseResponse.getMetaData().get(0);

                // Only status 200 counts as success; any other code shows the error toast.
                if (Meta.getResponseCode(networkResponse) == 200) {
                    Toast.makeText(getActivity(), R.string.delete_success, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
                }

                break;
            }
            case 5: { // bucket list deleted
                BaseResponse baseResponse = (BaseResponse) object;
                Response networkResponse = (Response) baseResponse.getMetaData().get(0);

                // The dialog is dismissed whatever the status.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                if (Meta.getResponseCode(networkResponse) == 200) {
                    // On success the screen is left through the back action, since the list no
                    // longer exists.
                    getActivity().onBackPressed();
                } else {
                    Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
                }

                break;
            }
        }
    }

    //part of LocationListener///////////////////////////////////////

    @Override
    public void onLocationSelected(com.selnevan.mobile.corecomponents.model.location.Location location) {}

    //part of SearchItemListener///////////////////////////////////////

    @Override
    public void onItemPicked(Object object) {
        AnalyticsLogger.logEvent(TAG, "onSearchItemClicked");

        // Only a Business pick is handled; other picks are ignored.
        if (object instanceof Business) {
            Business business = (Business) object;
            // Found by the tag that showBusinessSearch used.
            SearchDialog dialog = (SearchDialog) getChildFragmentManager().findFragmentByTag("BUSINESS_SEARCH_TAG");
            dialog.dismiss();

            boolean isDuplicate = false;

            if (bucketList.getItems() != null) {
                for (BucketListItem item : bucketList.getItems()) {
                    // Duplicates are matched by business name, so a business named like one
                    // already in the list is refused even if its ID differs. A list with null
                    // items accepts any pick.
                    if (item.getBusiness().getName().equals(business.getName())) {
                        isDuplicate = true;
                        break;
                    }
                }
            }

            if (!isDuplicate) {
                addBusinessItem(business.getId(), null, null);
            } else {
                Toast.makeText(getActivity(), R.string.duplicate_item, Toast.LENGTH_SHORT).show();
            }
        }
    }

    //lifecycle///////////////////////////////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, the options menu callbacks below are not called.
        setHasOptionsMenu(true);

        // After recreation everything, canEdit included, comes from the saved bundle. On a fresh
        // start the user comes from ModelHelper and the list and location come from the arguments.
        if (savedInstanceState != null) {
            canEdit = savedInstanceState.getBoolean("GENERIC_FLAG");
            currentUser = savedInstanceState.getParcelable("SIGNED_IN_USER");
            bucketList = savedInstanceState.getParcelable("BUCKET_LIST");
            location = savedInstanceState.getParcelable("GOOGLE_LOCATION");
        } else {
            currentUser = ModelHelper.getSignedInUser(getActivity());
            bucketList = getArguments().getParcelable("BUCKET_LIST");
            location = getArguments().getParcelable("GOOGLE_LOCATION");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_bucket_list_view, container, false);

        setupViews(rootView);

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fragment_bucket_list_view, menu);
        // Edit starts hidden; onPrepareOptionsMenu shows it for editors.
        menu.findItem(R.id.edit).setVisible(false);

        super.onCreateOptionsMenu(menu, inflater);
    }
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        Toolbar toolbar = null;

        // The fragment's own toolbar menu is cleared before a menu is inflated into it, so
        // repeated invalidations don't stack items.
        if (getView() != null) {
            toolbar = (Toolbar) getView().findViewById(R.id.action_bar);
            if (toolbar != null && toolbar.getMenu() != null) {
                toolbar.getMenu().clear();
            }
        }

        // Editors get the edit item and one toolbar menu; others get the FAB disabled and the
        // other toolbar menu.
        if (canEdit) {
            menu.findItem(R.id.edit).setVisible(true);
            if (toolbar != null) {
                toolbar.inflateMenu(R.menu.menu_empty_3);
            }
        } else {
            ((BaseActivity) getActivity()).getFab().disable();

            if (toolbar != null) {
                toolbar.inflateMenu(R.menu.menu_empty_2);
            }
        }

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.edit: {
                showEditDialog();
                return true;
            }
            case R.id.delete: {
                showDeleteConfirmation();
                return true;
            }
            case R.id.map: {
                // The map needs at least one item; an empty or null item list shows a toast
                // instead.
                if (bucketList.getItems() != null && bucketList.getItems().size() > 0) {
                    ((BucketListActivity) getActivity()).showMap(bucketList.getItems());
                } else {
                    Toast.makeText(getActivity(), R.string.no_bucket_list_items, Toast.LENGTH_SHORT).show();
                }
                return true;
            }
            case R.id.share: {
                // Appends the list's sharable link to the share text before handing it to
                // shareText.
                shareText(getShareTextBuilder().append(bucketList.getSharableLink()));
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A restored fragment, or one whose arguments carry VIEW_DESTROYED, shows the list it
        // already holds without a request. Only a plain fresh start fetches the list.
        if (savedInstanceState != null) {
            //saved instance
            displayBucketList(bucketList);
        } else {
            if (getArguments().containsKey("VIEW_DESTROYED")) {
                displayBucketList(bucketList);
            } else {
                refreshBucketList();
            }
        }

        notifyActivity();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys match the ones onCreate reads after recreation.
        outState.putBoolean("GENERIC_FLAG", canEdit);
        outState.putParcelable("SIGNED_IN_USER", currentUser);
        outState.putParcelable("BUCKET_LIST", bucketList);
        outState.putParcelable("GOOGLE_LOCATION", location);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // A null recyclerView tells a pending UndoTimeoutRunnable not to post its task.
        if (recyclerView != null) {
            recyclerView.getLayoutManager().removeAllViews();
            recyclerView.setAdapter(null);
            recyclerView = null;
        }

        nameView = null;
        itemCountView = null;
        creatorView = null;
        descriptionView = null;
        imageHolder = null;

        collapsingToolbar = null;

        // Nulled so that a later onError or case 5 finds no dialog to dismiss.
        progressDialog = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the delivery of every request still running.
        requests.unsubscribe();
        // Also stops the inherited subscription when one was set.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
