/*
 * Runs one profile tab's paging: loadTab starts both lists at offset 0, loadPage and
 * loadSecondaryPage pick the UserApi call from the tab index, and load subscribes this fragment to
 * it with a 12 second timeout. Each reply comes back on the main thread to onObservationReceived,
 * which turns it into a page of Parcelables, appends primary pages itself and hands secondary
 * pages to onPageLoaded. Subclasses must set the recyclers and layout managers before
 * onActivityCreated, which attaches the scroll listeners and loads only on a first view. Both item
 * lists survive recreation through the saved state.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.selnevan.mobile.corecomponents.customcomponents.CustomRecyclerView;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.location.Location;
import com.selnevan.mobile.corecomponents.model.response.BaseResponse;
import com.selnevan.mobile.corecomponents.model.response.CollectionResponse;
import com.selnevan.mobile.corecomponents.model.response.MessageResponse;
import com.selnevan.mobile.corecomponents.model.response.PageStats;
import com.selnevan.mobile.corecomponents.model.response.PhotosResponse;
import com.selnevan.mobile.corecomponents.model.response.ProfileBucketListResponse;
import com.selnevan.mobile.corecomponents.model.response.ProfileRankingResponse;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;
import com.selnevan.mobile.myfab5.base.BaseActivity;
import com.selnevan.mobile.myfab5.base.EndlessScrollListener;
import com.selnevan.mobile.myfab5.base.HiddenCategoriesFragment;
import com.selnevan.mobile.myfab5.services.UserApi;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit.client.Response;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One profile tab (FRAGMENT_TAG "ACTIVITY", "RANKING", "BUCKET_LIST" or "PHOTOS") of USER. The
 * primary list holds the tab's items; the rankings tab (with GENERIC_FLAG) and the photos tab also
 * page a secondary list (cities, photo collections), which subclasses take in onPageLoaded.
 * Results arrive tagged 0 for a primary page and 1 for a secondary page. An api offset of -10
 * marks a reload: the list is replaced instead of appended to.
 */
public abstract class BaseUserListFragment extends HiddenCategoriesFragment {

    User user;
    boolean signedInUser;
    /**
     * From GENERIC_FLAG; only it enables the cities list on the rankings tab.
     */
    boolean loadSecondary;
    /**
     * From GENERIC_FLAG_3; when set, rankings are requested for that location only.
     */
    Location location;

    /**
     * Restored lists replace these in onCreate; the primary one is filled here, the secondary one
     * is left to subclasses.
     */
    ArrayList<Parcelable> primaryItems = new ArrayList<>();
    ArrayList<Parcelable> secondaryItems = new ArrayList<>();

    CustomRecyclerView primaryRecycler;
    CustomRecyclerView secondaryRecycler;
    LinearLayoutManager primaryLayoutManager;
    LinearLayoutManager secondaryLayoutManager;
    TextView emptyView;

    boolean dataLoaded;

    PageStats pageStats = new PageStats(-1, 20, 0, 0L);
    PageStats secondaryPageStats = new PageStats(-1, 20, 0, 0L);

    EndlessScrollListener scrollListener;
    EndlessScrollListener secondaryScrollListener;

    /**
     * Kept apart from subscription so a secondary request does not overwrite the handle of a
     * primary one; both are cancelled in onDetach.
     */
    Subscription secondarySubscription;

    /**
     * Redraws the lists and the empty text after the items changed.
     */
    protected abstract void refreshViews();

    /**
     * Receives one page of the secondary list; this base has none.
     */
    public void onPageLoaded(ArrayList<? extends Parcelable> page) {
    }

    /**
     * true shows the primary list, false the secondary one.
     */
    public void setPrimaryVisible(boolean primaryVisible) {
        // Needs primaryRecycler to exist; a tab without a secondary list only toggles the primary
        // one.
        primaryRecycler.setVisibility(primaryVisible ? View.VISIBLE : View.GONE);
        if (secondaryRecycler != null) {
            secondaryRecycler.setVisibility(primaryVisible ? View.GONE : View.VISIBLE);
        }
    }

    public PageStats getPageStats() {
        return pageStats;
    }

    public PageStats getSecondaryPageStats() {
        return secondaryPageStats;
    }

