/*
 * Supplies the tabs of the social search pager: three user list pages for instagram, facebook and
 * twitter, or a single sign-up page in guest mode. setGuestMode sets both the page count and the
 * page content, and the fragment calls it before attaching the adapter to the pager.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class SocialPagerAdapter extends FragmentPagerAdapter {
    private int pageCount = 3;
    private boolean isGuest = false;

    public SocialPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // A position beyond 2 leaves network null for UserListFragment.newInstance, but getCount
        // keeps positions within 0 to 2.
        String network = null;

        switch(position){
            case 0: network = "instagram"; break;
            case 1: network = "facebook"; break;
            case 2: network = "twitter"; break;
        }
        // In guest mode every position gets a sign-up page, and with a count of 1 only position 0
        // is requested.
        return isGuest ? SignUpFragment2.newInstance(false) : UserListFragment.newInstance(network);
    }

    public void setGuestMode(boolean guest) {
        isGuest = guest;
        // Guest mode shows one page, otherwise one page per network.
        pageCount = guest ? 1 : 3;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String network;

        if(isGuest){
            network = "GUEST";
        } else {
            switch (position) {
                case 0 : network = "INSTAGRAM"; break;
                case 1 : network = "FACEBOOK"; break;
                case 2 : network = "TWITTER"; break;
                // Fallback title: position 4 gives "Page 4". It is not reached while getCount
                // stays at most 3.
                default: network = "Page " + position; break;
            }
        }

        return network;
    }
}
