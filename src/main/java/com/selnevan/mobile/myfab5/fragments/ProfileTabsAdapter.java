/*
 * Supplies four profile tabs for a view pager. Each call to getItem builds a new fragment from the
 * signed-in flag and user given to the constructor, and getPageTitle names each tab.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selnevan.mobile.corecomponents.model.user.mf5user.User;

public class ProfileTabsAdapter extends FragmentPagerAdapter {

    /**
     * Must match the cases in getItem; positions 0 to 3 are the only ones that get a fragment.
     */
    private static int pageCount = 4;

    private final boolean signedInUser;

    private final User user;

    public ProfileTabsAdapter (FragmentManager fm,
                               final boolean signedInUser,
                               final User user) {
        super(fm);

        this.signedInUser = signedInUser;
        this.user = user;
    }

    @Override
    public Fragment getItem(int position) {
        // Stays null for any position outside 0 to 3.
        BaseUserListFragment fragment = null;

        switch (position) {
            case 0:
                fragment = UserActivityFragment.newInstance (
                    "ACTIVITY",
                    signedInUser,
                    user
                );

                break;
            case 1:
                // The rankings and photos tabs both get true for their third argument, while the
                // activity and bucket list tabs take no such flag.
                fragment = RankingFragment.newInstance (
                    "RANKING",
                    signedInUser,
                    true,
                    user
                );

                break;
            case 2:
                fragment = BucketListFragment.newInstance (
                    "BUCKET_LIST",
                    signedInUser,
                    user
                );

                break;
            case 3:
                fragment = PhotosFragment.newInstance (
                    "PHOTOS",
                    signedInUser,
                    true,
                    user
                );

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
        // Titles are fixed text, not the fragment tags; for example, position 2 is titled BUCKET
        // LISTS while its fragment tag is BUCKET_LIST.
        String title = "";

        switch (position) {
            case 0:
                title = "ACTIVITY";

                break;
            case 1:
                title = "RANKINGS";

                break;
            case 2:
                title = "BUCKET LISTS";

                break;
            case 3:
                title = "PHOTOS";

                break;
            // Any other position gets a generic title, so position 5 gives Page 5.
            default:
                title = "Page " + position;
        }

        return title;
    }

}
