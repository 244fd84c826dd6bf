/*
 * Shows one menu or menu item of a business: a blurred header with title and details, a horizontal
 * strip of its submenus and items, and a paged three-column photo grid. On first creation,
 * onActivityCreated picks loadMenuWithPhotos or loadMenuItemWithPhotos by the menu's runtime type,
 * and each zips the entry request with the first photo page. Later pages come from
 * fetchSimilarMenus as the grid scrolls. The fragment subscribes to all three pipelines, and
 * onObservationReceived dispatches on the response ID. The menu and photo list are kept in fields
 * and saved in the instance state.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.adapters.PhotoGridAdapter;
import com.selnevan.mobile.corecomponents.customcomponents.CustomRecyclerView;
import com.selnevan.mobile.corecomponents.fragments.BaseRecyclerAdapter;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.menu.AbstractMenu;
import com.selnevan.mobile.corecomponents.model.menu.Menu;
import com.selnevan.mobile.corecomponents.model.menu.MenuItem;
import com.selnevan.mobile.corecomponents.model.photo.Photo;
import com.selnevan.mobile.corecomponents.model.response.BaseResponse;
import com.selnevan.mobile.corecomponents.model.response.MenuItemResponse;
import com.selnevan.mobile.corecomponents.model.response.MenuResponse;
import com.selnevan.mobile.corecomponents.model.response.PhotosResponse;
import com.selnevan.mobile.corecomponents.transform.BlurTransformation;
import com.selnevan.mobile.myfab5.activities.BusinessActivity;
import com.selnevan.mobile.myfab5.adapters.MenuAdapter;
import com.selnevan.mobile.myfab5.base.BaseActivity;
import com.selnevan.mobile.myfab5.base.CategoryPreferencesFragment;
import com.selnevan.mobile.myfab5.services.UserApi;
import com.squareup.picasso.Picasso;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BusinessMenuFragment extends CategoryPreferencesFragment {

    public static final String TAG = BusinessMenuFragment.class.getSimpleName();

    /**
     * Current {@link AbstractMenu} to display
     */
    private AbstractMenu menu;
    /**
     * {@link ArrayList} of photos received from the server
     */
    private ArrayList<Photo> photos;
    /**
     * {@link RecyclerView} displaying list of similar menu items
     */
    private RecyclerView similarMenuRecycler;
    /**
     * {@link RecyclerView} displaying a gallery of photos
     */
    private RecyclerView photoRecycler;

    /**
     * Puts the tag and menu in the arguments bundle; onCreate reads "MENU" back from it only when
     * there is no saved state.
     */
    public static BusinessMenuFragment newInstance(final String tag, final AbstractMenu menu) {
        BusinessMenuFragment fragment = new BusinessMenuFragment();
        Bundle args = new Bundle();
        args.putString("FRAGMENT_TAG", tag);
        args.putParcelable("MENU", menu);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Starts with an empty list so the adapter and addPhotos have a list before any response
     * arrives; onCreate replaces it with the saved list on restore.
     */
    public BusinessMenuFragment() {
        photos = new ArrayList<>();
    }

    /**
     * Called from onCreateView, which runs after onCreate has set menu and photos, so the header
     * and the grid adapter see restored values.
     */
    private void setupViews(final View view) {
        bindHeader(view);
        similarMenuRecycler = (CustomRecyclerView) view.findViewById(R.id.similar_menu_items);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.scrollToPosition(0);
        MenuAdapter menuAdapter = new MenuAdapter();
        // A tap on an entry in the strip goes to the activity's showMenu through
        // SubMenuClickListener.
        menuAdapter.setListener(new SubMenuClickListener(this));
        similarMenuRecycler.setLayoutManager(layoutManager);
        similarMenuRecycler.setAdapter(menuAdapter);

        photoRecycler = (CustomRecyclerView) view.findViewById(R.id.recycler_view);
        // The adapter is built over the fragment's photos list, the same list addPhotos later
        // appends to.
        PhotoGridAdapter adapter = new PhotoGridAdapter(photos);
        adapter.setListener(new PhotoClickListener(this));
        // Three spans; PhotoSpanSizeLookup gives every cell all 3 spans while the adapter reports
        // enabled, and 1 span otherwise.
        GridLayoutManager layoutManagerPhotos = new GridLayoutManager(getActivity(), 3);
        layoutManagerPhotos.setSpanSizeLookup(new PhotoSpanSizeLookup(this, adapter));
        // Kept in the inherited scrollListener field so onObservationReceived can reset it; its
        // onLoadMore asks for the next page, with the offset set to the count received so far.
        scrollListener = new MenuPhotosScrollListener(this, layoutManagerPhotos);
        photoRecycler.setAdapter(adapter);
        photoRecycler.setLayoutManager(layoutManagerPhotos);
        photoRecycler.addOnScrollListener(scrollListener);
        HorizontalDividerItemDecoration horizontalDecoration = new HorizontalDividerItemDecoration.Builder(getContext())
                .color(ContextCompat.getColor(getContext(), R.color.off_white))
                .sizeResId(R.dimen.eigth_margin)
                .build();
        photoRecycler.addItemDecoration(horizontalDecoration);
        VerticalDividerItemDecoration verticalDecoration = new VerticalDividerItemDecoration.Builder(getContext())
                .color(ContextCompat.getColor(getContext(), R.color.off_white))
                .sizeResId(R.dimen.eigth_margin)
                .build();
        photoRecycler.addItemDecoration(verticalDecoration);
    }

    /**
     * Only a Menu has children to list, so a MenuItem changes nothing here. Submenus come before
     * menu items in one combined list. When that list is empty, the heading, separator and strip
     * are not made visible.
     */
    private void showSimilarMenus(final AbstractMenu abstractMenu) {
        if (abstractMenu instanceof Menu) {
            Menu menu = (Menu) abstractMenu;
            ArrayList<AbstractMenu> menus = new ArrayList<>();
            if (menu.getSubMenus() != null) {
                menus.addAll(menu.getSubMenus());
            }
            if (menu.getMenuItems() != null) {
                menus.addAll(menu.getMenuItems());
            }
            View view = getView();
            assert view != null;
            if (menus.size() > 0) {
                ((MenuAdapter) similarMenuRecycler.getAdapter()).setMenus(menus);
                View text = view.findViewById(R.id.text);
                View seperator = view.findViewById(R.id.seperator);
                text.setVisibility(View.VISIBLE);
                seperator.setVisibility(View.VISIBLE);
                similarMenuRecycler.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Callers pass getView(), which can be null once the view is gone, so a null view skips all
     * work. The blurred background loads only when the menu has a photo, and the subtitle is
     * revealed only for non-empty details.
     */
    private void bindHeader(View view) {
        if (view != null) {
            ImageView backgroundImage = (ImageView) view.findViewById(R.id.blurred_background);
            if (menu.getPhoto() != null) {
                Picasso.with(getActivity()).load(menu.getPhoto().getImages().getLowResolution())
                        .fit()
                        .centerCrop()
                        .transform(new BlurTransformation(20.0F, getActivity()))
                        .into(backgroundImage);
            }
            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText(menu.getAbstractName());
            if (!TextUtils.isEmpty(menu.getDetails())) {
                TextView subtitle = (TextView) view.findViewById(R.id.subtitle);
                subtitle.setVisibility(View.VISIBLE);
                subtitle.setText(menu.getDetails());
            }
        }
    }

    /**
     * Called after addPhotos has appended a page; ends the adapter's loading state.
     */
    private void refreshPhotos() {
        ((PhotoGridAdapter) photoRecycler.getAdapter()).hideLoading();
    }

    @Override
    public void onObservationReceived(Identifiable response) {
        // The ID is the tag set by the pipeline that produced the response: 0 from
        // MenuPhotosZipper, 1 from MenuItemPhotosZipper and 2 from PhotosResponseMapper.
        switch (response.getID()) {
            // Reached only through loadMenuWithPhotos, which onActivityCreated calls only when
            // menu is a Menu, so the casts to Menu below hold.
            case 0:
                BaseResponse data = (BaseResponse) response;
                // MenuPhotosZipper passes the menu response first and the photos second, so
                // metadata index 0 is the menu and index 1 is the photos.
                MenuResponse menuResponse = (MenuResponse) data.getMetaData().get(0);
                PhotosResponse photosResponse = (PhotosResponse) data.getMetaData().get(1);
                Menu serverMenu = menuResponse.getMenu();
                if (serverMenu != null) {
                    menu.setBusiness(serverMenu.getBusiness());
                    menu.setPhoto(serverMenu.getPhoto());
                    ((Menu) menu).setCategory(serverMenu.getCategory());
                    // Child lists are replaced only by non-empty server lists, so an empty or
                    // missing list keeps what the parceled menu already carried.
                    if (serverMenu.getSubMenus() != null && serverMenu.getSubMenus().size() > 0) {
                        ((Menu) menu).setSubMenus(serverMenu.getSubMenus());
                    }
                    if (serverMenu.getMenuItems() != null && serverMenu.getMenuItems().size() > 0) {
                        ((Menu) menu).setMenuItems(serverMenu.getMenuItems());
                    }
                    // The strip is null after onDestroyView, so a late response updates the model
                    // but not the views.
                    if (similarMenuRecycler != null) {
                        showSimilarMenus(menu);
                    }
                    if (serverMenu.getMenuStats() != null) {
                        // Stores the total photo count for paging, next to the received count that
                        // addPhotos keeps.
                        pageStats.setNumResults(serverMenu.getMenuStats().getNumPhotos());
                    }
                }
                // Outside the null check, so the header still shows the passed-in menu when the
                // server returns no menu.
                bindHeader(getView());
                if (photosResponse.getPhotos() != null) {
                    addPhotos(photosResponse.getPhotos());
                }
                scrollListener.reset();
                ((BaseActivity) getActivity()).setLoadingState(false);
                break;
            // Reached only through loadMenuItemWithPhotos, used when menu is a MenuItem; the item
            // sits at metadata index 0 and the photos at index 1, matching MenuItemPhotosZipper's
            // argument order.
            case 1:
                data = (BaseResponse) response;
                photosResponse = (PhotosResponse) data.getMetaData().get(1);
                MenuItemResponse menuItemResponse = (MenuItemResponse) data.getMetaData().get(0);
                MenuItem menuItem = menuItemResponse.getMenuItem();
                // Copies the fields the header uses, details included, before bindHeader runs.
                menu.setBusiness(menuItem.getBusiness());
                menu.setPhoto(menuItem.getPhoto());
                menu.setDetails(menuItem.getDetails());
                ((MenuItem) menu).setName(menuItem.getName());
                bindHeader(getView());
                if (photosResponse.getPhotos() != null) {
                    addPhotos(photosResponse.getPhotos());
                }
                break;
            // A later photo page on its own, emitted by the pipeline built in fetchSimilarMenus.
            case 2:
                photosResponse = (PhotosResponse) response;
                if (photosResponse.getPhotos() != null) {
                    addPhotos(photosResponse.getPhotos());
                }
                break;
        }
    }

    /**
     * Despite its name, this requests a further page of this menu's photos;
     * MenuPhotosScrollListener supplies params with only the offset set. Each response is wrapped
     * with ID 2, work runs on the IO scheduler and results arrive on the main thread. If 12
     * seconds pass without an emission, the error goes to onError.
     */
    public void fetchSimilarMenus(HashMap<String, String> params) {
        subscription = UserApi.getBusinessMenuPhotos(menu.getId(), params)
                .flatMap(new PhotosResponseMapper(this))
                .subscribeOn(Schedulers.io())
                .timeout(12, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    /**
     * Appends the page and records the new total as data received, which the scroll listener sends
     * as the next offset: after a first page of 18 photos, the next request uses offset 18. Once
     * the view is destroyed, the page is neither added nor counted. Also hides the activity's
     * progress indicator, which the scroll listener switched on.
     */
    public void addPhotos(List<Photo> photos) {
        if (photoRecycler != null) {
            this.photos.addAll(photos);
            pageStats.setDataReceived(this.photos.size());
            refreshPhotos();
            ((BusinessActivity) getActivity()).setProgressVisible(false);
        }
    }

    /**
     * Fires the menu request and the first photo page (offset 0, limit 18) together. Zip waits for
     * both and emits one combined response, and a failure of either goes to onError.
     */
    public void loadMenuWithPhotos() {
        Observable<MenuResponse> menuResponseObservable;
        Observable<PhotosResponse> photosResponseObservable;
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", "0");
        params.put("limit", "18");
        menuResponseObservable = UserApi.getBusinessMenu(menu.getId());
        photosResponseObservable = UserApi.getBusinessMenuPhotos(menu.getId(), params);
        subscription = Observable.zip(menuResponseObservable, photosResponseObservable, new MenuPhotosZipper(this))
                .subscribeOn(Schedulers.io())
                .timeout(12, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    /**
     * Like loadMenuWithPhotos, but fetches a single menu item; the photos still come from the
     * menu-photos request with the same id, and the combined response carries ID 1.
     */
    public void loadMenuItemWithPhotos() {
        Observable<MenuItemResponse> menuItemResponseObservable;
        Observable<PhotosResponse> photosResponseObservable;
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", "0");
        params.put("limit", "18");
        menuItemResponseObservable = UserApi.getBusinessMenuItem(menu.getId());
        photosResponseObservable = UserApi.getBusinessMenuPhotos(menu.getId(), params);
        subscription = Observable.zip(menuItemResponseObservable, photosResponseObservable, new MenuItemPhotosZipper(this))
                .subscribeOn(Schedulers.io())
                .timeout(12, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    /**
     * After a restore, menu and photos already come from the saved bundle, so only the views are
     * refilled. When isViewDestroyed reports that only the view was torn down, the fields still
     * hold the data and are shown again. Otherwise the first load starts. notifyActivity runs in
     * every case.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            showSimilarMenus(menu);
            refreshPhotos();
        } else {
            if (isViewDestroyed()) {
                showSimilarMenus(menu);
                refreshPhotos();
            } else {
                if (menu instanceof Menu) {
                    loadMenuWithPhotos();
                } else if (menu instanceof MenuItem) {
                    loadMenuItemWithPhotos();
                }
            }
        }
        notifyActivity();
    }

    @Override
    public void onCompleted() {

    }

    /**
     * Restored state wins over the arguments, and photos is swapped here before onCreateView
     * builds the adapter from it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (savedInstanceState != null) {
            menu = savedInstanceState.getParcelable("MENU");
            photos = savedInstanceState.getParcelableArrayList("PHOTOS");
        } else {
            menu = getArguments().getParcelable("MENU");
        }
    }

    @Override
    public void onCreateOptionsMenu(android.view.Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fragment_share_basic, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_business_menu, container, false);
        setupViews(view);
        return view;
    }

    /**
     * Each adapter is put back into its loading state, its views are removed and it is detached
     * before the field is nulled; the null fields make addPhotos and the late-response branch skip
     * view work. super runs after this cleanup.
     */
    @Override
    public void onDestroyView() {
        if (photoRecycler != null) {
            ((BaseRecyclerAdapter) photoRecycler.getAdapter()).showLoading();
            photoRecycler.getLayoutManager().removeAllViews();
            photoRecycler.setAdapter(null);
            photoRecycler = null;
        }

        if (similarMenuRecycler != null) {
            ((BaseRecyclerAdapter) similarMenuRecycler.getAdapter()).showLoading();
            similarMenuRecycler.getLayoutManager().removeAllViews();
            similarMenuRecycler.setAdapter(null);
            similarMenuRecycler = null;
        }
        super.onDestroyView();
    }

    /**
     * Receives any failure from the three pipelines, the 12-second timeout included.
     */
    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        showNetworkErrorDialog();
    }

    /**
     * Every pipeline emits Identifiable values, so this cast holds for all of them.
     */
    @Override
    public void onNext(Object identifiable) {
        onObservationReceived((Identifiable) identifiable);
    }

    /**
     * Share sends the base URL followed by the menu's sharable link; other items go to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.share:
                shareText(getBaseUrl().append(menu.getSharableLink()));
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("MENU", menu);
        outState.putParcelableArrayList("PHOTOS", photos);
        super.onSaveInstanceState(outState);
    }
}