    /**
     * The tab's position in the profile pager, taken from FRAGMENT_TAG.
     */
    int getTabIndex() {
        // Without FRAGMENT_TAG the tab counts as the activity tab, and any unknown tag maps to 0
        // too.
        switch (getArguments().getString("FRAGMENT_TAG", "ACTIVITY")) {
            case "RANKING":
            case "PROFILE_RANKING_TAG": // the rankings of one place, opened from the cities list
                return 1;
            case "BUCKET_LIST":
                return 2;
            case "PHOTOS":
                return 3;
            default:
                return 0;
        }
    }

    /**
     * Loads the first page of the tab at this pager position (this fragment's own tab) and of its
     * secondary list.
     */
    public void loadTab(int tab) {
        loadPage(0);
        loadSecondaryPage(0);
    }

    /**
     * Loads the primary page starting at offset. Offset 0 restarts the list: the -10 marker makes
     * that page replace what is held.
     */
    void loadPage(int offset) {
        // Set before the request leaves, so the reply arriving at onObservationReceived sees the
        // marker and replaces the list.
        if (offset == 0) pageStats.setApiOffset(-10);
        switch (getTabIndex()) {
            case 0:
                load(UserApi.getProfileActivity(user.getId(), pageOptions(offset)), 0);
                break;
            case 1:
                loadRankings(offset);
                break;
            case 2:
                load(UserApi.getProfileBucketLists(user.getId(), pageOptions(offset)), 0);
                break;
            case 3:
                loadPhotos(offset);
                break;
        }
    }

    /**
     * Loads the secondary page starting at offset, with the same restart at offset 0.
     */
    void loadSecondaryPage(int offset) {
        if (offset == 0) secondaryPageStats.setApiOffset(-10);
        // Only the rankings tab with loadSecondary and the photos tab have a secondary list; other
        // tabs send nothing.
        if (getTabIndex() == 1 && loadSecondary) loadCities(offset);
        else if (getTabIndex() == 3) loadCollections(offset);
    }

    void loadRankings(int offset) {
        HashMap<String, String> options = pageOptions(offset);
        // Adds the location filter to the same paging options, e.g. offset 0 plus that location's
        // unique id.
        if (location != null) options.put("location", location.getUniqueId());
        load(UserApi.getProfileRankings(user.getId(), options), 0);
    }

    void loadCities(int offset) {
        load(UserApi.getProfileRankingsByCity(user.getId(), pageOptions(offset)), 1);
    }

    public void loadPhotos(int offset) {
        // Repeats the reset because this is public and can be called without loadPage; through
        // loadPage the marker is already set.
        if (offset == 0) pageStats.setApiOffset(-10);
        load(UserApi.getProfilePhotos(user.getId(), pageOptions(offset)), 0);
    }

    public void loadCollections(int offset) {
        if (offset == 0) secondaryPageStats.setApiOffset(-10);
        // Tagged 1, so the reply goes to onPageLoaded.
        load(UserApi.getProfilePhotosByCategory(user.getId(), pageOptions(offset)), 1);
    }

    private HashMap<String, String> pageOptions(int offset) {
        HashMap<String, String> options = new HashMap<>();
        // The API receives the offset as a string, e.g. 20 becomes "20".
        options.put("offset", offset + "");
        return options;
    }

    /**
     * A response without a list adds nothing.
     */
    private static void addItems(ArrayList<Parcelable> page, List<? extends Parcelable> items) {
        if (items != null) page.addAll(items);
    }

