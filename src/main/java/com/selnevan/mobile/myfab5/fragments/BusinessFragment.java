/*
 * Shows one business or franchise: header photo, stats, locations, a map, menus, rankings and
 * recent activity. A fresh start shows the Business from the arguments at once, then asks the
 * server for the full record and the local bucket lists together. Every reply comes back through
 * the Rx callbacks into onObservationReceived, which branches on the reply's ID; the main reply
 * fills in the business and calls updateView, and updateView builds each section. The map loads on
 * its own schedule, so markers are drawn by whichever of onMapReady and updateView runs second.
 * State survives recreation through the saved-state bundle and through the fragment's arguments,
 * and onClick handles most taps by view id.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.ControllableAppBarLayout;
import com.selnevan.mobile.corecomponents.customcomponents.CustomRecyclerView;
import com.selnevan.mobile.corecomponents.customcomponents.FloatingActionButton;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.customcomponents.NullableKenBurnsView;
import com.selnevan.mobile.corecomponents.fragments.BaseRecyclerAdapter;
import com.selnevan.mobile.corecomponents.instagram.PhotoPickerDialog;
import com.selnevan.mobile.corecomponents.interfaces.BucketListEditListener;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.interfaces.PhotoListener;
import com.selnevan.mobile.corecomponents.model.Rank;
import com.selnevan.mobile.corecomponents.model.Selection;
import com.selnevan.mobile.corecomponents.model.bucketlists.BucketList;
import com.selnevan.mobile.corecomponents.model.bucketlists.LocalBucketList;
import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.corecomponents.model.business.BusinessDetails;
import com.selnevan.mobile.corecomponents.model.business.BusinessHour;
import com.selnevan.mobile.corecomponents.model.business.Franchise;
import com.selnevan.mobile.corecomponents.model.menu.AbstractMenu;
import com.selnevan.mobile.corecomponents.model.photo.Photo;
import com.selnevan.mobile.corecomponents.model.response.BaseResponse;
import com.selnevan.mobile.corecomponents.model.response.BucketListItemResponse;
import com.selnevan.mobile.corecomponents.model.response.BusinessDetailsResponse;
import com.selnevan.mobile.corecomponents.model.response.BusinessResponse;
import com.selnevan.mobile.corecomponents.model.response.LocalBucketListResponse;
import com.selnevan.mobile.corecomponents.transform.RoundedTransformation;
import com.selnevan.mobile.myfab5.activities.BusinessActivity;
import com.selnevan.mobile.myfab5.activities.RankingActivity;
import com.selnevan.mobile.myfab5.adapters.MenuAdapter;
import com.selnevan.mobile.myfab5.base.BaseActivity;
import com.selnevan.mobile.myfab5.base.HiddenCategoriesFragment;
import com.selnevan.mobile.myfab5.dialogs.AddPhotoDialog;
import com.selnevan.mobile.myfab5.dialogs.BucketListDialog;
import com.selnevan.mobile.myfab5.dialogs.BusinessDetailsDialog;
import com.selnevan.mobile.myfab5.services.UserApi;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Beyond the listed interfaces, the fragment is itself the Rx subscriber for every request it
 * makes (subscribe(this) with onNext, onError and onCompleted below), and it stores each request
 * in the inherited subscription field.
 */
