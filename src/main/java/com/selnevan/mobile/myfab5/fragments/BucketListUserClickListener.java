/*
 * Click listener that opens a user's profile by handing the user to the hosting activity's
 * openUser. It casts that activity to BucketListActivity, so the fragment must be hosted there.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.view.View;

import com.selnevan.mobile.corecomponents.model.user.mf5user.User;
import com.selnevan.mobile.myfab5.activities.BucketListActivity;

class BucketListUserClickListener implements View.OnClickListener {
    final BucketListViewFragment fragment;
    final User user;

    BucketListUserClickListener(BucketListViewFragment bucketListViewFragment, User user) {
        fragment = bucketListViewFragment;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        ((BucketListActivity) fragment.getActivity()).openUser(user);
    }

}
