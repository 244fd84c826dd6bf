/*
 * Handles taps in the user search results. A user tap opens the profile through HomeActivity or
 * UserActivity, whichever hosts the fragment, and does nothing under any other host. The follow
 * button asks for the opposite of the current following flag, and check changes are ignored.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.model.user.mf5user.User;
import com.selnevan.mobile.myfab5.activities.HomeActivity;
import com.selnevan.mobile.myfab5.activities.UserActivity;

class SearchUserClickListener implements com.selnevan.mobile.myfab5.adapters.UserListListener{
    final SocialUserSearchFragment fragment;

    SearchUserClickListener(SocialUserSearchFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onUserClicked(User user) {
        if(fragment.getActivity() instanceof HomeActivity) {
            ((HomeActivity) fragment.getActivity()).openUser(user);
        } else if(fragment.getActivity() instanceof UserActivity) {
            ((UserActivity) fragment.getActivity()).openUser(user);
        }
    }

    @Override
    public void onUserChecked(User user, boolean isChecked) {

    }

    @Override
    public void onUserFollowerAction(User user) {
        fragment.setFollowing(user, !user.isFollowing());
    }
}
