/*
 * Shows one bucket-list item's place details and comment feed, and lets owners post text or photo
 * comments and toggle the item's checked-off state. Each request goes through UserApi and a small
 * mapper class, runs on the io scheduler and is delivered on the main thread to this fragment as
 * its own subscriber. onNext routes each Identifiable by ID to stampFeed, bindFeed or
 * stampComment. All of these share bucketListItem: callbacks update it even without a view, and
 * bindBucketListItem reads it to fill the views and compute isOwner. isOwner, the item, the
 * signed-in user and the location are saved and restored across recreation.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.content.Context;
import android.content.res.ColorStateList;
import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.animator.SwipeDismissItemAnimator;
import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.CustomRecyclerView;
import com.selnevan.mobile.corecomponents.customcomponents.FloatingActionButton;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.instagram.PhotoPickerDialog2;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.interfaces.PhotoListener;
import com.selnevan.mobile.corecomponents.model.bucketlists.BucketList;
import com.selnevan.mobile.corecomponents.model.bucketlists.BucketListItem;
import com.selnevan.mobile.corecomponents.model.comment.BucketListItemComment;
import com.selnevan.mobile.corecomponents.model.photo.Photo;
import com.selnevan.mobile.corecomponents.model.response.BucketListItemCommentResponse;
import com.selnevan.mobile.corecomponents.model.response.BucketListItemResponse;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;
import com.selnevan.mobile.myfab5.activities.BucketListActivity;
import com.selnevan.mobile.myfab5.adapters.BucketListCommentAdapter;
import com.selnevan.mobile.myfab5.base.BaseActivity;
import com.selnevan.mobile.myfab5.base.HiddenCategoriesFragment;
import com.selnevan.mobile.myfab5.services.UserApi;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BucketListPlanFragment extends HiddenCategoriesFragment implements View.OnClickListener, PhotoListener {
    public static final String TAG = BucketListPlanFragment.class.getSimpleName();

    private CustomRecyclerView recyclerView;
    /**
     * Starts false. setupViews passes this early value to the adapter, and bindBucketListItem
     * later recomputes it and calls setEditable with the result. It gates the FAB toggle, the FAB
     * and the comment box.
     */
    private boolean isOwner;

    private TextView emptyText;
    private EditText commentInput;
    private FloatingActionButton fab;

    /**
     * Comes from the arguments or the saved state. Server results are copied into this same
     * instance instead of replacing it.
     */
    BucketListItem bucketListItem;
    private Location location;
    private User signedInUser;

    /**
     * The item and location travel as Parcelables under the same keys that onCreate reads when
     * there is no saved state.
     */
    public static BucketListPlanFragment newInstance(String tag, BucketListItem bucketListItem, Location location) {
        BucketListPlanFragment fragment = new BucketListPlanFragment();
        Bundle bundle = new Bundle();
        bundle.putString("FRAGMENT_TAG", tag);
        bundle.putParcelable("BUCKET_LIST_ITEM", bucketListItem);
        bundle.putParcelable("GOOGLE_LOCATION", location);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs from onCreateView before any data is bound. Assigning recyclerView here makes a
     * non-null recyclerView the sign that a view exists, which the callbacks test.
     */
    private void setupViews(View v) {
        Toolbar toolbar = (Toolbar)v.findViewById(R.id.action_bar);
        toolbar.inflateMenu(R.menu.menu_empty_2);
        ImageButton send = (ImageButton) v.findViewById(R.id.send);
        ImageButton addPhoto = (ImageButton) v.findViewById(R.id.add_photo);

        commentInput = (EditText) v.findViewById(R.id.comment);
        fab = (FloatingActionButton) v.findViewById(R.id.fab);
        emptyText = (TextView) v.findViewById(R.id.text);

        send.setOnClickListener(this);
        addPhoto.setOnClickListener(this);
        fab.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Position 0 is where stampComment inserts new comments, so the newest comment is shown
        // first.
        layoutManager.scrollToPosition(0);

        BucketListCommentAdapter adapter = new BucketListCommentAdapter(isOwner, bucketListItem, signedInUser);
        adapter.setListener(new BucketListItemListener( this, adapter));
        recyclerView = (CustomRecyclerView) v.findViewById(R.id.recycler_view);
        SwipeDismissItemAnimator animator = new SwipeDismissItemAnimator();

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(animator);
    }

    /**
     * If nothing has focus there is no window token, so the keyboard is left alone.
     */
    private void hideKeyboard() {
        View view =  getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onPhotoChosen(int position, ArrayList<Photo> photos) {
        ((BucketListActivity)getActivity()).showPhotos(position, photos, true);
    }

    @Override
    public void onObservationReceived(Identifiable model) {
        // ID 0 restamps the whole item, 5 replaces only the feed, and 2 inserts one new comment.
        // Any other ID is ignored. Without a view only the data is updated.
        switch (model.getID()) {
            case 0:
                stampFeed(model);
                break;

            case 5:
                bindFeed(model);
                break;
            case 2:
                stampComment(model);
                break;
        }
    }

    /**
     * The reply goes through BucketListItemCommentMapper to onNext. Each request overwrites
     * subscription, so only the latest one is held for onDestroy.
     */
    public void postComment(BucketListItemComment comment) {
        subscription = UserApi.postBucketListComment( bucketListItem.getId(), comment)
        .flatMap( new BucketListItemCommentMapper(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(12L, TimeUnit.SECONDS)
                .subscribe( this);
    }

    /**
     * The comment carries only the photo and no text, and is posted like a text comment.
     */
    public void postPhotoComment(Photo photo) {
        BucketListItemComment comment = new BucketListItemComment();
        comment.setPhoto(photo);
        postComment(comment);
    }

    @Override
    public void onPhotoAdded(String photoId, Photo photo) {

    }

    @Override
    public void onPhotoPicked(String path) {

    }

    /**
     * Sends the comment to UserApi.deleteBucketListComment, and its reply reaches onNext through
     * ResponseMapper.
     */
    public void updateComment(BucketListItemComment comment) {
        subscription = UserApi.deleteBucketListComment(comment)
                .flatMap( new ResponseMapper( this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(12L, TimeUnit.SECONDS)
                .subscribe( this);
    }

    /**
     * Empty input sends nothing. Otherwise the keyboard is hidden and the box cleared as soon as
     * the request starts, before any reply comes back.
     */
    public void sendComment() {
        String text = commentInput.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            BucketListItemComment comment = new BucketListItemComment();
            comment.setText( text);
            postComment(comment);
            hideKeyboard();
            commentInput.setText("");
        }
    }

    /**
     * The comment is added to the feed even when the view is gone, so a later bind shows it.
     * Without a comment in the response, nothing changes.
     */
    public void stampComment(Identifiable model) {
        BucketListItemCommentResponse response = (BucketListItemCommentResponse)model;
        if (response.getBucketListItemComment() != null) {
            bucketListItem.getFeed().add(0, response.getBucketListItemComment());
            if (recyclerView == null) {
                return;
            }
            // Index 0 matches the add(0, ...) above, so the adapter animates the new first row.
            recyclerView.getAdapter().notifyItemInserted(0);

                ((BucketListCommentAdapter)recyclerView.getAdapter()).hideLoading();
            // For example, the first comment makes the size 1, so the empty message is hidden.
            emptyText.setVisibility( bucketListItem.getFeed().size() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Needs a live view and a non-null getBucketList() with members. stampFeed makes sure of the
     * latter before calling this.
     */
    public void bindBucketListItem() {
        View v = getView();
        assert v != null;
        TextView businessName = (TextView)v.findViewById(R.id.business_name);
        TextView loc = (TextView)v.findViewById(R.id.location);
        TextView dist = (TextView)v.findViewById(R.id.distance);
        TextView priceTier = (TextView)v.findViewById(R.id.price_tier);

        businessName.setText(bucketListItem.getBusiness().getName());
        loc.setText(bucketListItem.getBusiness().getFormattedAddress());
        dist.setText(bucketListItem.getBusiness().formattedDistanceFrom(location));
        priceTier.setText( bucketListItem.getBusiness().getPriceTier(getColorCompat( R.color.grey_600) ));
        businessName.setOnClickListener(this);
        // Checked-off items get the accent tint and ripple, and others get grey, the same colours
        // onClick uses when toggling.
        fab.setBackgroundTintList(bucketListItem.isCheckedOff() ? ColorStateList.valueOf(getColorCompat( R.color.accent))
                : ColorStateList.valueOf(getColorCompat( R.color.grey_400)));
        fab.setRippleColor(getColorCompat(bucketListItem.isCheckedOff() ? R.color.accent_60 : R.color.grey_400_60));

        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) v.findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitle(bucketListItem.getBusiness().getName());
        collapsingToolbarLayout.setExpandedTitleColor( ContextCompat.getColor(getActivity(), R.color.transparent));
        collapsingToolbarLayout.setCollapsedTitleTextColor( ContextCompat.getColor(getActivity(), R.color.white));
        // The user is an owner if they created the item, own its list or are among its members.
        // Each test depends on User.equals. For example, a member who did neither of the first two
        // still gets true.
        isOwner = signedInUser.equals( bucketListItem.getUser()) ||
                signedInUser.equals( bucketListItem.getBucketList().getUser()) ||
                bucketListItem.getBucketList().getMembers().contains( signedInUser);
        ((BucketListCommentAdapter)recyclerView.getAdapter()).setEditable(isOwner);

        ((BucketListCommentAdapter)recyclerView.getAdapter()).hideLoading();
        // Owners and others see different empty-feed messages. The message is hidden as soon as
        // the feed has at least one entry.
        emptyText.setText( isOwner ? R.string.no_plan_user : R.string.no_plan_other);
        emptyText.setVisibility( bucketListItem.getFeed().size() > 0 ? View.GONE : View.VISIBLE);
        // Only owners get the FAB and comment box made visible and the FAB made clickable. For
        // others these views keep whatever the layout defines.
        if (isOwner) {
            fab.setVisibility(View.VISIBLE);
            fab.setClickable(true);
            ((LinearLayout)v.findViewById( R.id.comment_layout)).setVisibility(View.VISIBLE);

        }

    }

    /**
     * Fetches the whole item. The reply passes through BucketListItemMapper3 before reaching
     * onNext.
     */
    public void loadFeed() {
        subscription = UserApi.getBucketListItem(bucketListItem.getId())
                .flatMap( new BucketListItemMapper3( this ))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .timeout(12L, TimeUnit.SECONDS)
        .subscribe( this);
    }

    /**
     * Sends the full local item, including the checked-off flag already flipped in onClick.
     */
    public void updateBucketListItem() {
        subscription = UserApi.putBucketListItem(bucketListItem.getId(), bucketListItem)
                .flatMap( new BucketListItemUpdateMapper( this ))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(12L, TimeUnit.SECONDS)
                .subscribe( this);
    }

    /**
     * Replaces only the feed. Business details and ownership are left as they are.
     */
    public void bindFeed(Identifiable model) {
        BucketListItemResponse response = (BucketListItemResponse)model;
        if (response.getBucketListItem() != null) {
            bucketListItem.setFeed(response.getBucketListItem().getFeed());
            if (recyclerView == null) {
                return;
            }
            ((BucketListCommentAdapter)recyclerView.getAdapter()).hideLoading();
            emptyText.setVisibility( bucketListItem.getFeed().size() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Copies each field onto the existing bucketListItem, keeping the same instance that
     * setupViews gave the adapter.
     */
    public void stampFeed(Identifiable model) {
        BucketListItemResponse response = (BucketListItemResponse)model;
        if (response.getBucketListItem() != null) {
            BucketListItem item = response.getBucketListItem();
            bucketListItem.setUser( item.getUser());
            bucketListItem.setBusiness( item.getBusiness());
            bucketListItem.setFeed( item.getFeed());
            bucketListItem.setBucketList(item.getBucketList());
            bucketListItem.setCheckedOff(item.isCheckedOff());

            // bindBucketListItem reads getBucketList().getUser() and getMembers().contains(...). A
            // missing list is therefore replaced by an empty one with an empty member list.
            if (bucketListItem.getBucketList() == null) {
                bucketListItem.setBucketList(new BucketList());
                bucketListItem.getBucketList().setMembers (new ArrayList<User>());
            }
            if (recyclerView != null) {
                bindBucketListItem();
            }

            ((BaseActivity) getActivity()).setLoadingState(false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With saved state, the restored item is bound directly and nothing is reloaded.
        if (savedInstanceState != null) {
            bindBucketListItem();

        } else {

            // A "VIEW_DESTROYED" key in the arguments means the item is treated as already loaded,
            // so it is rebound without a request. Otherwise loadFeed fetches it, and stampFeed
            // binds it on arrival.
            if (getArguments().containsKey("VIEW_DESTROYED")) {
                bindBucketListItem();
            } else {
                loadFeed();
            }
        }

        setupActionBar();
        // Rebuilds the options menu so the share item from onCreateOptionsMenu is shown.
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.business_name:
                if (bucketListItem.getBusiness() != null) {
                    ((BaseActivity)getActivity()).onBusinessSelected(bucketListItem.getBusiness());
                }
                break;
            case R.id.send:
                sendComment();
                break;
            case R.id.add_photo:
                // An existing dialog under "WEB_PICK_TAG" is reused. Only if none is found is a
                // new one created for the business ID.
                PhotoPickerDialog2 dialog = (PhotoPickerDialog2)  getChildFragmentManager().findFragmentByTag("WEB_PICK_TAG");
                if (dialog == null) {
                    dialog = PhotoPickerDialog2.newInstance( "WEB_PICK_TAG", bucketListItem.getBusiness().getId());
                }
                dialog.show(getChildFragmentManager(), "WEB_PICK_TAG");
                break;
            case R.id.fab:
                // For non-owners the click does nothing. For owners the flag and colours change
                // locally first, and then the whole item is sent to the server without waiting for
                // a reply.
                if (isOwner) {
                    bucketListItem.setCheckedOff(!bucketListItem.isCheckedOff());
                    int color = getColorCompat( bucketListItem.isCheckedOff() ? R.color.accent : R.color.grey_400);
                    int rippleColor = getColorCompat(bucketListItem.isCheckedOff() ? R.color.accent_60 : R.color.grey_400_60);
                    fab.setColors(color, rippleColor);
                    updateBucketListItem();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Saved state wins over the arguments. On a fresh start the signed-in user comes from
        // ModelHelper, and ownership stays false until the item is bound.
        if (savedInstanceState != null) {
            isOwner = savedInstanceState.getBoolean( "GENERIC_FLAG");
            signedInUser = savedInstanceState.getParcelable( "SIGNED_IN_USER");
            bucketListItem = savedInstanceState.getParcelable( "BUCKET_LIST_ITEM");
            location = savedInstanceState.getParcelable( "GOOGLE_LOCATION");
            isOwner = savedInstanceState.getBoolean( "GENERIC_FLAG");

        } else {
            signedInUser = ModelHelper.getSignedInUser(getActivity());
            bucketListItem = getArguments().getParcelable("BUCKET_LIST_ITEM");
            location = getArguments().getParcelable("GOOGLE_LOCATION");
            assert bucketListItem != null;
            isOwner = false;

        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fragment_share_basic, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View v = inflater.inflate(R.layout.fragment_bucket_list_plan, container, false);
        setupViews(v);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the most recent request is unsubscribed. The field is null if no request was ever
        // made.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing recyclerView is what makes stampComment, bindFeed and stampFeed skip view work.
        // Detaching the adapter and removing the child views lets go of the old view hierarchy.
        if (recyclerView != null) {
            recyclerView.getLayoutManager().removeAllViews();
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        emptyText = null;
    }

    @Override
    public void onError(Throwable e) {
        ((BaseActivity)getActivity()).showNetworkError();
        e.printStackTrace();
    }

    @Override
    public void onNext(Object o) {
        // Every item emitted by the mappers must implement Identifiable, or this cast throws.
        onObservationReceived( (Identifiable) o);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.share:
                // Appends the item's sharable link to the base share text.
                shareText( getShareTextBuilder()
                .append( bucketListItem.getSharableLink()));
                return true;
            default:
                return super.onOptionsItemSelected( item);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read in onCreate. "GENERIC_FLAG" holds isOwner.
        outState.putBoolean( "GENERIC_FLAG", isOwner);
        outState.putParcelable( "SIGNED_IN_USER", signedInUser);
        outState.putParcelable( "BUCKET_LIST_ITEM", bucketListItem);
        outState.putParcelable( "GOOGLE_LOCATION", location);
        super.onSaveInstanceState(outState);

    }
}
