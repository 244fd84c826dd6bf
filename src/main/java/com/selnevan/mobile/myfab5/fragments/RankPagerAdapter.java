/*
 * Supplies the two pages of a rank screen to a ViewPager, with matching tab titles: a page of
 * selections for the rank titled "ACTIVITY", and a photos page. The rank is set through setRank
 * and read each time a page is built.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.selnevan.mobile.corecomponents.model.Rank;

public class RankPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    /**
     * Fixed at 2 to match the two cases in getItem; any other position throws there.
     */
    private static int pageCount = 2;
    private Rank rank;

    public RankPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment;
        switch(position) {

            case 0:

                fragment = SelectionsFragment.newInstanceForRank("ACTIVITY", false, rank);
                break;

            case 1:

                fragment = BusinessPhotosFragment.newInstance("PHOTOS", rank, false);
                break;

            default:
                throw new IllegalArgumentException("Wrong sectiton number passed to fragment.");
        }

        return fragment;
    }

    public void setRank(Rank rank) {
        this.rank = rank;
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
                title = "ACTIVITY";
                break;

            case 1:
                title = "PHOTOS";
                break;

            default:
                // Reached only for positions past the page count; position 3, for example, would
                // give "Page 3".
                title = "Page " + position;
                break;
        }

        return title;
    }
}
