/*
 * Hosts a two-tab pager for one category and location, taken from the arguments on first creation
 * and from saved state afterwards. onCreateView builds the pager through setupViewPager, which
 * hands those values and a guest flag to CommunityPagerAdapter. refreshFeatured and
 * isFeaturedLoaded look up the first tab's FeaturedFragment by its tag and work with its location
 * dropdown. While that tab has not been created, they do nothing or return false.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.model.Category;
import com.selnevan.mobile.corecomponents.model.location.Location;
import com.selnevan.mobile.myfab5.activities.HomeActivity;
import com.selnevan.mobile.myfab5.base.BaseActivity;
import com.selnevan.mobile.myfab5.base.HiddenCategoriesFragment;

public class CommunityFragment extends HiddenCategoriesFragment implements ViewPager.OnPageChangeListener {

    public static final String TAG = CommunityFragment.class.getSimpleName();

    private Category category;
    private Location location;

    /**
     * Stores the tag, category and location as arguments, which onCreate reads back under the same
     * keys.
     */
    public static CommunityFragment newInstance(String tag, Category category, Location location) {
        CommunityFragment fragment = new CommunityFragment();
        Bundle args = new Bundle();
        args.putString("FRAGMENT_TAG", tag);
        args.putParcelable("CATEGORY", category);
        args.putParcelable("DYNAMIC_LOCATION", location);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        notifyActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        if (savedInstanceState != null) {
            this.category = savedInstanceState.getParcelable("CATEGORY");
            this.location = savedInstanceState.getParcelable("DYNAMIC_LOCATION");
        } else {
            this.category = getArguments().getParcelable("CATEGORY");
            this.location = getArguments().getParcelable("DYNAMIC_LOCATION");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The home menu is added only when the host is a HomeActivity.
        if (getActivity() instanceof HomeActivity) {
            inflater.inflate(R.menu.menu_fragment_home_base, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root;

        root = inflater.inflate(R.layout.fragment_tabbed_viewpager, container, false);
        setupViewPager(root);
        return root;
    }

    @Override
    public void onDestroy() {
        // Cancels the inherited subscription, if any, when the fragment is destroyed.
        super.onDestroy();
        if (subscription != null) subscription.unsubscribe();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Written under the same keys onCreate restores from.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("CATEGORY", this.category);
        outState.putParcelable("DYNAMIC_LOCATION", this.location);
        super.onSaveInstanceState(outState);
    }

    public void refreshFeatured() {
        FeaturedFragment fragment;

        // Does nothing when the first tab has not been created yet.
        fragment = (FeaturedFragment) getChildFragmentManager().findFragmentByTag(getFragmentTag(0));
        if (fragment != null) fragment.toggleLocationDropdown();
    }

    /**
     * True only when the first tab exists and its location dropdown is open.
     */
    public boolean isFeaturedLoaded() {
        FeaturedFragment fragment;

        fragment = (FeaturedFragment) getChildFragmentManager().findFragmentByTag(getFragmentTag(0));
        return fragment != null && fragment.isLocationDropdownOpen();
    }

    public void setupViewPager(View view) {
        boolean myProfile;
        CommunityPagerAdapter adapter;
        ViewPager pager;
        TabLayout tabs;

        // True when the signed-in user is the guest; the host must be a BaseActivity. The
        // adapter then shows sign-up in place of the activity tab.
        myProfile = ModelHelper.getSignedInUser(getActivity()).equals(((BaseActivity) getActivity()).getGuestUser());
        adapter = new CommunityPagerAdapter(getChildFragmentManager());
        pager = (ViewPager) view.findViewById(R.id.pager);
        tabs = (TabLayout) view.findViewById(R.id.tabs);
        // setSelection runs before setAdapter because the pager may ask for its pages as soon as
        // it has an adapter.
        adapter.setSelection(myProfile, category, location);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(this);
        tabs.setupWithViewPager(pager);
    }
}
