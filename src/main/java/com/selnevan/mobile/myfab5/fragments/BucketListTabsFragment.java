/*
 * Hosts the bucket list as a tab strip over a ViewPager whose three pages come from
 * BucketListPagerAdapter. onCreate takes the user and location from the newInstance arguments or,
 * after recreation, from saved state. onCreateView then builds the pager from them, and the tabs
 * are bound to it so that selecting a tab and paging stay in step.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.location.Location;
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
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;
import com.selnevan.mobile.myfab5.activities.BucketListActivity;
import com.selnevan.mobile.myfab5.base.BaseActivity;
import com.selnevan.mobile.myfab5.base.HiddenCategoriesFragment;

public class BucketListTabsFragment extends HiddenCategoriesFragment {

    public static final String TAG = BucketListTabsFragment.class.getSimpleName();

    private User user;
    private Location location;

    /* CONSTRUCTORS */

    public BucketListTabsFragment() {
        /* Empty contructor is needed. */
    }

    public static BucketListTabsFragment newInstance(String fragmentTag, User user, Location location) {
        BucketListTabsFragment fragment = new BucketListTabsFragment();
        Bundle args = new Bundle();
        args.putString("FRAGMENT_TAG", fragmentTag);
        args.putParcelable("USER", user);
        args.putParcelable("GOOGLE_LOCATION", location);
        fragment.setArguments(args);
        return fragment;
    }

    /* METHODS */

    public void setupViewPager(View view) {
        // The child fragment manager nests the page fragments inside this fragment, so they follow
        // its lifecycle rather than the activity's.
        final BucketListPagerAdapter adapter = new BucketListPagerAdapter(getChildFragmentManager());
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.pager);

        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabs);

        // The data is set before setAdapter because the adapter builds its pages from it;
        // setupWithViewPager then creates one tab per page, titled by getPageTitle.
        adapter.setData(user, location);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((BucketListActivity) getActivity()).setLoadingState(false);
        notifyActivity();

        ((BaseActivity) getActivity()).getFab().b();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (savedInstanceState != null) {
            user = savedInstanceState.getParcelable("USER");
            location = savedInstanceState.getParcelable("GOOGLE_LOCATION");
        } else {
            user = getArguments().getParcelable("USER");
            location = getArguments().getParcelable("GOOGLE_LOCATION");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_tabbed_viewpager, container, false);

        setupViewPager(view);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes the inherited subscription only when one has been set.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;
        switch (item.getItemId()) {
            case R.id.search:
                // The search item is consumed with no action here, and every other item goes to
                // the superclass.
                consumed = true;
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }
        return consumed;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses the same keys as the arguments, so onCreate reads both sources the same way.
        outState.putParcelable("USER", user);
        outState.putParcelable("GOOGLE_LOCATION", location);
        super.onSaveInstanceState(outState);
    }
}
