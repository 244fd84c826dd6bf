/*
 * Shows a user's photos in a three-column grid, with a second list of collections, both fed from
 * the item lists kept by the base class. Taps in the grid and in the list go to
 * PhotosFragmentListener and RankingsListener, which call back into setPrimaryVisible or the host
 * activity. A photo delete is recorded through setDeleteAction, kept across recreation in the
 * saved state, and applied on the next onResume by deletePhoto. deletePhoto either reloads both
 * lists or edits them in place. Picked photos open an AddPhotoDialog, and activity results are
 * handed to whichever child dialog is showing.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.CustomRecyclerView;
import com.selnevan.mobile.corecomponents.fragments.BaseRecyclerAdapter;
import com.selnevan.mobile.corecomponents.instagram.PhotoPickerDialog;
import com.selnevan.mobile.corecomponents.interfaces.PhotoListener;
import com.selnevan.mobile.corecomponents.model.Collection;
import com.selnevan.mobile.corecomponents.model.PhotoDeleteAction;
import com.selnevan.mobile.corecomponents.model.photo.Photo;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;
import com.selnevan.mobile.myfab5.adapters.CollectionAdapter;
import com.selnevan.mobile.myfab5.adapters.PhotoGridAdapter;
import com.selnevan.mobile.myfab5.dialogs.AddPhotoDialog;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.ArrayList;

public class PhotosFragment extends BaseUserListFragment implements
        PhotoListener {

    public static final String TAG = PhotosFragment.class.getSimpleName();

    /**
     * Holds the pending delete; a non-null photo in it means onResume still has to apply it.
     * onCreate replaces it from saved state.
     */
    private PhotoDeleteAction photoDeleteAction;

    public PhotosFragment () {
        // required empty constructor.
        photoDeleteAction = new PhotoDeleteAction ();
    }

    /**
     * Packs the arguments read later; GENERIC_FLAG becomes the display mode given to
     * PhotoGridAdapter in initViews, and ProfileTabsAdapter passes true for it.
     */
    public static PhotosFragment newInstance(final String tag,
                                             final boolean signedInUser,
                                             final boolean genericFlag,
                                             final User user) {

        final PhotosFragment fragment = new PhotosFragment();

        final Bundle arguments = new Bundle();

        arguments.putString("FRAGMENT_TAG", tag);
        arguments.putBoolean("SIGNED_IN_USER", signedInUser);
        arguments.putBoolean("GENERIC_FLAG", genericFlag);
        arguments.putParcelable("USER", user);

        fragment.setArguments(arguments);

        return fragment;
    }

    private void initViews (final View view) {
        final boolean secondaryDisplay = this.getArguments().getBoolean("GENERIC_FLAG");

        this.emptyView = (TextView) view.findViewById (R.id.text);

        this.primaryRecycler = (CustomRecyclerView) view.findViewById(R.id.recycler_view);
        this.secondaryRecycler = (CustomRecyclerView) view.findViewById(R.id.secondary_recycler_view);

        ((RelativeLayout.LayoutParams) this.primaryRecycler.getLayoutParams()).setMargins(this.getResources().getDimensionPixelSize(R.dimen.eigth_margin), 0, 0, 0);

        PhotoGridAdapter adapter = new PhotoGridAdapter(
            secondaryDisplay,
            this.primaryItems
        );

        adapter.setListener(new PhotosFragmentListener (this));

        final CollectionAdapter adapter2 = new CollectionAdapter(
            true,
            this.secondaryItems
        );

        adapter2.setListener(new RankingsListener(this));

        // Three spans per row; PhotoSpanSizeLookup3 then gives full-width view types all 3 spans
        // and other cells 1.
        this.primaryLayoutManager = new GridLayoutManager (this.getActivity(), 3);

        ((GridLayoutManager) this.primaryLayoutManager).setSpanSizeLookup(new PhotoSpanSizeLookup3 (this, adapter));

        this.secondaryLayoutManager = new LinearLayoutManager (this.getActivity());

        this.primaryRecycler.setAdapter(adapter);
        this.secondaryRecycler.setAdapter(adapter2);

        this.primaryRecycler.setLayoutManager(this.primaryLayoutManager);
        this.secondaryRecycler.setLayoutManager(this.secondaryLayoutManager);

        // The grid adapter is the visibility provider for both divider decorations, so it decides
        // which items get horizontal and vertical dividers.
        this.primaryRecycler.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this.getActivity())
            .color(ContextCompat.getColor(this.getContext(), R.color.grey_200))
            .visibilityProvider(adapter)
            .sizeResId(R.dimen.eigth_margin).build());

        this.primaryRecycler.addItemDecoration(new VerticalDividerItemDecoration.Builder(this.getActivity())
            .color(ContextCompat.getColor(this.getContext(), R.color.grey_200))
            .visibilityProvider(adapter)
            .sizeResId(R.dimen.eigth_margin).build());
    }

    /**
     * Applies the pending delete. When more than one photo was deleted, both lists are reloaded
     * from offset 0. Otherwise the grid item at the saved position is removed, and the photo is
     * dropped from the first collection holding an equal Photo. For example, a count of 3 reloads,
     * while a count of 1 with position 4 removes primaryItems[4].
     */
    private void deletePhoto () {
        ((BaseRecyclerAdapter)primaryRecycler.getAdapter()).setItemsEnabled(true);

        Toast.makeText(this.getActivity(), R.string.updating_deleted_photo, Toast.LENGTH_SHORT).show();

        if (this.photoDeleteAction.getNumberOfPhotosDeleted() > 1) {
            this.loadPhotos(0);
            this.loadCollections(0);
        } else {
            this.primaryItems.remove(this.photoDeleteAction.getPosition());

            // The search stops at the first collection where the photo is found; later collections
            // holding an equal photo keep it.
            for (Parcelable aResponseItem : this.secondaryItems) {
                boolean found = false;
                Collection aCollection = (Collection)aResponseItem;

                if (aCollection.getPhotos() != null) {
                    for (Photo aPhoto : aCollection.getPhotos()) {
                        if (aPhoto.equals(photoDeleteAction.getPhoto())) {
                            // The break right after this removal leaves the for-each before its
                            // iterator advances again, which would otherwise throw
                            // ConcurrentModificationException.
                            aCollection.getPhotos().remove(aPhoto);

                            found = true;

                            break;
                        }
                    }
                }

                if (found) {
                    break;
                }
            }

            // Only the in-place path calls refreshViews here; the reload path does not.
            this.refreshViews();
        }

        // Clearing the photo marks the delete as done, so a later onResume does not apply it a
        // second time.
        this.photoDeleteAction.setPhoto(null);
    }

    /**
     * Records a delete for deletePhoto to apply on the next onResume; position indexes
     * primaryItems and is used only when numberOfPhotosDeleted is 1 or less.
     */
    public void setDeleteAction (final int position,
                                 final int numberOfPhotosDeleted,
                                 final Photo photo) {
        this.photoDeleteAction.setPosition (position);
        this.photoDeleteAction.setNumberOfPhotosDeleted (numberOfPhotosDeleted);
        this.photoDeleteAction.setPhoto(photo);
    }

    @Override
    public void onPhotoChosen (int position, ArrayList<Photo> photos) {

    }

    /**
     * Inserts the photo at the top of the grid and notifies only that one insertion. The empty
     * message is hidden because the grid now has at least one item.
     */
    public void prependPhoto (Photo photo) {
        this.primaryItems.add(0, photo);
        this.primaryRecycler.getAdapter().notifyItemInserted(0);

        this.emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onPhotoAdded (final String pictureURL, final Photo photo) {

    }

    /**
     * Shows the dialog under the same tag that onActivityResult looks up, so the dialog can
     * receive results while it is visible.
     */
    @Override
    public void onPhotoPicked(String path) {
        final AddPhotoDialog dialog = AddPhotoDialog.newInstance (0, path);

        dialog.show(this.getChildFragmentManager(), "ADD_PHOTO_TAG");
    }

    @Override
    public void onPageLoaded (final ArrayList<? extends Parcelable> page) {
        super.onPageLoaded(page);

        if (this.secondaryPageStats.getApiOffset() == -10) {
            this.secondaryItems.clear();

            this.secondaryScrollListener.reset();
            this.secondaryPageStats.setApiOffset(0);
        }

        this.secondaryItems.addAll(page);

        // Data received is the total count held so far, not the page size; for example, 20 held
        // plus a page of 10 records 30.
        this.secondaryPageStats.setDataReceived(this.secondaryItems.size());

        ((BaseRecyclerAdapter)this.secondaryRecycler.getAdapter()).hideLoading();

        this.dataLoaded = true;
    }

    @Override
    public void setPrimaryVisible (boolean secondaryVisible) {
        if (secondaryVisible || this.secondaryItems.size() > 0) {
            super.setPrimaryVisible(secondaryVisible);
        } else {
            Toast.makeText(this.getActivity(), R.string.no_tagged_photos, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void refreshViews () {
        ((PhotoGridAdapter)this.primaryRecycler.getAdapter()).hideLoading();
        ((CollectionAdapter)this.secondaryRecycler.getAdapter()).hideLoading();

        if (this.primaryItems.size() == 0) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.emptyView.setText(this.signedInUser ? R.string.no_photos_user : R.string.no_photos_other);
        } else {
            this.emptyView.setVisibility(View.GONE);
        }

        this.dataLoaded = true;
    }

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data) {
        final AddPhotoDialog dialog = (AddPhotoDialog) this.getChildFragmentManager().findFragmentByTag("ADD_PHOTO_TAG");

        if (dialog != null && dialog.isVisible()) {
            dialog.onActivityResult(requestCode, resultCode, data);
        }

        final PhotoPickerDialog pickerDialog = (PhotoPickerDialog) this.getChildFragmentManager().findFragmentByTag("PICK_PICTURE");

        if (pickerDialog != null && pickerDialog.isVisible()) {
            pickerDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        // Restores the pending delete before super.onCreate runs, replacing the empty one made by
        // the constructor.
        if (savedInstanceState != null) {
            this.photoDeleteAction = savedInstanceState.getParcelable("ACTION_AFTER_DELETE");
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.wrapped_recyclerview_dual, container, false);

        this.initViews (view);

        return view;
    }

    @Override
    public void onResume () {
        super.onResume();

        if (this.photoDeleteAction.getPhoto() != null) {
            this.deletePhoto ();
        }
    }

    @Override
    public void onSaveInstanceState (Bundle outBundle) {
        outBundle.putParcelable("USER", this.user);
        // Saved under the key onCreate reads, so a delete set before the fragment is recreated
        // still runs in onResume.
        outBundle.putParcelable("ACTION_AFTER_DELETE", this.photoDeleteAction);

        super.onSaveInstanceState(outBundle);
    }

    @Override
    public void startActivityForResult (Intent data, int requestCode) {
        this.getParentFragment().startActivityForResult(data, requestCode);
    }

}
