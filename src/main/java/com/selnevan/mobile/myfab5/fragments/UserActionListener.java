/*
 * Handles actions on the featured ranking rows. Category taps open RankingActivity for that
 * category at the fragment's current location, user taps open the profile, and follow taps either
 * prompt sign-up or toggle following. The user field is the signed-in user captured in setupViews,
 * which is separate from the user passed to each callback.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.content.Intent;

import com.selnevan.mobile.corecomponents.model.Category;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;
import com.selnevan.mobile.myfab5.activities.RankingActivity;
import com.selnevan.mobile.myfab5.adapters.RankingListener;
import com.selnevan.mobile.myfab5.base.BaseActivity;

class UserActionListener implements RankingListener {

    final FeaturedFragment fragment;
    final User user;

    UserActionListener(FeaturedFragment featuredFragment, User user) {
        this.fragment = featuredFragment;
        this.user = user;
    }

    @Override
    public void onCategoryClicked(Category category, User user) {
        Intent intent = new Intent(this.fragment.getActivity(), RankingActivity.class);
        intent.putExtra("CATEGORY", category.getId());
        intent.putExtra("DYNAMIC_LOCATION", this.fragment.location);
        intent.putExtra("USER", user);
        this.fragment.startActivity(intent);
    }

    @Override
    public void onUserClicked(User user) {
        ((BaseActivity) this.fragment.getActivity()).openUser(user);
    }

    @Override
    public void onFollowUser(User user) {
        // A signed-in user equal to a freshly created guest is sent to sign-up, and no API call is
        // made.
        if (this.user.equals(((BaseActivity) this.fragment.getActivity()).createGuestUser())) {
            ((BaseActivity) this.fragment.getActivity()).showSignUpFragment();
        } else {
            // Requests the opposite of the row user's current state; the local flag changes only
            // after the server replies.
            this.fragment.setFollowing(user, !user.isFollowing());
        }
    }
}