    private void load(Observable<?> request, int id) {
        // UserListPageMapper receives this fragment and the id; the call runs on the io scheduler,
        // fails through onError after 12 seconds without a reply, and is delivered on the main
        // thread.
        Subscription requestSubscription = request.flatMap(new UserListPageMapper(this, id))
                .subscribeOn(Schedulers.io())
                .timeout(12, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
        // Only the latest request of each kind is kept for cancelling in onDetach.
        if (id == 1) secondarySubscription = requestSubscription;
        else subscription = requestSubscription;
    }

    @Override
    public void onObservationReceived(Identifiable result) {
        ArrayList<Parcelable> page = new ArrayList<>();

        // Checked first, since a raw response is recognized by its first metadata entry and not by
        // its class.
        if (result instanceof BaseResponse && ((BaseResponse) result).getMetaData().size() > 0
                && ((BaseResponse) result).getMetaData().get(0) instanceof Response) {
            // A raw response (the cities) holds its items as JSON under "data".
            JSONArray data = BaseResponse.getResponseData(BaseResponse.getRawJson((Response) ((BaseResponse) result).getMetaData().get(0)));
            for (int i = 0; i < data.length(); i++) {
                // A city comes either as the location itself or wrapped with its rankings.
                JSONObject city = data.optJSONObject(i);
                // Each city is parsed back into a Location, so the secondary page holds Location
                // items.
                page.add(ModelHelper.parseJson((city.has("location") ? city.optJSONObject("location") : city).toString(), Location.class));
            }
        } else if (result instanceof MessageResponse) {
            addItems(page, ((MessageResponse) result).getMessages());
        } else if (result instanceof ProfileRankingResponse) {
            addItems(page, ((ProfileRankingResponse) result).getRankings());
        } else if (result instanceof ProfileBucketListResponse) {
            addItems(page, ((ProfileBucketListResponse) result).getBucketLists());
        } else if (result instanceof PhotosResponse) {
            addItems(page, ((PhotosResponse) result).getPhotos());
        } else if (result instanceof CollectionResponse) {
            addItems(page, ((CollectionResponse) result).getCollections());
        }

        // Secondary pages are not stored here: secondaryItems and secondaryPageStats are left to
        // the subclass's onPageLoaded.
        if (result.getID() == 1) {
            onPageLoaded(page);
        } else {
            // -10 marks a reload: the list restarts with this page.
            if (pageStats.getApiOffset() == -10) {
                // E.g. after loadPage(0) a 20-item reply clears the list, resets the scroll
                // listener, sets the offset to 0 and leaves 20 items; a following page of 20 from
                // loadPage(20) finds no marker and brings the count to 40.
                primaryItems.clear();
                if (scrollListener != null) scrollListener.reset();
                pageStats.setApiOffset(0);
            }
            primaryItems.addAll(page);
            // dataReceived always equals the number of primary items held, which onCreate also
            // restores from the saved list.
            pageStats.setDataReceived(primaryItems.size());
            refreshViews();
        }

        ((BaseActivity) getActivity()).setLoadingState(false);
        // A page may arrive while another screen covers the profile, whose views are gone then.
        if (getParentFragment() instanceof ProfileFragment && getParentFragment().getView() != null) ((ProfileFragment) getParentFragment()).stopRefreshing();
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // Ends the parent's refresh the same way as a success, under the same view check, before
        // showing the network error dialog.
        if (getParentFragment() instanceof ProfileFragment && getParentFragment().getView() != null) ((ProfileFragment) getParentFragment()).stopRefreshing();
        showNetworkErrorDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read on every creation; USER is then overridden by the saved copy when
        // there is one.
        signedInUser = getArguments().getBoolean("SIGNED_IN_USER");
        loadSecondary = getArguments().getBoolean("GENERIC_FLAG");
        location = getArguments().getParcelable("GENERIC_FLAG_3");
        user = getArguments().getParcelable("USER");

        if (savedInstanceState != null) {
            user = savedInstanceState.getParcelable("USER");
            // Restoring both lists and their counts lets onActivityCreated redraw without a new
            // request.
            primaryItems = savedInstanceState.getParcelableArrayList("PRIMARY_ITEMS");
            secondaryItems = savedInstanceState.getParcelableArrayList("SECONDARY_ITEMS");
            pageStats.setDataReceived(primaryItems.size());
            secondaryPageStats.setDataReceived(secondaryItems.size());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // primaryLayoutManager and primaryRecycler must be set by the subclass before this; the
        // secondary listener is created only when a secondary layout manager exists.
        scrollListener = new UserListScrollListener(this, primaryLayoutManager, false);
        primaryRecycler.addOnScrollListener(scrollListener);
        if (secondaryLayoutManager != null) {
            secondaryScrollListener = new UserListScrollListener(this, secondaryLayoutManager, true);
            if (secondaryRecycler != null) secondaryRecycler.addOnScrollListener(secondaryScrollListener);
        }

        // A rebuilt view shows the items held; only a first view loads them.
        if (savedInstanceState != null || isViewDestroyed()) {
            refreshViews();
            clearViewDeconstructed();
        } else {
            loadTab(getTabIndex());
        }
        onViewsReady();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels both pending requests so no reply reaches a detached fragment, whose getActivity
        // cast in onObservationReceived would fail.
        if (subscription != null) subscription.unsubscribe();
        if (secondarySubscription != null) secondarySubscription.unsubscribe();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("USER", user);
        // Both lists are saved whole, so a long list makes the saved state as large as the items
        // held.
        outState.putParcelableArrayList("PRIMARY_ITEMS", primaryItems);
        outState.putParcelableArrayList("SECONDARY_ITEMS", secondaryItems);
        super.onSaveInstanceState(outState);
    }
}
