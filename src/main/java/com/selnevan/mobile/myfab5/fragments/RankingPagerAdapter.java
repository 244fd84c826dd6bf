/*
 * Supplies the ranking pager's two pages as SelectionListFragment instances, titling them with
 * counts from RankingFragment2's static fields.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class RankingPagerAdapter extends FragmentPagerAdapter {
    private static int pageCount = 2;
    private boolean topFlag, otherFlag;

    public RankingPagerAdapter(FragmentManager fm) {
        super(fm);

    }

    /**
     * FragmentPagerAdapter calls this only for pages it has not created yet, so flags set
     * afterwards reach only newly built pages.
     */
    @Override
    public Fragment getItem(int i) {
        return SelectionListFragment.newInstance(i, topFlag, otherFlag);
    }

    public void setFlags(boolean top5Flag, boolean otherPlacesflag) {
        topFlag = top5Flag;
        otherFlag = otherPlacesflag;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int pos) {
        // Counts are read at each call; positions past 1 fall back to "Page n".
        switch (pos) {
            case 0:
                return "TOP 5 (" + RankingFragment2.top5Count + ")";
            case 1:
                return "OTHER PLACES (" + RankingFragment2.otherPlacesCount + ")";
            default:
                return "Page " + pos;
        }
    }
}
