/*
 * Supplies the three bucket list pages to a ViewPager. Each page is a BucketListFragment2 built
 * from its position and from the user and location given through setData, and each position has a
 * fixed title.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.location.Location;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selnevan.mobile.corecomponents.model.user.mf5user.User;

/**
 * Implements the bucket list tabs.
 */
public class BucketListPagerAdapter extends FragmentPagerAdapter {
    private static int PAGE_COUNT = 3;
    private User user;
    private Location location;

    public BucketListPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Reads user and location when the pager asks for a page, so setData must be called before
        // the adapter is attached.
        return BucketListFragment2.newInstance(position, user, location);
    }

    public void setData(User user, Location location) {
        this.user = user;
        this.location = location;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String pageTitle;

        switch (position) {
            case 0:
                pageTitle = "NEARBY";
                break;
            case 1:
                pageTitle = "A - Z";
                break;
            case 2:
                pageTitle = "LAST ADDED";
                break;
            default:
                // Fallback title, for example "Page 3", for a position outside 0 to 2.
                pageTitle = "Page " + position;
                break;
        }

        return pageTitle;
    }

}
