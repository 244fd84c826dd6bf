/*
 * Pages horizontally through a list of photos with a PhotoPagerAdapter and tracks the shown index
 * for the add, done and delete actions. State comes from saved state or arguments in onCreate. The
 * pager is built in onCreateView. The shared toolbar is restyled in onActivityCreated and restored
 * in onDetach. Network calls run as UserApi observables, flat-mapped by small Func1 helpers,
 * subscribed on the io scheduler with a 12 second timeout and observed on the main thread by this
 * fragment. onObservationReceived then switches on the result ID: 2 for loaded bucket lists, 3 for
 * an added business, 4 for a delete and 5 for an error toast.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.interfaces.BucketListEditListener;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.bucketlists.BucketList;
import com.selnevan.mobile.corecomponents.model.bucketlists.LocalBucketList;
import com.selnevan.mobile.corecomponents.model.photo.Photo;
import com.selnevan.mobile.corecomponents.model.response.BucketListItemResponse;
import com.selnevan.mobile.corecomponents.model.response.LocalBucketListResponse;
import com.selnevan.mobile.myfab5.activities.BucketListActivity;
import com.selnevan.mobile.myfab5.activities.HomeActivity;
import com.selnevan.mobile.myfab5.base.BaseActivity;
import com.selnevan.mobile.myfab5.base.HiddenCategoriesFragment;
import com.selnevan.mobile.myfab5.dialogs.BucketListDialog;
import com.selnevan.mobile.myfab5.services.UserApi;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PhotoPagerFragment extends HiddenCategoriesFragment implements ViewPager.OnPageChangeListener, BucketListEditListener {

    public static final String TAG = PhotoPagerFragment.class.getSimpleName();

    /**
     * Passed to the adapter through setPhotos. A successful delete removes from this list and then
     * calls notifyDataSetChanged.
     */
    private ArrayList<Photo> photos;
    private boolean isPickMode = false;

    /**
     * Index of the shown page, updated by onPageSelected and saved under CURRENT_PHOTO. The add,
     * done and delete handling all read it.
     */
    private int currentPosition = 0;

    /**
     * Kept so onError can dismiss the progress dialog opened by deletePhoto.
     */
    private ProgressDialog deleteDialog;

    /**
     * The user's local bucket lists. The field can be null until they are passed in or loaded, and
     * onBucketListSaved appends to it.
     */
    ArrayList<LocalBucketList> localBucketLists;

    private void loadLocalBucketLists() {
        // UserApi's result is flat-mapped by LocalBucketListMapper, fetched on io, turned into an
        // error if nothing arrives within 12 seconds, and delivered to this fragment on the main
        // thread. The subscription is kept in the inherited field.
        subscription = UserApi.getLocalBucketLists().flatMap(new LocalBucketListMapper(this)).subscribeOn(Schedulers.io()).timeout(12, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(this);
    }

    public void setupPager(View v){
        // The adapter gets the photo count first and then the list itself. The page listener is
        // added before setAdapter and setCurrentItem, so the restored position is shown and
        // tracked.
        PhotoPagerAdapter adapter = new PhotoPagerAdapter(getChildFragmentManager(), photos.size());
        ViewPager viewPager = (ViewPager) v.findViewById(R.id.pager);

        adapter.setPhotos(photos);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(adapter);

        viewPager.setCurrentItem(currentPosition);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Requires a BaseActivity host. The shared toolbar is made transparent and untitled while
        // the pager is shown, and onDetach restores the up button.
        Toolbar toolbar = ((BaseActivity) getActivity()).getToolbar();
        toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        toolbar.setTitle("");
        notifyActivity();

        ActionBar actionBar = ((BaseActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }

        // Reloads the lists only outside BucketListActivity, only when GENERIC_FLAG_2 is absent
        // from the arguments, and only on recreation without saved lists. A fresh start relies on
        // the LOCAL_BUCKET_LIST argument.
        if (!(getActivity() instanceof BucketListActivity) && !getArguments().containsKey("GENERIC_FLAG_2")) {
            if (savedInstanceState != null && localBucketLists == null) {
                loadLocalBucketLists();
            }
        }

        ((BaseActivity) getActivity()).getFab().b();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Saved state wins. Otherwise the arguments are read only if they contain CURRENT_PHOTO,
        // so callers must supply it together with PHOTO_LIST, because setupPager needs photos.
        if(savedInstanceState != null){
            isPickMode = savedInstanceState.getBoolean("GENERIC_FLAG_2");
            currentPosition = savedInstanceState.getInt("CURRENT_PHOTO");
            photos = savedInstanceState.getParcelableArrayList("PHOTO_LIST");
            localBucketLists = savedInstanceState.getParcelableArrayList("LOCAL_BUCKET_LIST");
        } else if (getArguments().containsKey("CURRENT_PHOTO")){
            currentPosition = getArguments().getInt("CURRENT_PHOTO");
            photos = getArguments().getParcelableArrayList("PHOTO_LIST");
            localBucketLists = getArguments().getParcelableArrayList("LOCAL_BUCKET_LIST");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The presence of GENERIC_FLAG, not its value, selects the pick menu over the regular one.
        if(getArguments().containsKey("GENERIC_FLAG")){
            inflater.inflate(R.menu.menu_activity_photo_pick, menu);
        } else{
            inflater.inflate(R.menu.menu_activity_photo_regular, menu);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.activity_photo, container, false);

        setupPager(v);

        return v;
    }

    @Override
    public void onDestroyView() {
        // Removes the page listener and the adapter before removing the children, so the pager no
        // longer references this fragment or its pages.
        ViewGroup v = (ViewGroup) getView();

        if (v != null){
            ViewPager viewPager = (ViewPager) v.findViewById(R.id.pager);
            if (viewPager != null){
                viewPager.removeOnPageChangeListener(this);
                viewPager.setAdapter(null);
            }

            v.removeAllViews();
        }

        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Reverses onActivityCreated: it re-enables the up button and, outside HomeActivity, sets
        // the up icon. It then invalidates the options menu so the activity rebuilds it.
        ActionBar actionBar = ((BaseActivity) getActivity()).getSupportActionBar();
        if (actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Make sure we only set this for non-main activities
            if (!(getActivity() instanceof HomeActivity)) {
                ((BaseActivity) getActivity()).getToolbar().setNavigationIcon(R.drawable.ic_up_myfab5);
            }
        }

        getActivity().invalidateOptionsMenu();

        super.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.add:
                // Acts on the photo currently shown. The dialog is added under the tag that case 3
                // of onObservationReceived later looks up to dismiss it.
                Photo photo = photos.get(currentPosition);
                BucketListDialog dialog = BucketListDialog.newInstance(0, photo.getBusiness(), photo, localBucketLists);
                dialog.show(getChildFragmentManager(), "MODIFY_BUCKET_LISTS");
                ((BaseActivity) getActivity()).getFab().b();
            return true;
            // Done casts the host to BucketListActivity, so this item must only be reachable
            // there. The shown photo is forwarded and the screen is backed out.
            case R.id.done:
                // Forward the currently shown photo back
                ((BucketListActivity) getActivity()).forwardPhotoToPlan(photos.get(currentPosition));
                getActivity().onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The only state kept from paging; the scroll callbacks are left empty.
        currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    // Save the current state of this fragment
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Everything onCreate reads back is written here under the same keys. Restoring the bucket
        // lists means onActivityCreated reloads them only if they were null.
        outState.putBoolean("GENERIC_FLAG_2", isPickMode);
        outState.putInt("CURRENT_PHOTO", currentPosition);
        outState.putParcelableArrayList("PHOTO_LIST", photos);
        outState.putParcelableArrayList("LOCAL_BUCKET_LIST", localBucketLists);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // Any failure, including the 12 second timeout, closes a running delete dialog and shows a
        // generic error toast.
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }
        Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNext(Object o) {
        // Each item is cast to Identifiable and dispatched by its ID.
        onObservationReceived((Identifiable) o);
    }

    @Override
    public void onObservationReceived(Identifiable identifiable) {
        switch (identifiable.getID()) {
            case 2:
                // Local bucket lists loaded
                LocalBucketListResponse localBucketListResponse = (LocalBucketListResponse) identifiable;
                // A null list in the response keeps the previous lists; the menu is refreshed
                // either way.
                if (localBucketListResponse.getLocalBucketLists() != null) {
                    localBucketLists = localBucketListResponse.getLocalBucketLists();
                }
                getActivity().invalidateOptionsMenu();
                break;
            case 3:
                // Business added to a bucket list
                BucketListItemResponse bucketListItemResponse = (BucketListItemResponse) identifiable;
                // Closes the bucket list dialog opened by the add action, if it is still attached.
                BucketListDialog dialogFragment = (BucketListDialog) getChildFragmentManager().findFragmentByTag("MODIFY_BUCKET_LISTS");
                if(dialogFragment != null){
                    dialogFragment.dismiss();
                }

                // Show Message to the user
                StringBuilder messageBuilder = new StringBuilder();
                // Joins the localized added, business name, to and bucket list strings with
                // spaces.
                messageBuilder.append(getString(R.string.added)).append(" ").append(bucketListItemResponse.getBucketListItem().getBusiness().getName()).append(" ").append(getString(R.string.to)).append(" ").append(getString(R.string.bucket_list));

                // Only the parent ID is known, so the Snackbar action opens a bare BucketList
                // carrying just that ID.
                String bucketListId = bucketListItemResponse.getParentBucketListID();
                BucketList bucketList = new BucketList();
                bucketList.setId(bucketListId);

                Snackbar.make(((BaseActivity) getActivity()).getCoordinatorLayout(), messageBuilder, Snackbar.LENGTH_LONG)
                        .setAction(R.string.go_to, new OpenBucketListListener(this, bucketList))
                        .show();

                View v = getView();
                if (v != null) {
                    // The delayed runnable is posted only while a view exists to post it on.
                    v.postDelayed(new RefreshOptionsMenuRunnable(this), 2000);
                }
                break;
            // With one photo left, a delete leaves the screen. Otherwise the pager moves off the
            // deleted page first and the photo is removed afterwards.
            case 4:
                // Show a message
                Toast.makeText(getActivity(), R.string.delete_success, Toast.LENGTH_SHORT).show();
                // Remove the current Fragment or go back
                if (photos.size() == 1) {
                    getActivity().onBackPressed();
                } else {
                    View v2 = getView();
                    if (v2 != null){
                        ViewPager viewPager = (ViewPager) v2.findViewById(R.id.pager);

                        if (viewPager != null){
                            // Saved first because setCurrentItem triggers onPageSelected, which
                            // overwrites currentPosition. Example: with 5 photos and index 4
                            // shown, the pager moves to 3 and index 4 is removed.
                            int deletedPosition = currentPosition;
                            // Show the next photo, or the previous one if this was the last
                            if (currentPosition + 1 == photos.size()) {
                                viewPager.setCurrentItem(currentPosition - 1);
                            } else {
                                viewPager.setCurrentItem(currentPosition + 1);
                            }

                            // Remove the photo from the list
                            photos.remove(deletedPosition);
                            // Notify the adapter of the change
                            viewPager.getAdapter().notifyDataSetChanged();
                        }
                    }
                }
                break;
            case 5:
                Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onBucketListSaved(BucketList bucketList) {
        LocalBucketList localBucketList = new LocalBucketList(bucketList);
        // Wraps the saved list and appends it; localBucketLists must already be non-null here.
        localBucketLists.add(localBucketList);
    }

    @Override
    public void onBusinessAdded(String bucketListId, String businessId, String photoId, String comment) {
        // Same chain shape as the list load, flat-mapped by AddBusinessToBucketListFunc with the
        // bucket list and business IDs.
        subscription = UserApi.editBucketListItem(bucketListId, businessId, photoId, comment).flatMap(new AddBusinessToBucketListFunc(this, bucketListId, businessId)).subscribeOn(Schedulers.io()).timeout(12, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(this);
    }

    public void deletePhoto(String photoID) {
        // An indeterminate, cancelable progress dialog. Dismissing it, whether by the user or
        // otherwise, runs UnsubscribeOnDismissListener.
        ProgressDialog dialog = ProgressDialog.show(getActivity(), "", getString(R.string.deleting_photo), true);
        deleteDialog = dialog;
        dialog.setCancelable(true);
        dialog.setOnDismissListener(new UnsubscribeOnDismissListener(this));
        subscription = UserApi.deletePhoto(photoID).flatMap(new DismissAndMapResponseFunc(this, dialog)).subscribeOn(Schedulers.io()).timeout(12, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(this);
    }

}
