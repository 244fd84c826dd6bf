/*
 * Supplies the community pager's two pages: a FeaturedFragment for the stored location and
 * category, and either a MessagesFragment or a sign-up page. setSelection must run before the
 * pager asks for items. Otherwise FeaturedFragment is built with a null location and category, and
 * the messages tab is chosen.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selnevan.mobile.corecomponents.fragments.BaseFragment;
import com.selnevan.mobile.corecomponents.model.Category;
import com.selnevan.mobile.corecomponents.model.location.Location;

public class CommunityPagerAdapter extends FragmentPagerAdapter {

    /**
     * Fixed at two for every instance, so the pager only asks getItem and getPageTitle for
     * positions 0 and 1.
     */
    private static int pageCount = 2;

    private Category category;
    private Location location;
    private boolean showActivityTab;

    public CommunityPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void setSelection(boolean showActivityTab, Category category, Location location) {
        this.showActivityTab = showActivityTab;
        this.category = category;
        this.location = location;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment;

        switch (position) {
            case 0:
                fragment = FeaturedFragment.newInstance(0, this.location, this.category);
                break;
            case 1:
                // When showActivityTab is true, the sign-up page replaces messages, while the tab
                // title stays "ACTIVITY".
                fragment = !showActivityTab ? MessagesFragment.newInstance(1) : SignUpFragment2.newEmptyInstance();
                break;
            default:
                fragment = null;
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title;

        switch (position) {
            case 0:
                title = "FEATURED";
                break;
            case 1:
                title = "ACTIVITY";
                break;
            default:
                title = "Page " + position;
                break;
        }

        return title;
    }
}
