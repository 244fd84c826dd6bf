/*
 * Shows a paged grid of photos in a dialog fragment and hands the tapped photo to the parent
 * fragment. Photos come from the business photo endpoint when a business id was given, otherwise
 * from the popular photo endpoint. Each request's result reaches this fragment, its own Rx
 * observer, through onNext. Received pages are appended to the shared photos list, whose size is
 * stored in pageStats and becomes the offset for the next page PhotoScrollListener asks for. The
 * list survives recreation through the saved state and through the arguments bundle written in
 * onPause.
 */
package com.selnevan.mobile.corecomponents.instagram;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnevan.mobile.corecomponents.ColorResources;
import com.selnevan.mobile.corecomponents.DimenResources;
import com.selnevan.mobile.corecomponents.IdResources;
import com.selnevan.mobile.corecomponents.LayoutResources;
import com.selnevan.mobile.corecomponents.StringResources;
import com.selnevan.mobile.corecomponents.adapters.PhotoGridAdapter;
import com.selnevan.mobile.corecomponents.customcomponents.CustomRecyclerView;
import com.selnevan.mobile.corecomponents.fragments.ApiService;
import com.selnevan.mobile.corecomponents.fragments.BaseRecyclerAdapter;
import com.selnevan.mobile.corecomponents.fragments.PageStatsFragment;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.photo.Photo;
import com.selnevan.mobile.corecomponents.model.response.PhotosResponse;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PhotoPickerDialog2 extends PageStatsFragment {
    public static final String TAG = PhotoPickerDialog2.class.getSimpleName();
    private static final String BUSINESS_ID = "BUSINESS_ID";
    private static final String PHOTOS = "PHOTOS";
    /**
     * Holds only the most recent load, since each load overwrites it; onDetach unsubscribes it.
     */
    private Subscription subscription;
    /**
     * Backs the adapter; it is replaced wholesale when restored from saved state or arguments, and
     * appended to by addPhotos.
     */
    private ArrayList<Photo> photos = new ArrayList<Photo>();
    /**
     * Null unless the arguments carry BUSINESS_ID; it decides which endpoint every load uses and
     * which message a response without photos shows.
     */
    String businessId;
    RecyclerView recyclerView;

    /**
     * Both factories store the tag under FRAGMENT_TAG, but only this one sets BUSINESS_ID; the
     * other one leads to popular photos.
     */
    public static PhotoPickerDialog2 newInstance(String tag, String businessID) {
        PhotoPickerDialog2 photoPickerDialog = new PhotoPickerDialog2();

        Bundle args = new Bundle();
        args.putString("FRAGMENT_TAG", tag);
        args.putString(BUSINESS_ID, businessID);
        photoPickerDialog.setArguments(args);
        return photoPickerDialog;
    }

    public static PhotoPickerDialog2 newInstanceWithTag(String tag) {
        PhotoPickerDialog2 photoPickerDialog = new PhotoPickerDialog2();
        Bundle args = new Bundle();
        args.putString("FRAGMENT_TAG", tag);
        photoPickerDialog.setArguments(args);
        return photoPickerDialog;
    }

    private void setupViews(View rootView) {
        TextView titleTextView = (TextView) rootView.findViewById(IdResources.title);
        ImageButton backButton = (ImageButton) rootView.findViewById(IdResources.back_button);
        titleTextView.setText(StringResources.pick_image);
        backButton.setOnClickListener(new DismissClickListener(this));

        recyclerView = (CustomRecyclerView) rootView.findViewById(IdResources.recycler_view);
        PhotoGridAdapter photoGridAdapter = new PhotoGridAdapter(photos);
        photoGridAdapter.setListener(new PhotoSelectListener(this));

        // Three columns; a GridLayoutManager is also a LinearLayoutManager, which is the type
        // PhotoScrollListener's base needs.
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        layoutManager.setSpanSizeLookup(new PhotoSpanSizeLookup(this));

        recyclerView.setAdapter(photoGridAdapter);
        recyclerView.setLayoutManager(layoutManager);
        // The horizontal and vertical dividers share one color and width, so the gaps between
        // cells match in both directions.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .color(ContextCompat.getColor(getContext(), ColorResources.off_white))
                .sizeResId(DimenResources.eigth_margin)
                .build());
        recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(getActivity())
                .color(ContextCompat.getColor(getContext(), ColorResources.off_white))
                .sizeResId(DimenResources.eigth_margin)
                .build());
        recyclerView.addOnScrollListener(new PhotoScrollListener(this, layoutManager));
    }

    /**
     * Needs recyclerView, so it may only run between onCreateView and onDestroyView; it pushes the
     * whole current list and clears the loading state.
     */
    private void refreshAdapter() {
        PhotoGridAdapter adapter = (PhotoGridAdapter) recyclerView.getAdapter();
        adapter.setPhotos(photos);
        adapter.hideLoading();
    }

    /**
     * runOnUiThread runs the alert at once when already on the main thread, otherwise posts it
     * there.
     */
    private void showMessageDialog(int stringId) {
        getActivity().runOnUiThread(new ShowMessageRunnable(this, stringId));
    }

    /**
     * Only ID 0 is handled, which is the value both photo mappers pass; other IDs are ignored. A
     * response with a null photo list shows the error message for business loads and no_instagram
     * otherwise. An empty list goes through addPhotos and leaves the offset unchanged.
     */
    @Override
    public void handleResponse(Identifiable response) {
        switch (response.getID()) {
            case 0:
                PhotosResponse photosResponse = (PhotosResponse) response;
                if (photosResponse.getPhotos() != null) {
                    addPhotos(photosResponse.getPhotos());
                } else {
                    if (businessId != null)
                        showMessageDialog(StringResources.error);
                    else
                        showMessageDialog(StringResources.no_instagram);
                }

                break;
        }
    }

    /**
     * Example: with 20 photos shown and a page of 20 arriving, the list grows to 40 and
     * dataReceived becomes 40, so the next load asks for offset 40.
     */
    public void addPhotos(List<Photo> photoList) {
        photos.addAll(photoList);
        pageStats.setDataReceived(photos.size());
        refreshAdapter();
    }

    /**
     * The offset is sent as a decimal string. The request runs on the io scheduler and results are
     * delivered on the main thread. A response slower than 12 seconds ends in onError and the
     * network error message.
     */
    public void loadBusinessPhotos(int offset) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("offset", offset + "");

        subscription = ApiService.getBusinessPhotos(businessId, params)
                .flatMap(new FirstPagePhotosMapper(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(12, TimeUnit.SECONDS)
                .subscribe(this);
    }

    /**
     * Same pipeline as loadBusinessPhotos but without a business id; the mapper class differs, yet
     * it passes the same ID 0.
     */
    public void loadPopularPhotos(int offset) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("offset", offset + "");
        subscription = ApiService.getInstagramPhotos(params)
                .flatMap(new NextPagePhotosMapper(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(12, TimeUnit.SECONDS)
                .subscribe(this);
    }

    /**
     * Order matters here: saved state comes first, then photos stashed in the arguments by
     * onPause. Only when neither exists is the first page fetched from offset 0.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null)
            refreshAdapter();
        else if (getArguments().containsKey(PHOTOS)) {
            photos = getArguments().getParcelableArrayList(PHOTOS);

            refreshAdapter();
        } else if (businessId != null)
            loadBusinessPhotos(0);
        else
            loadPopularPhotos(0);

    }

    /**
     * Nothing to do on completion, since each page arrives through onNext.
     */
    @Override
    public void onCompleted() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the list written by onSaveInstanceState before onCreateView runs, so setupViews
        // gives the adapter the restored list.
        if (savedInstanceState != null) {
            photos = savedInstanceState.getParcelableArrayList(PHOTOS);
        }

        if (getArguments().containsKey(BUSINESS_ID))
            businessId = getArguments().getString(BUSINESS_ID);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        configureDialog(dialog, false, true);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutResources.fragment_recycler_view_dialog_back_button, container, false);
        setupViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        ((BaseRecyclerAdapter) recyclerView.getAdapter()).showLoading();
        recyclerView.setAdapter(null);
        recyclerView = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Stops the latest load so its result does not reach the fragment after it leaves the
        // activity.
        if (subscription != null)
            subscription.unsubscribe();
        super.onDetach();
    }

    @Override
    public void onError(Throwable e) {
        // Every failure, including the 12-second timeout, shows the same network error message.
        showMessageDialog(StringResources.network_error);
    }

    @Override
    public void onNext(Object o) {
        handleResponse((Identifiable) o);
    }

    @Override
    public void onPause() {
        // Stashing the list in the arguments lets onActivityCreated reuse it instead of refetching
        // when no saved state is passed in.
        getArguments().putParcelableArrayList(PHOTOS, photos);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        if (dialog != null) {
            configureDialog(dialog, false, false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList(PHOTOS, photos);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

}
