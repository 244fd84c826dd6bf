/*
 * Lists a business's menus in a vertical list that pages as it scrolls. onActivityCreated starts
 * the first fetch, unless state was restored or the arguments hold "VIEW_DESTROYED"; in those
 * cases the kept menus are shown again. BusinessMenusScrollListener calls fetchMenus for later
 * pages. MenusResponseMapper tags each response 0, and addMenus appends it and advances the
 * received count used as the next offset. The business and loaded menus are saved in the instance
 * state.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.CustomRecyclerView;
import com.selnevan.mobile.corecomponents.fragments.BaseRecyclerAdapter;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.corecomponents.model.menu.Menu;
import com.selnevan.mobile.corecomponents.model.response.MenusResponse;
import com.selnevan.mobile.myfab5.activities.BusinessActivity;
import com.selnevan.mobile.myfab5.adapters.MenuGalleryAdapter;
import com.selnevan.mobile.myfab5.base.CategoryPreferencesFragment;
import com.selnevan.mobile.myfab5.services.UserApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BusinessMenusFragment extends CategoryPreferencesFragment {

    public static final String TAG = BusinessMenusFragment.class.getSimpleName();

    /**
     * Current {@link Business} to extract menu from
     */
    private Business business;
    /**
     * {@link ArrayList} of menus received from the server
     */
    private ArrayList<Menu> menus;
    /**
     * {@link RecyclerView} displaying the list of menus
     */
    private RecyclerView menusRecycler;

    /**
     * Puts the tag and business in the arguments; onCreate reads "BUSINESS" from them only when
     * there is no saved state.
     */
    public static BusinessMenusFragment newInstance(final String tag, final Business business) {
        BusinessMenusFragment fragment = new BusinessMenusFragment();
        Bundle args = new Bundle();
        args.putString("FRAGMENT_TAG", tag);
        args.putParcelable("BUSINESS", business);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Empty so the adapter has a list before the first page; on restore, onCreate swaps in the
     * saved list before onCreateView builds the adapter.
     */
    public BusinessMenusFragment() {
        menus = new ArrayList<>();
    }

    private void setupViews(final View view) {
        menusRecycler = (CustomRecyclerView) view.findViewById(R.id.recycler_view);
        MenuGalleryAdapter adapter = new MenuGalleryAdapter(menus);
        // BusinessMenusListener forwards taps on photos or a menu to the activity.
        adapter.setListener(new BusinessMenusListener(this));
        LinearLayoutManager layoutManagerPhotos = new LinearLayoutManager(getActivity());
        scrollListener = new BusinessMenusScrollListener(this, layoutManagerPhotos);
        menusRecycler.setAdapter(adapter);
        menusRecycler.setLayoutManager(layoutManagerPhotos);
        menusRecycler.addOnScrollListener(scrollListener);
    }

    private void refreshMenus() {
        ((MenuGalleryAdapter) menusRecycler.getAdapter()).hideLoading();
    }

    /**
     * Work runs on the IO scheduler and results arrive on the main thread; 12 seconds without an
     * emission sends an error to onError.
     */
    public void fetchMenus(HashMap<String, String> params) {
        subscription = UserApi.getBusinessMenus(business.getId(), params)
                .flatMap(new MenusResponseMapper(this))
                .subscribeOn(Schedulers.io())
                .timeout(12, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    /**
     * The new total becomes the offset for the next scroll request: after 10 menus have arrived,
     * the next page starts at offset 10. Nothing is added once onDestroyView has nulled the
     * recycler.
     */
    public void addMenus(List<Menu> newMenus) {
        if (menusRecycler != null) {
            menus.addAll(newMenus);
            pageStats.setDataReceived(menus.size());
            refreshMenus();
            ((BusinessActivity) getActivity()).setProgressVisible(false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            refreshMenus();
        } else {
            // Only whether the key is present matters, not its value.
            if (getArguments().containsKey("VIEW_DESTROYED")) {
                refreshMenus();
            } else {
                HashMap<String, String> params = new HashMap<>();
                params.put("offset", "0");
                // The same "photos" value the scroll listener sends for later pages.
                params.put("photos", "6");
                fetchMenus(params);
            }
        }
        notifyActivity();
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (savedInstanceState != null) {
            business = savedInstanceState.getParcelable("BUSINESS");
            menus = savedInstanceState.getParcelableArrayList("MENUS");
        } else {
            business = getArguments().getParcelable("BUSINESS");
        }
    }

    @Override
    public void onCreateOptionsMenu(android.view.Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fragment_share_basic, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_business_menu_view_all, container, false);
        setupViews(view);
        return view;
    }

    /**
     * Resets the adapter to loading, removes its views and detaches it; the nulled field makes
     * addMenus ignore responses that arrive later.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (menusRecycler != null) {
            ((BaseRecyclerAdapter) menusRecycler.getAdapter()).showLoading();
            menusRecycler.getLayoutManager().removeAllViews();
            menusRecycler.setAdapter(null);
            menusRecycler = null;
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        showNetworkErrorDialog();
    }

    @Override
    public void onObservationReceived(Identifiable response) {
        // Only ID 0, from MenusResponseMapper, is handled; other IDs are ignored.
        switch (response.getID()) {
            case 0:
                MenusResponse menusResponse = (MenusResponse) response;
                if (menusResponse.getMenus() != null) {
                    addMenus(menusResponse.getMenus());
                }
                break;
        }
    }

    @Override
    public void onNext(Object identifiable) {
        onObservationReceived((Identifiable) identifiable);
    }

    /**
     * The share link joins the base URL, "biz/", the name with spaces turned into hyphens (so "Two
     * Words" becomes "Two-Words"), the location's unique id, the business id and "menu", separated
     * by slashes. The business must carry geo data with a location, because each getter is
     * dereferenced.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.share:
                shareText(getBaseUrl().append("biz/")
                        .append(business.getName().replace(" ", "-"))
                        .append("/")
                        .append(business.getGeo().getLocation().getUniqueId())
                        .append("/")
                        .append(business.getId())
                        .append("/")
                        .append("menu"));
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Saved under the same keys onCreate reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("BUSINESS", business);
        outState.putParcelableArrayList("MENUS", menus);
        super.onSaveInstanceState(outState);
    }
}