public class BusinessFragment extends HiddenCategoriesFragment implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener,
        OnMapReadyCallback, PhotoListener, BucketListEditListener {

    /**
     * Starts as the Business passed to newInstance, is filled by the first server reply, and is
     * saved and restored under "BUSINESS"; most later methods dereference it without a null check.
     */
    private Business business;

    /**
     * Set when the main reply arrives (business is a Franchise) or from saved state. It picks
     * between the single-location and multi-location branches of populateLocations,
     * updateMapMarkers, moveMapToBounds and onClick.
     */
    private boolean isFranchise;

    /**
     * True when the signed-in user equals the activity's guest user. In that case the photo,
     * bucket list, rank and be-the-first buttons open the sign-up fragment instead of their normal
     * action.
     */
    private boolean isOwner;

    private NullableKenBurnsView headerImage;
    private CustomRecyclerView recyclerView;
    private CollapsingToolbarLayout collapsingToolbar;
    private ControllableAppBarLayout appBarLayout;
    /**
     * Header stat views. populateLocations declares a local distanceView for each location row,
     * which hides this field inside that method.
     */
    private TextView numRankingsView, distanceView, businessPhotos, rankedIn, priceTierView;
    NestedScrollView scrollView;
    /**
     * Restored from saved state or from the "GENERIC_FLAG_3" argument, and passed to
     * smoothScrollTo at the end of updateView so a rebuilt view returns to the same vertical
     * position.
     */
    int scrollPosition = 0;
    /**
     * Updated on every app bar offset change, then stored under "GENERIC_FLAG_4" in saved state
     * and in the arguments when the view is destroyed.
     */
    private int appBarOffset = 0;
    private LinearLayout rankingList, activityList, locationList;
    FloatingActionButton floatingButton;
    MapView mapView;
    /**
     * Created and registered in bindViews, removed in onPause and re-registered in onResume; the
     * null checks there cover a pause before any view was bound.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollListener;

    /**
     * Read from UserApi when the main reply arrives. While it is null, franchise rows show "-"
     * instead of a distance.
     */
    private Location lastLocation;
    GoogleMap googleMap;
    /**
     * Comes from the main reply or saved state. It is passed to the activity and to
     * BucketListDialog, and onBucketListSaved appends to it, so it must be loaded before a list
     * can be saved.
     */
    ArrayList<LocalBucketList> localBucketLists;
    /**
     * Filled by populateLocations as the sources for the location pickers: entry i of
     * contactBusinesses matches label i of phoneAddresses, and entry i of locatedBusinesses
     * matches label i of locationAddresses.
     */
    ArrayList<Business> contactBusinesses = new ArrayList<>(), locatedBusinesses = new ArrayList<>();
    /**
     * The franchise's branch list. It is set only for a franchise, either from the reply or from
     * the "BUSINESSES" key, and stays null for a single business.
     */
    private ArrayList<Business> franchiseBusinesses;
    /**
     * Labels for the pick-a-location dialogs shown from the phone and directions buttons; the
     * dialog position chosen matches the same index in the business lists above.
     */
    private ArrayList<String> phoneAddresses = new ArrayList<>(), locationAddresses = new ArrayList<>();

    public static final String TAG = BusinessFragment.class.getSimpleName();

    /**
     * Stores the previous fragment tag and the business under "FRAGMENT_TAG" and "BUSINESS".
     * onActivityCreated reads "BUSINESS" on a fresh start and calls getId on it.
     */
    public static BusinessFragment newInstance(@Nullable String previousTag, @Nullable Business business) {
        BusinessFragment businessFragment = new BusinessFragment();
        Bundle bundle = new Bundle();
        bundle.putString("FRAGMENT_TAG", previousTag);
        bundle.putParcelable("BUSINESS", business);
        businessFragment.setArguments(bundle);
        return businessFragment;
    }

    /**
     * Looks up every view this fragment keeps and wires it up. It gives the horizontal menu list
     * its adapter, registers the scroll listener, starts the map's lifecycle and makes this
     * fragment the click handler for the buttons and stat views. onCreateView calls it, passing
     * only the map's own nested bundle.
     */
    private void bindViews(View rootView, @Nullable Bundle savedInstanceState) {
        rankingList = (LinearLayout) rootView.findViewById(R.id.static_ranking_list);
        activityList = (LinearLayout) rootView.findViewById(R.id.static_activity_list);
        locationList = (LinearLayout) rootView.findViewById(R.id.static_location_list);

        collapsingToolbar = (CollapsingToolbarLayout) rootView.findViewById(R.id.collapsing_toolbar);

        priceTierView = (TextView) rootView.findViewById(R.id.price_tier);
        numRankingsView = (TextView) rootView.findViewById(R.id.num_rankings);
        distanceView = (TextView) rootView.findViewById(R.id.distance);
        rankedIn = (TextView) rootView.findViewById(R.id.ranked_in);
        businessPhotos = (TextView) rootView.findViewById(R.id.business_photos);

        headerImage = (NullableKenBurnsView) rootView.findViewById(R.id.header_image);

        scrollView = (NestedScrollView) rootView.findViewById(R.id.scroll_view);
        recyclerView = (CustomRecyclerView) rootView.findViewById(R.id.recycler_view);
        appBarLayout = (ControllableAppBarLayout) rootView.findViewById(R.id.app_bar_layout);

        View mapViewClickView = rootView.findViewById(R.id.map_view_click_view);

        TextView addPhoto = (TextView) rootView.findViewById(R.id.add_photo);
        TextView rankButton = (TextView) rootView.findViewById(R.id.rank_button);
        TextView bucketListButton = (TextView) rootView.findViewById(R.id.bucket_List_button);
        TextView seeMoreMenusButton = (TextView) rootView.findViewById(R.id.see_more_menus);
        TextView seeMoreRanksButton = (TextView) rootView.findViewById(R.id.see_more_ranks);
        TextView seeMoreActivityButton = (TextView) rootView.findViewById(R.id.see_more_activity);

        FloatingActionButton directionsButton = (FloatingActionButton) rootView.findViewById(R.id.directions_button);
        FloatingActionButton getRideButton = (FloatingActionButton) rootView.findViewById(R.id.get_ride_button);

        Toolbar actionBar = (Toolbar) rootView.findViewById(R.id.action_bar);
        // The toolbar gets its own empty menu here; the share item comes from onCreateOptionsMenu
        // on the fragment's options menu.
        actionBar.inflateMenu(R.menu.menu_empty_2);

        // Setup recycler view
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Horizontal, so the menus scroll sideways inside the menu section.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        linearLayoutManager.scrollToPosition(LinearLayoutManager.HORIZONTAL);
        MenuAdapter menuAdapter = new MenuAdapter();
        // The menu adapter's listener holds this fragment, so it can reach its methods when a menu
        // is used.
        menuAdapter.setListener(new BusinessMenuListener(this));
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(menuAdapter);

        scrollListener = new ScrollVisibilityListener(this);
        // Registered here on bind; onResume removes it and adds it again, so it is attached once
        // after the first resume.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);

        collapsingToolbar.setExpandedTitleColor(ContextCompat.getColor(getContext(), R.color.white));
        collapsingToolbar.setCollapsedTitleTextColor(ContextCompat.getColor(getContext(), R.color.white));

        mapView = (MapView) rootView.findViewById(R.id.map_view);
        // The map view must receive onCreate with the map's saved bundle before any other
        // lifecycle call or getMapAsync; the other map lifecycle calls are forwarded in onResume,
        // onPause, onLowMemory and the destroy callbacks.
        mapView.onCreate(savedInstanceState);
        // onMapReady runs later with the map. Until then googleMap is null and updateMapMarkers
        // does nothing.
        mapView.getMapAsync(this);

        // Each of these ids has a case in onClick; the phone row and the be-the-first text are
        // wired later, when they are built.
        addPhoto.setOnClickListener(this);
        rankButton.setOnClickListener(this);
        bucketListButton.setOnClickListener(this);
        directionsButton.setOnClickListener(this);
        getRideButton.setOnClickListener(this);
        seeMoreMenusButton.setOnClickListener(this);
        seeMoreRanksButton.setOnClickListener(this);
        seeMoreActivityButton.setOnClickListener(this);
        mapViewClickView.setOnClickListener(this);
        businessPhotos.setOnClickListener(this);
        headerImage.setOnClickListener(this);
        distanceView.setOnClickListener(this);
        priceTierView.setOnClickListener(this);
        numRankingsView.setOnClickListener(this);
    }

    /**
     * Does nothing until the map is ready. When the arguments contain "VIEW_DESTROYED" the camera
     * jumps instead of animating, so a view rebuilt after being destroyed does not replay the
     * animation.
     */
    private void moveMapToBounds(LatLngBounds.Builder boundBuilder) {
        boolean animate = !getArguments().containsKey("VIEW_DESTROYED");
        if (googleMap != null) {
            // build() throws if no point was added, for example a franchise whose branches all
            // lack geo data; updateMapMarkers catches that and skips the camera move.
            LatLngBounds bounds = boundBuilder.build();
            CameraUpdate camera;

            if (isFranchise) {
                // A franchise fits every included branch on screen, with the triple-and-half
                // margin as pixel padding around the markers.
                camera = CameraUpdateFactory.newLatLngBounds(bounds,
                        getResources().getDimensionPixelSize(R.dimen.triple_and_half_margin));
            } else {
                // A single business is centered at zoom 14, whatever the bounds' extent, since
                // they hold one point.
                camera = CameraUpdateFactory.newLatLngZoom(bounds.getCenter(), 14.0F);
            }

            if (animate) {
                googleMap.animateCamera(camera);
            } else {
                googleMap.moveCamera(camera);
            }
        }
    }

    /**
     * Can handle either a single business or a franchise.
     *
     * @param businesses who's locations to populate.
     */
    private void populateLocations(@NonNull List<Business> businesses) {
        // Rows are appended to locationList in this order: the phone row, then for each shown
        // location an hours or more-info row (single business only) and the address row, then the
        // see-more row. The picker lists are filled anew, so a rebuilt or restored view does not
        // append its locations a second time.
        contactBusinesses.clear();
        // Clears the picker lists before rebuilding them, so entries are never doubled.
        phoneAddresses.clear();
        locatedBusinesses.clear();
        locationAddresses.clear();
        try {
            // For a single business the phone row appears only when the phone text is longer than
            // one character; otherwise no phone row is added, and the phone case in onClick is
            // never reached from here.
            if (!isFranchise) {
                if (business.getContact() != null && business.getContact().getPhone() != null && business.getContact().getPhone().length() > 1) {
                    RelativeLayout bucketListRow = (RelativeLayout) getActivity().getLayoutInflater()
                            .inflate(R.layout.fragment_local_bucket_list_row, locationList, false);
                    TextView locationView = (TextView) bucketListRow.findViewById(R.id.text);

                    locationView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_phone_deep_orange_500_18dp, 0, 0, 0);
                    locationView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    // Giving the row's text view the id R.id.phone sends its tap to the phone case
                    // of onClick.
                    locationView.setId(R.id.phone);
                    locationView.setText(business.getContact().getPhone());
                    locationView.setOnClickListener(this);
                    locationList.addView(bucketListRow);
                }
            } else {

                // Only branches that have both a phone and a street address go into the phone
                // picker, labelled with their formatted address; with 4 branches of which 2 have a
                // phone and street, the picker lists those 2.
                for (Business contactBusiness : businesses) {
                    if (contactBusiness.getContact() != null && contactBusiness.getContact().getPhone() != null && contactBusiness.getGeo() != null && contactBusiness.getGeo().getStreet() != null) {
                        contactBusinesses.add(contactBusiness);
                        phoneAddresses.add(contactBusiness.getFormattedAddress());
                    }
                }

                // A franchise gets one "multiple locations" phone row, whatever its size; the
                // choice of branch happens in the dialog opened by onClick.
                if (contactBusinesses.size() > 0) {
                    RelativeLayout bucketListRow = (RelativeLayout) getActivity().getLayoutInflater()
                            .inflate(R.layout.fragment_local_bucket_list_row, locationList, false);
                    TextView locationView = (TextView) bucketListRow.findViewById(R.id.text);

                    locationView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_phone_deep_orange_500_18dp, 0, 0, 0);
                    locationView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    locationView.setId(R.id.phone);
                    locationView.setText(R.string.multiple_locations);
                    locationView.setOnClickListener(this);
                    locationList.addView(bucketListRow);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Rows are built for at most the first three locations. With 5 branches, rows are made
            // for indexes 0 to 2, and indexes 3 and 4 are handled after this loop.
            for (int i = 0; i < Math.min(businesses.size(), 3); i++) {
                // This local business hides the field; inside the loop it means the location for
                // this row.
                final Business business = businesses.get(i);
                RelativeLayout locationRow = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.fragment_business_locations_row,
                        locationList, false);

                TextView locationView = (TextView) locationRow.findViewById(R.id.location);
                TextView distanceView = (TextView) locationRow.findViewById(R.id.distance);
                TextView priceTier = (TextView) locationRow.findViewById(R.id.price_tier);

                try {
                    if (!isFranchise) {
                        // In the single-business branch the list holds just the business, so index
                        // 0 is the business itself; its hours decide between an hours row and a
                        // more-info row.
                        if (businesses.get(0).getBusinessHour() != null) {
                            RelativeLayout openHoursView = (RelativeLayout) getActivity().getLayoutInflater()
                                    .inflate(R.layout.fragment_local_bucket_list_row, locationList, false);
                            TextView openHoursTextView = (TextView) openHoursView.findViewById(R.id.text);

                            openHoursTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_schedule_deep_orange_500_18dp, 0, 0, 0);
                            BusinessHour businessHour = businesses.get(0).getBusinessHour();
                            // The hours text is built as the hours description, three spaces, a
                            // grey bullet, three spaces and a colored status word, e.g. "<desc>
                            // •   <open>", with the status word in the instagram_blue color when
                            // open and in red when closed.
                            SpannableString hoursString = new SpannableString(businessHour.getDesc());
                            SpannableString padding = new SpannableString("\u2022");
                            SpannableString colorString;
                            if (businessHour.isOpen()) {
                                String open = getString(R.string.open);
                                colorString = new SpannableString(open);
                                colorString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.instagram_blue)),
                                        0, open.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else {
                                String closed = getString(R.string.closed);
                                colorString = new SpannableString(closed);
                                colorString.setSpan(new ForegroundColorSpan(Color.RED),
                                        0, closed.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            // Only the single bullet character (range 0 to 1) is colored grey.
                            padding.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.grey_600)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            openHoursTextView.setText(TextUtils.concat(hoursString, "   ", padding, "   ", colorString));
                            openHoursTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                            // Both the hours row and the more-info row get a listener holding the
                            // full location list and this fragment.
                            openHoursTextView.setOnClickListener(new PrimaryBusinessClickListener(this, businesses));
                            locationList.addView(openHoursView);
                        } else {
                            TextView moreInfoView = (TextView) getActivity().getLayoutInflater().inflate(R.layout.fragment_business_see_more_row,
                                    locationList, false);

                            moreInfoView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_info_outline_deep_orange_500_18dp, 0, 0, 0);
                            moreInfoView.setText(R.string.more_info);
                            moreInfoView.setOnClickListener(new SecondaryBusinessClickListener(this, businesses));
                            locationList.addView(moreInfoView);
                        }
                        // For a single business only the address is filled; the row's distance and
                        // price views are left as the layout inflates them.
                        locationView.setText(business.getFormattedAddress());
                    } else {
                        try {
                            // A franchise row shows its address, then its distance from
                            // lastLocation, or "-" when no location is known yet, and tapping the
                            // address opens a listener for that branch.
                            locationView.setText(business.getFormattedAddress());
                            distanceView.setVisibility(View.VISIBLE);
                            if (lastLocation != null) {
                                distanceView.setText(business.formattedDistanceFrom(lastLocation));
                            } else {
                                distanceView.setText("-");
                            }
                            locationView.setOnClickListener(new BusinessClickListener(this, business));
                            // Only branches with a geo location join the directions picker; for
                            // these first three the label is the street, while branches after the
                            // third use the full formatted address.
                            if (business.getGeo() != null && business.getGeo().getLocation() != null) {
                                locationAddresses.add(business.getGeo().getStreet());
                                locatedBusinesses.add(business);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            // The price tier is drawn in a grey of rgb(158, 158, 158); if that
                            // call throws, the error goes to ModelHelper.handleError and the price
                            // view keeps its inflated visibility.
                            priceTier.setText(business.getPriceTier(Color.rgb(158, 158, 158)));
                            priceTier.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            ModelHelper.handleError(e);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The row is added even when a step above failed, so it shows whatever text was
                // set before the failure.
                locationList.addView(locationRow);
            }

            // Locations past the third get no rows of their own. Those with a geo location still
            // join the directions picker, and one see-more row opens AddressChoiceClickListener
            // over the full list.
            if (businesses.size() > 3) {
                for (int i = 3; i < businesses.size(); i++) {
                    Business individualBusiness = businesses.get(i);
                    if (individualBusiness.getGeo() != null && individualBusiness.getGeo().getLocation() != null) {
                        locationAddresses.add(individualBusiness.getFormattedAddress());
                        locatedBusinesses.add(individualBusiness);
                    }
                }

                TextView seeMoreLocationsView = (TextView) getActivity().getLayoutInflater().inflate(R.layout.fragment_business_see_more_row,
                        locationList, false);
                seeMoreLocationsView.setOnClickListener(new AddressChoiceClickListener(this, businesses));
                locationList.addView(seeMoreLocationsView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and leaves the call to the user; the
     * "tel:" prefix makes the number a URI the dialer accepts.
     */
    void dialPhone(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
    }

    /**
     * Adds up to five ranking rows to rankingList. Each row shows place and category, location,
     * rank count and a rounded thumbnail, and has one listener for the category and one for the
     * row.
     */
    private void populateRankings(List<Rank> ranks) {
        for (int i = 0; i < Math.min(ranks.size(), 5); i++) {
            Rank currentRank = ranks.get(i);
            RelativeLayout rankListRow = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.fragment_business_rank_view_row,
                    rankingList, false);
            TextView categoryView = (TextView) rankListRow.findViewById(R.id.category);
            TextView locationView = (TextView) rankListRow.findViewById(R.id.location);
            TextView numRankingsView = (TextView) rankListRow.findViewById(R.id.num_rankings);
            ImageView photoView = (ImageView) rankListRow.findViewById(R.id.photo);

            // For place 2 in a category named "Tacos" this reads "#2 in Tacos"; the " in " text is
            // fixed and not taken from resources.
            categoryView.setText("#" + currentRank.getPlace() + " in " + currentRank.getCategory().getName());
            locationView.setText(currentRank.getLocation().getDesc());
            // E.g. a count of 120 gives "120 " followed by the rankings string.
            numRankingsView.setText(currentRank.getNumRanks() + " " + getResources().getString(R.string.rankings));

            try {
                // Any null along the photo chain throws here and falls through to the placeholder
                // drawable, drawn with the same rounded corners.
                Picasso.with(getActivity()).load(currentRank.getPhoto().getImages().getThumbnail()).fit().centerCrop()
                        .transform(new RoundedTransformation(getResources()
                                .getDimensionPixelSize(R.dimen.quarter_margin), 0)).into(photoView);
            } catch (Exception e) {
                Picasso.with(getActivity()).load(R.drawable.image_placeholder).fit().centerCrop()
                        .transform(new RoundedTransformation(getResources()
                                .getDimensionPixelSize(R.dimen.quarter_margin), 0)).into(photoView);
            }
            categoryView.setOnClickListener(new CategoryClickListener(this, currentRank));
            rankListRow.setOnClickListener(new RankClickListener(this, currentRank));
            rankingList.addView(rankListRow);
        }
    }

    /**
     * Opens a dialog for picking a ride service. The positive button's listener gets this fragment
     * and the destination business, and the negative button is handled by ComingSoonClickListener.
     */
    void showRidePicker(final Business business) {
        android.support.v7.app.AlertDialog.Builder ridePicker = new android.support.v7.app.AlertDialog.Builder(getActivity())
                .setPositiveButton(R.string.uber_intent, new UberLaunchListener(this, business))
                .setNegativeButton(R.string.lyft_intent, new ComingSoonClickListener(this))
                .setTitle(R.string.ride_picker);
        ridePicker.create().show();
    }

    /**
     * Adds up to five activity rows to activityList. Each row shows the user's name, the placement
     * text, the comment, an optional photo and a profile picture, and the row and three of its
     * views each get their own listener.
     */
    private void populateActivity(List<Selection> selectionList) {
        for (int i = 0; i < Math.min(selectionList.size(), 5); i++) {

            RelativeLayout activityLayer = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.fragment_business_activity_view_row,
                    activityList, false);
            Selection selection = selectionList.get(i);

            CircleImageView profilePicture = (CircleImageView) activityLayer.findViewById(R.id.profile_picture);
            TextView userName = (TextView) activityLayer.findViewById(R.id.user_name);
            TextView myRank = (TextView) activityLayer.findViewById(R.id.my_rank);
            ImageView image = (ImageView) activityLayer.findViewById(R.id.photo);
            TextView comment = (TextView) activityLayer.findViewById(R.id.comment);

            userName.setText(selection.getUser().getFormattedUserName());
            myRank.setText(selection.getPlacementText(getActivity()));

            try {
                // A missing comment sets empty text rather than leaving the layout's default text
                // in the row.
                if (selection.getComment() != null) {
                    comment.setText(selection.getComment().getText());
                } else {
                    comment.setText("");
                }
            } catch (Exception e) {
                ModelHelper.handleError(e);
            }

            try {
                // The photo view is shown only when the thumbnail load can be started; any
                // exception along the chain hides it.
                Picasso.with(getActivity()).load(selection.getPhoto().getImages().getThumbnail()).fit().centerCrop()
                        .transform(new RoundedTransformation(getResources()
                                .getDimensionPixelSize(R.dimen.quarter_margin), 0)).into(image);
                image.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                image.setVisibility(View.GONE);
            }
            try {
                // If the user's picture can't be loaded because the chain throws, the placeholder
                // drawable is shown instead.
                Picasso.with(getActivity()).load(selection.getUser().getProfilePicture()).fit().centerCrop().into(profilePicture);
            } catch (Exception e) {
                Picasso.with(getActivity()).load(R.drawable.image_placeholder).fit().centerCrop().into(profilePicture);
            }

            myRank.setOnClickListener(new SelectionCategoryClickListener(this, selection));
            profilePicture.setOnClickListener(new SelectionUserClickListener(this, selection));
            userName.setOnClickListener(new SelectionProfileClickListener(this, selection));
            activityLayer.setOnClickListener(new SelectionClickListener(this, selection));
            activityList.addView(activityLayer);
        }
    }

    /**
     * Opens turn-by-turn navigation to the business's coordinates in the Google Maps app, e.g.
     * "google.navigation:q=30.25,-97.75". The caller must have checked that geo is present, since
     * it is dereferenced here.
     */
    final void openDirections(Business business) {
        String directionUri = "google.navigation:q=" + business.getGeo().getLatitude() + "," + business.getGeo().getLongitude();
        Uri uri = Uri.parse(directionUri);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, uri);

        // FLAG_ACTIVITY_NEW_DOCUMENT exists from Lollipop on; older versions use
        // CLEAR_WHEN_TASK_RESET. Both branches add MULTIPLE_TASK and NO_HISTORY, so navigation
        // opens as its own task and leaves no history entry.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mapIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                    | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
        } else {
            mapIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET
                    | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
        }
        // Limiting the intent to the maps package means no other app can handle it; if that
        // package is missing, startActivity throws ActivityNotFoundException.
        mapIntent.setPackage("com.google.android.apps.maps");
        startActivity(mapIntent);
    }

    /**
     * Adds the markers and moves the camera once both the business and the map exist. Both
     * onMapReady and updateView call it, so markers appear whichever of the two comes last.
     */
    private void updateMapMarkers() {
        if (business != null && googleMap != null) {
            try {
                LatLngBounds.Builder boundBuilder = new LatLngBounds.Builder();

                if (isFranchise) {
                    // Each branch with geo data gets a marker and widens the bounds; branches
                    // without geo are skipped.
                    for (Business franchiseIndividualBusiness : franchiseBusinesses) {
                        if (franchiseIndividualBusiness.getGeo() != null) {
                            double lat = franchiseIndividualBusiness.getGeo().getLatitude();
                            double lng = franchiseIndividualBusiness.getGeo().getLongitude();
                            LatLng location = new LatLng(lat, lng);
                            googleMap.addMarker(new MarkerOptions().position(location));
                            boundBuilder.include(location);
                        }
                    }
                } else {
                    // A single business's geo is dereferenced without a check; if it is null, the
                    // outer catch skips both the markers and the camera move.
                    double lat = business.getGeo().getLatitude();
                    double lng = business.getGeo().getLongitude();

                    LatLng location = new LatLng(lat, lng);
                    googleMap.addMarker(new MarkerOptions().position(location));
                    boundBuilder.include(location);
                    try {
                        // Also refreshes the header distance for a single business; any exception
                        // here, for example with no known location, leaves the previous text.
                        distanceView.setText(business.formattedDistanceFrom(lastLocation));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                moveMapToBounds(boundBuilder);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Releases bitmaps while the view is marked as torn down: the header image, the menu list
     * (switched to its loading state) and the photo in every RelativeLayout row of the activity
     * and ranking lists. clearViewDeconstructed reloads them.
     */
    @Override
    public void markViewDeconstructed() {
        super.markViewDeconstructed();

        headerImage.setImageBitmap(null);

        if (recyclerView != null) {
            ((BaseRecyclerAdapter) recyclerView.getAdapter()).showLoading();
        }

        for (int i = 0; i < activityList.getChildCount(); i++) {
            View view = activityList.getChildAt(i);
            if (view instanceof RelativeLayout) {
                ImageView imageView = (ImageView) view.findViewById(R.id.photo);
                imageView.setImageBitmap(null);
            }
        }

        for (int i = 0; i < rankingList.getChildCount(); i++) {
            View view = rankingList.getChildAt(i);
            if (view instanceof RelativeLayout) {
                ImageView imageView = (ImageView) view.findViewById(R.id.photo);
                imageView.setImageBitmap(null);
            }
        }
    }

    @Override
    public void onPhotoChosen(int position, ArrayList<Photo> photos) {

    }

    /**
     * Handles each server reply by its ID: 0 is the combined business and bucket-list reply, 1 is
     * business details for the open details dialog, and 3 is a confirmed bucket-list item. Other
     * IDs are ignored.
     */
    @Override
    public void onObservationReceived(Identifiable response) {
        switch (response.getID()) {
            case 0: {
                BaseResponse baseResponse = (BaseResponse) response;
                // The combined reply carries its parts in order in the metadata list: index 0 is
                // the business reply and index 1 the local bucket lists.
                BusinessResponse businessResponse = (BusinessResponse) baseResponse.getMetaData().get(0);
                LocalBucketListResponse localBucketListResponse = (LocalBucketListResponse) baseResponse.getMetaData().get(1);

                ModelHelper.copyBean(businessResponse.getBusiness(), business).copy();

                // The franchise test runs on the held business after the copy, so its runtime type
                // decides every franchise branch from here on.
                isFranchise = business instanceof Franchise;

                if (isFranchise) {
                    ArrayList<Business> businesses = ((Franchise) business).getBusinesses();
                    franchiseBusinesses = businesses;
                }

                // The bucket lists and current location are set before updateView, because
                // updateView passes the bucket lists to the activity and populateLocations reads
                // lastLocation.
                localBucketLists = localBucketListResponse.getLocalBucketLists();
                lastLocation = UserApi.getCurrentLocation();
                updateView();
                ((BusinessActivity) getActivity()).showPhotos(business);
                ((BusinessActivity) getActivity()).setBucketLists(localBucketLists);
                break;
            }
            case 1: {
                BusinessDetailsResponse businessDetailsResponse = (BusinessDetailsResponse) response;
                // The details dialog is found by the tag showDetails uses; if it was already
                // closed, the details are dropped.
                BusinessDetailsDialog dialog = (BusinessDetailsDialog) getChildFragmentManager().findFragmentByTag("DETAILS_TAG");
                if (dialog != null) {
                    dialog.showDetails(businessDetailsResponse.getBusinessDetails());
                }
                break;
            }
            case 3: {
                BucketListItemResponse mBucketListItemResponse = (BucketListItemResponse) response;
                // The bucket list dialog is found by the tag onClick uses and dismissed now that
                // the add has succeeded.
                BucketListDialog bucketListDialog = (BucketListDialog) getChildFragmentManager().findFragmentByTag("MODIFY_BUCKET_LISTS");
                if (bucketListDialog != null) {
                    bucketListDialog.dismiss();
                }
                // Builds "<added> <business name> <to> <bucket list>" from string resources, with
                // single spaces between the parts.
                StringBuilder message = new StringBuilder();
                message.append(getString(R.string.added))
                        .append(" ")
                        .append(mBucketListItemResponse.getBucketListItem().getBusiness().getName())
                        .append(" ")
                        .append(getString(R.string.to))
                        .append(" ")
                        .append(getString(R.string.bucket_list));
                // The snackbar, with an action that opens the parent bucket list by ID, appears
                // only when the reply names a parent list; otherwise nothing is shown.
                if (mBucketListItemResponse.getParentBucketListID() != null) {
                    String bucketListID = mBucketListItemResponse.getParentBucketListID();
                    BucketList bucketList = new BucketList();
                    bucketList.setId(bucketListID);
                    Snackbar.make(((BaseActivity) getActivity()).getCoordinatorLayout(), message, Snackbar.LENGTH_LONG)
                            .setAction(R.string.go_to, new BucketListClickListener(this, bucketList)).show();
                }
                break;

            }
        }
    }

    @Override
    public void onBucketListSaved(BucketList bucketList) {
        // Wraps the new list and appends it, so the next BucketListDialog opened from this
        // fragment includes it; localBucketLists must already be loaded.
        LocalBucketList localBucketList = new LocalBucketList(bucketList);
        localBucketLists.add(localBucketList);
    }

    /**
     * Shows the details dialog right away. If details are not loaded yet the dialog opens empty,
     * and the fetch that follows fills it through reply ID 1; otherwise the stored details are
     * shown.
     */
    public void showDetails(final Business business) {
        if (business.getBusinessDetails() == null) {
            BusinessDetailsDialog.newInstance((BusinessDetails) null).show(getChildFragmentManager(), "DETAILS_TAG");
            loadBusinessDetails(business);
        } else {
            BusinessDetailsDialog.newInstance(business.getBusinessDetails()).show(getChildFragmentManager(), "DETAILS_TAG");
        }
    }


    @Override
    public void onPhotoAdded(String businessID, Photo photo) {

    }

    @Override
    public void onBusinessAdded(String bucketListId, final String businessId, final String photoId, final String comment) {
        // Saves the item, turns the result through BucketListItemMapper, does the network work on
        // the io scheduler, gives up after 12 seconds and delivers to this fragment on the main
        // thread. Replacing subscription means onDetach cancels only this latest request.
        subscription = UserApi.editBucketListItem(bucketListId, businessId, photoId, comment)
                .flatMap(new BucketListItemMapper(this, bucketListId, businessId))
                .subscribeOn(Schedulers.io())
                .timeout(12L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    /**
     * zip waits for both the business and the bucket lists, then BusinessDataCombiner merges them
     * into one emission for onNext. A failure or a 12-second timeout in either call reaches
     * onError.
     */
    public void loadBusiness(final String businessID, HashMap<String, String> queryMap) {
        subscription = Observable.zip(UserApi.getBusiness(businessID, queryMap),
                UserApi.getLocalBucketLists(),
                new BusinessDataCombiner(this))
                .subscribeOn(Schedulers.io())
                .timeout(12L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    @Override
    public void onPhotoPicked(String path) {
        // The picked file path and the business go to AddPhotoDialog under the "ADD_PHOTO" tag,
        // which onActivityResult looks up later.
        AddPhotoDialog dialog = AddPhotoDialog.newInstance(0, business, path);
        dialog.show(getChildFragmentManager(), "ADD_PHOTO");
    }

    /**
     * Undoes markViewDeconstructed: it reloads the header photo, or uses a dark background when
     * there are no photos, hides the menu list's loading state and reloads the thumbnails in the
     * activity and ranking rows.
     */
    @Override
    public void clearViewDeconstructed() {
        super.clearViewDeconstructed();

        if (business.getPhotos() == null || business.getPhotos().size() == 0) {
            headerImage.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black_60));
        } else {
            Picasso.with(getActivity()).load(business.getPhotos().get(0).getImages().getStandardResolution()).fit().centerCrop().into(headerImage);
        }

        ((BaseRecyclerAdapter) recyclerView.getAdapter()).hideLoading();

        for (int i = 0; i < activityList.getChildCount(); i++) {
            View view = activityList.getChildAt(i);
            if (view instanceof RelativeLayout) {
                Selection selection = business.getSelections().get(i - 1);
                ImageView imageView = (ImageView) view.findViewById(R.id.photo);
                if (selection.getPhoto() != null && selection.getPhoto().getImages() != null) {
                    Picasso.with(getActivity())
                            .load(selection.getPhoto().getImages().getThumbnail())
                            .fit()
                            .centerCrop()
                            .transform(new RoundedTransformation(getResources().getDimensionPixelSize(R.dimen.quarter_margin), 0))
                            .into(imageView);
                }
            }
        }

        for (int i = 0; i < rankingList.getChildCount(); i++) {
            View view = rankingList.getChildAt(i);
            if (view instanceof RelativeLayout) {
                Rank rank = business.getRanks().get(i - 1);
                ImageView imageView = (ImageView) view.findViewById(R.id.photo);
                if (rank.getPhoto() != null && rank.getPhoto().getImages() != null) {
                    Picasso.with(getActivity())
                            .load(rank.getPhoto().getImages().getThumbnail())
                            .fit()
                            .centerCrop()
                            .transform(new RoundedTransformation(getResources().getDimensionPixelSize(R.dimen.quarter_margin), 0))
                            .into(imageView);
                }
            }
        }
    }

    public void loadBusinessDetails(Business business) {
        // Fetches details for the given business and turns them through BusinessDetailsMapper with
        // the same io, timeout and main-thread setup; the result reaches onObservationReceived
        // through onNext.
        subscription = UserApi.getBusinessDetails(business.getId())
                .flatMap(new BusinessDetailsMapper(this, business))
                .subscribeOn(Schedulers.io())
                .timeout(12L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    /**
     * Fills what the Business from the arguments already has, before the full reply arrives: blank
     * distance and ranked-in text, the price tier when present, and the title.
     */
    public void bindBasicInfo() {
        // Stops the header's moving animation; updateView restarts it with startWhenSized once the
        // real photo is set.
        headerImage.pause();

        distanceView.setText(" ");
        rankedIn.setText(" ");
        if (business.getPriceTier() != null) {
            priceTierView.setText(business.getPriceTier(ContextCompat.getColor(getContext(), R.color.grey_600)));
        }
        if (business.getName() != null) {
            collapsingToolbar.setTitle(business.getName());
        }
    }

    /**
     * Builds every section from the held business. It runs after the main reply and again when a
     * view is rebuilt from saved state or arguments, and a null business only puts the activity
     * into its loading state.
     */
    public void updateView() {
        headerImage.pause();

        View rootView = getView();

        assert rootView != null;
        RelativeLayout mapViewContainer = (RelativeLayout) rootView.findViewById(R.id.map_view_container);
        LinearLayout menuItemList = (LinearLayout) rootView.findViewById(R.id.menu_items_list);
        LinearLayout buttonPanel = (LinearLayout) rootView.findViewById(R.id.button_panel);
        ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        TextView seeMoreRanks = (TextView) rootView.findViewById(R.id.see_more_ranks);
        TextView seeMoreActivity = (TextView) rootView.findViewById(R.id.see_more_activity);
        TextView seperator = (TextView) rootView.findViewById(R.id.user_activty);

        ((BaseActivity) getActivity()).setBucketLists(localBucketLists);

        if (business == null) {
            ((BaseActivity) getActivity()).setLoadingState(true);
        } else {
            progressBar.setVisibility(View.GONE);
            buttonPanel.setVisibility(View.VISIBLE);

            if (business.getStats() != null) {
                // A count of 0 blanks both the text and its icon so the stat disappears; e.g. 12
                // rankings shows "12".
                if (business.getStats().getNumRanks() != 0) {
                    numRankingsView.setText("" + business.getStats().getNumRanks());
                } else {
                    numRankingsView.setText("");
                    numRankingsView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                if (business.getStats().getNumPhotos() != 0) {
                    businessPhotos.setText("" + business.getStats().getNumPhotos());
                } else {
                    businessPhotos.setText("");
                    businessPhotos.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }

            distanceView.setText(" ");
            try {
                // Reads "<ranked in> <location> (<rank count>)". A franchise uses its first
                // branch's location; any null along the way keeps the blank text set just above.
                if (isFranchise) {
                    rankedIn.setText(getResources().getString(R.string.ranked_in) + " " + franchiseBusinesses.get(0).getGeo().getLocation().getDesc()
                            + " (" + business.getStats().getNumRanks() + ")");
                } else {
                    rankedIn.setText(getResources().getString(R.string.ranked_in) + " " + business.getGeo().getLocation().getDesc()
                            + " (" + business.getStats().getNumRanks() + ")");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isFranchise) {
                populateLocations(franchiseBusinesses);
            } else {
                // A single business is wrapped in a one-element list so populateLocations can
                // treat both cases the same way.
                ArrayList<Business> singleToCollectionBusinessList = new ArrayList<>();
                singleToCollectionBusinessList.add(business);
                populateLocations(singleToCollectionBusinessList);
            }
            locationList.setVisibility(View.VISIBLE);
            mapViewContainer.setVisibility(View.VISIBLE);

            // Menus are copied into a new list before being handed to the adapter, and the menu
            // section appears only when there is at least one.
            if (business.getMenus().size() > 0) {
                ArrayList<AbstractMenu> subList = new ArrayList<>();
                subList.addAll(business.getMenus());
                ((MenuAdapter) recyclerView.getAdapter()).setMenus(subList);
                menuItemList.setVisibility(View.VISIBLE);
            }

            // Each section below appears only when it has entries; when there are neither ranks
            // nor selections, a "be the first" prompt appears instead.
            if (business.getRanks().size() > 0) {
                populateRankings(business.getRanks());
                rankedIn.setVisibility(View.VISIBLE);
                rankingList.setVisibility(View.VISIBLE);
                seeMoreRanks.setVisibility(View.VISIBLE);
            }

            if (business.getSelections().size() > 0) {
                populateActivity(business.getSelections());
                seperator.setVisibility(View.VISIBLE);
                activityList.setVisibility(View.VISIBLE);
                seeMoreActivity.setVisibility(View.VISIBLE);
            }

            if (business.getRanks().size() + business.getSelections().size() == 0) {
                View separator = rootView.findViewById(R.id.seperator);
                TextView beTheFirst = (TextView) rootView.findViewById(R.id.be_the_first);
                separator.setVisibility(View.VISIBLE);
                beTheFirst.setVisibility(View.VISIBLE);
                // The prompt is wired here because it only exists in this case; onClick sends it
                // to the ranking screen or to sign-up.
                beTheFirst.setOnClickListener(this);
            }

            priceTierView.setText(business.getPriceTier(ContextCompat.getColor(getContext(), R.color.grey_600)));

            // If the map is not ready yet this does nothing, and onMapReady draws the markers
            // later.
            updateMapMarkers();
            try {
                if (business.getPhotos() == null || business.getPhotos().size() == 0) {
                    headerImage.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black_60));
                } else {
                    // Any failure loading the first photo falls back to the same dark background
                    // used when there are no photos.
                    Picasso.with(getActivity()).load(business.getPhotos().get(0).getImages().getStandardResolution()).fit().centerCrop().into(headerImage);
                }
            } catch (Exception e) {
                headerImage.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black_60));
            }



            headerImage.startWhenSized();
            // Scrolls back to the saved position, which is 0 on a fresh start.
            scrollView.smoothScrollTo(0, scrollPosition);
            collapsingToolbar.setTitle(business.getName());
        }
    }

    /**
     * Chooses one of three starts. With saved state, onCreate has already restored every field, so
     * it only rebuilds the view. When only the view was destroyed (the fragment was kept), scroll
     * and app bar offsets come from the arguments written in onDestroyView. Otherwise it shows the
     * business from the arguments and requests the full record.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The activity's floating button is hidden on this screen; onResume calls reset on it
        // again.
        floatingButton = ((BaseActivity) getActivity()).getFab();
        floatingButton.hide();

        if (savedInstanceState != null) {
            updateView();
        } else if (isViewDestroyed()) {
            scrollPosition = getArguments().getInt("GENERIC_FLAG_3");
            appBarOffset = getArguments().getInt("GENERIC_FLAG_4");
            updateView();
        } else {
            business = getArguments().getParcelable("BUSINESS");
            bindBasicInfo();

            HashMap<String, String> queryMap = new HashMap<>();
            // Query parameters for the business request: 3 photos, 3 selections, 3 ranks, 1 rank
            // photo and 15 menus.
            queryMap.put("photos", "3");
            queryMap.put("selections", "3");
            queryMap.put("ranks", "3");
            queryMap.put("rankPhoto", "1");
            queryMap.put("menus", "15");

            loadBusiness(business.getId(), queryMap);
        }

        ((BusinessActivity) getActivity()).setLoadingState(false);

        notifyActivity();
    }

    /**
     * Results of activities started by the child dialogs come to this fragment, so each visible
     * dialog is given the result; both checks run, so both dialogs can receive the same result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AddPhotoDialog dialog = (AddPhotoDialog) getChildFragmentManager().findFragmentByTag("ADD_PHOTO");

        if (dialog != null && dialog.isVisible()) {
            dialog.onActivityResult(requestCode, resultCode, data);
        }

        PhotoPickerDialog photoPickerDialog = (PhotoPickerDialog) getChildFragmentManager().findFragmentByTag("PICK_PICTURE");
        if (photoPickerDialog != null && photoPickerDialog.isVisible()) {
            photoPickerDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Handles taps by view id. Actions that need a signed-in user send a guest (isOwner) to
     * sign-up, and franchise actions that need a single branch open a picker first.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.phone:
                // A single business dials its phone directly. A franchise offers the phone picker
                // built by populateLocations, and the chosen position goes to
                // PhoneCallDialogListener.
                if (!isFranchise) {
                    if (business.getContact() == null || business.getContact().getPhone() == null) {
                        Toast.makeText(getActivity(), R.string.no_phone, Toast.LENGTH_SHORT).show();
                    } else {
                        dialPhone(business.getContact().getPhone());
                    }
                } else {
                    if (phoneAddresses.size() == 0) {
                        Toast.makeText(getActivity(), R.string.no_phone, Toast.LENGTH_SHORT).show();
                    } else {
                        CharSequence[] sequenceLocations = new CharSequence[phoneAddresses.size()];
                        phoneAddresses.toArray(sequenceLocations);

                        android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(getActivity())
                                .setTitle(R.string.pick_a_location)
                                .setItems(sequenceLocations, new PhoneCallDialogListener(this))
                                .setNegativeButton(R.string.cancel, new CancelPhoneDialogListener(this));
                        dialogBuilder.create().show();
                    }
                }
                break;
            case R.id.add_photo:
                if (isOwner) {
                    ((BaseActivity) getActivity()).showSignUpFragment();
                } else {
                    PhotoPickerDialog.newInstance(0, false)
                            .show(getChildFragmentManager(), "PICK_PICTURE");
                }
                break;
            case R.id.bucket_List_button:
                if (isOwner) {
                    ((BaseActivity) getActivity()).showSignUpFragment();
                } else {
                    BucketListDialog.newInstance(0,
                            business, null, localBucketLists).show(getChildFragmentManager(), "MODIFY_BUCKET_LISTS");
                }
                break;
            case R.id.rank_button:
                if (isOwner) {
                    ((BaseActivity) getActivity()).showSignUpFragment();
                } else {
                    Intent rankingIntent = new Intent(getActivity(), RankingActivity.class);
                    rankingIntent.putExtra("BUSINESS", business.getId());
                    startActivity(rankingIntent);
                }
                break;
            case R.id.map_view_click_view:
                // The full-map screen gets every franchise branch, including those without geo
                // data, or the single business.
                ArrayList<Business> theBusinesses = new ArrayList<>();
                if (isFranchise) {
                    theBusinesses.addAll(((Franchise) business).getBusinesses());
                } else {
                    theBusinesses.add(business);
                }
                ((BusinessActivity) getActivity()).showMap(theBusinesses);
                break;
            case R.id.get_ride_button:
                if (!isFranchise) {
                    if (business.getGeo() == null || business.getGeo().getLocation() == null) {
                        Toast.makeText(getActivity(), R.string.no_business_location, Toast.LENGTH_SHORT).show();
                    } else {
                        showRidePicker(business);
                    }
                } else {
                    ArrayList<String> streetLocations = new ArrayList<>();
                    ArrayList<Business> allValidBusinesses = new ArrayList<>();

                    // The ride picker builds its own list on each tap from all branches with a
                    // location, labelled by street; position i in streetLocations matches
                    // allValidBusinesses.
                    for (Business business : franchiseBusinesses) {
                        if (business.getGeo() != null && business.getGeo().getLocation() != null) {
                            streetLocations.add(business.getGeo().getStreet());
                            allValidBusinesses.add(business);
                        }
                    }
                    if (streetLocations.size() == 0) {
                        Toast.makeText(getActivity(), R.string.no_business_location, Toast.LENGTH_SHORT).show();
                    } else {
                        CharSequence[] sequenceLocations = new CharSequence[streetLocations.size()];
                        streetLocations.toArray(sequenceLocations);

                        android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(getActivity())
                                .setTitle(R.string.pick_a_location)
                                .setItems(sequenceLocations, new BusinessSelectDialogListener(this, allValidBusinesses))
                                .setNegativeButton(R.string.cancel, new CancelDialogListener(this));
                        dialogBuilder.create().show();
                    }
                }
                break;
            case R.id.directions_button:
                if (!isFranchise) {
                    if (business.getGeo() == null || business.getGeo().getLocation() == null) {
                        Toast.makeText(getActivity(), R.string.no_business_location, Toast.LENGTH_SHORT).show();
                    } else {
                        openDirections(business);
                    }
                } else {
                    // Unlike the ride picker, directions use the locationAddresses list built
                    // earlier by populateLocations.
                    if (locationAddresses.size() == 0) {
                        Toast.makeText(getActivity(), R.string.no_business_location, Toast.LENGTH_SHORT).show();
                    } else {
                        CharSequence[] sequenceLocations = new CharSequence[locationAddresses.size()];
                        locationAddresses.toArray(sequenceLocations);

                        android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(getActivity())
                                .setTitle(R.string.pick_a_location)
                                .setItems(sequenceLocations, new RemoveBusinessDialogListener(this))
                                .setNegativeButton(R.string.cancel, new CancelRemoveDialogListener(this));
                        dialogBuilder.create().show();
                    }
                }
                break;
            case R.id.see_more_menus:
                ((BusinessActivity) getActivity()).showBusinessMenuAll();
                break;
            case R.id.see_more_ranks:
                ((BusinessActivity) getActivity()).showBusinessRanks();
                break;
            case R.id.see_more_activity:
                ((BusinessActivity) getActivity()).showBusinessActivity();
                break;
            case R.id.be_the_first:
                if (isOwner) {
                    ((BaseActivity) getActivity()).showSignUpFragment();
                } else {
                    Intent activityIntent = new Intent(getActivity(), RankingActivity.class);
                    activityIntent.putExtra("BUSINESS", business.getId());
                    startActivity(activityIntent);
                }
                break;
            // All these header views lead to the same activity method.
            case R.id.business_name:
            case R.id.distance:
            case R.id.price_tier:
            case R.id.header_image:
            case R.id.num_rankings:
            case R.id.business_photos:
                ((BusinessActivity) getActivity()).createIntentFilter();
                break;
        }
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed for onCreateOptionsMenu to add the share item.
        setHasOptionsMenu(true);

        // Worked out on every create, then replaced by the saved value when there is saved state.
        isOwner = ModelHelper.getSignedInUser(getActivity()).equals(((BaseActivity) getActivity()).createGuestUser());

        // Restores the fields saved in onSaveInstanceState. The branch and picker lists are read
        // back only for a franchise, so for a single business they keep their empty starting
        // values.
        if (savedInstanceState != null) {
            isFranchise = savedInstanceState.getBoolean("GENERIC_FLAG");
            isOwner = savedInstanceState.getBoolean("GENERIC_FLAG_2");
            scrollPosition = savedInstanceState.getInt("GENERIC_FLAG_3");
            appBarOffset = savedInstanceState.getInt("GENERIC_FLAG_4");
            business = savedInstanceState.getParcelable("BUSINESS");
            lastLocation = savedInstanceState.getParcelable("GOOGLE_LOCATION");
            localBucketLists = savedInstanceState.getParcelableArrayList("LOCAL_BUCKET_LIST");

            if (isFranchise) {
                franchiseBusinesses = savedInstanceState.getParcelableArrayList("BUSINESSES");
                locatedBusinesses = savedInstanceState.getParcelableArrayList("BUSINESSES_WITH_LOCATIONS");
                contactBusinesses = savedInstanceState.getParcelableArrayList("CONTACT_BUSINESSES");
                locationAddresses = savedInstanceState.getStringArrayList("LOCATION_ADRESSES");
                phoneAddresses = savedInstanceState.getStringArrayList("NUMBER_ADRESSES");
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the share item that onOptionsItemSelected handles.
        inflater.inflate(R.menu.menu_fragment_share_basic, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_business_home, container, false);

        Bundle mapViewSaveState = null;
        // Only the map's own nested bundle is passed on, because bindViews hands it straight to
        // MapView.onCreate.
        if (savedInstanceState != null) {
            mapViewSaveState = savedInstanceState.getBundle("mapViewSaveState");
        }

        bindViews(rootView, mapViewSaveState);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroyView sets mapView to null after destroying it, so this check skips a second
        // destroy.
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Saves the scroll and app bar offsets in the arguments, which live on while the fragment
        // is kept; onActivityCreated reads them back when only the view was rebuilt.
        getArguments().putInt("GENERIC_FLAG_3", scrollPosition);
        getArguments().putInt("GENERIC_FLAG_4", appBarOffset);

        // Rows are removed before the references are dropped, so a rebuilt view starts with empty
        // lists and populate does not double them.
        locationList.removeAllViews();
        activityList.removeAllViews();
        rankingList.removeAllViews();
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        locationList = null;
        activityList = null;
        rankingList = null;

        locationList = null;
        priceTierView = null;
        numRankingsView = null;
        distanceView = null;
        businessPhotos = null;
        rankedIn = null;
        headerImage = null;
        recyclerView = null;
        collapsingToolbar = null;
        appBarLayout = null;

        // Clears markers and turns off the my-location layer before the map view is destroyed.
        if (googleMap != null) {
            googleMap.clear();
            googleMap.setMyLocationEnabled(false);
        }

        if (mapView != null) {
            mapView.onDestroy();
        }
        mapView = null;
        View rootView = getView();
        if (rootView != null) {
            RelativeLayout mapContainer = (RelativeLayout) rootView.findViewById(R.id.map_view_container);
            if (mapContainer != null) {
                mapContainer.removeAllViews();
            }
        }
        scrollView.removeAllViews();
        scrollView = null;

        // Only a hint to the runtime to collect garbage; it does not force collection.
        System.gc();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cancels the most recent request so its reply does not reach a detached fragment.
        if (subscription != null) {
            subscription.unsubscribe();
        }

        ((BaseActivity)getActivity()).setBucketLists(localBucketLists);
    }

    @Override
    public void onError(Throwable e) {
        // Every failure, including the 12-second timeouts, shows the network error dialog.
        showNetworkErrorDialog();
        e.printStackTrace();
    }

    @Override
    public void onLowMemory() {
        if (mapView != null) {
            mapView.onLowMemory();
        }
        super.onLowMemory();
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // Initializes the maps library before the map object is used.
        MapsInitializer.initialize(getActivity());
        googleMap = map;
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        // Gestures are off, so the map is a still preview; taps go to the overlay view, which
        // opens the full-map screen.
        googleMap.getUiSettings().setAllGesturesEnabled(false);
        googleMap.setMyLocationEnabled(true);
        updateMapMarkers();
    }

    @Override
    public void onNext(Object response) {
        // Every emission from the requests is expected to implement Identifiable, so its ID can
        // choose the handler.
        onObservationReceived((Identifiable) response);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        appBarOffset = verticalOffset;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled = true;
        switch (item.getItemId()) {
            case R.id.share:
                // The shared text is the base URL followed by the business's sharable link.
                shareText(getBaseUrl().append(business.getSharableLink()));
                break;
            default:
                isHandled = super.onOptionsItemSelected(item);
                break;
        }
        return isHandled;
    }

    @Override
    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
        // Both listeners are removed while paused, so offset and scroll events do not arrive while
        // the fragment is paused.
        if (scrollListener != null) {
            appBarLayout.removeOnOffsetChangedListener(this);
            scrollView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
        appBarLayout.addOnOffsetChangedListener(this);
        // Put back after onPause; the remove first keeps bindViews' registration from doubling.
        if (scrollListener != null) {
            scrollView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
            scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        }
        ((BusinessActivity) getActivity()).getFab().reset();
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // The map's bundle starts as a copy of outState, is filled by the map and is then stored
        // under "mapViewSaveState", which onCreateView reads back.
        Bundle mapViewSaveState = new Bundle(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(mapViewSaveState);
            outState.putBundle("mapViewSaveState", mapViewSaveState);
        }

        // Each value here is read back in onCreate under the same key.
        outState.putBoolean("GENERIC_FLAG", isFranchise);
        outState.putBoolean("GENERIC_FLAG_2", isOwner);
        outState.putInt("GENERIC_FLAG_3", scrollPosition);
        outState.putInt("GENERIC_FLAG_4", appBarOffset);
        outState.putParcelable("BUSINESS", business);
        outState.putParcelable("GOOGLE_LOCATION", lastLocation);
        outState.putParcelableArrayList("LOCAL_BUCKET_LIST", localBucketLists);
        outState.putParcelableArrayList("BUSINESSES_WITH_LOCATIONS", locatedBusinesses);
        outState.putParcelableArrayList("CONTACT_BUSINESSES", contactBusinesses);
        outState.putStringArrayList("LOCATION_ADRESSES", locationAddresses);
        outState.putStringArrayList("NUMBER_ADRESSES", phoneAddresses);
        // For a franchise, the BUSINESSES key holds the full franchise list. onCreate reads that
        // list back into franchiseBusinesses.
        if (isFranchise) {
            outState.putParcelableArrayList("BUSINESSES", franchiseBusinesses);
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * Builds a ride-request deep link with pickup at the user's location and drop-off at the given
     * coordinates, with the business name as the drop-off nickname.
     */
    Uri buildUberUri(double latitude, double longitude, String businessName) {
        final String CLIENT_ID = "YOUR_UBER_CLIENT_ID";
        String encodedBusinessName = "";

        try {
            // The name is URL-encoded as UTF-8, e.g. "Joe's Diner" becomes "Joe%27s+Diner". UTF-8
            // is always supported, so the catch that would leave the name empty is not reached.
            encodedBusinessName = URLEncoder.encode(businessName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String uri = "uber://" + "?client_id=" + CLIENT_ID;
        uri += "&action=setPickup";
        uri += "&pickup=my_location";
        // Coordinates go in as plain decimal text, e.g. "&dropoff[latitude]=30.25".
        uri += "&dropoff[latitude]=" + latitude;
        uri += "&dropoff[longitude]=" + longitude;
        uri += "&dropoff[nickname]=" + encodedBusinessName;
        return Uri.parse(uri);
    }

}
