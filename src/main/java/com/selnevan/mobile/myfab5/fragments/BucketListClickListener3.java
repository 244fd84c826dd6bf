/*
 * Starts BucketListActivity from the three entry points of the bucket list screen. Each path
 * attaches the host activity's local bucket lists under LOCAL_BUCKET_LIST, and the extras choose
 * what opens. USER alone opens all of the user's places, a BUCKET_LIST opens that list, and USER
 * plus GENERIC_FLAG opens the Instagram discoveries. The create and discover paths read the user
 * from the parent fragment, so the fragment must sit inside a ProfileFragment.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.content.Intent;

import com.selnevan.mobile.corecomponents.model.bucketlists.BucketList;
import com.selnevan.mobile.myfab5.activities.BucketListActivity;
import com.selnevan.mobile.myfab5.adapters.BucketListListener2;
import com.selnevan.mobile.myfab5.base.BaseActivity;

class BucketListClickListener3 implements BucketListListener2 {

    final BucketListFragment fragment;

    BucketListClickListener3(BucketListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCreateClick() {
        Intent intent = new Intent(fragment.getActivity(), BucketListActivity.class);
        // Only the user is passed and no BUCKET_LIST extra is added, which opens all of the
        // user's bucket-listed places.
        intent.putExtra("USER", ((ProfileFragment) fragment.getParentFragment()).getUser());
        intent.putParcelableArrayListExtra("LOCAL_BUCKET_LIST", ((BaseActivity) fragment.getActivity()).getBucketLists());
        fragment.getActivity().startActivity(intent);
    }

    @Override
    public void onBucketListClicked(BucketList bucketList) {
        // Only the chosen list is passed, with no USER extra.
        Intent intent = new Intent(fragment.getActivity(), BucketListActivity.class);
        intent.putExtra("BUCKET_LIST", bucketList);
        intent.putParcelableArrayListExtra("LOCAL_BUCKET_LIST", ((BaseActivity) fragment.getActivity()).getBucketLists());
        fragment.getActivity().startActivity(intent);
    }

    @Override
    public void onDiscoverClick() {
        Intent intent = new Intent(fragment.getActivity(), BucketListActivity.class);
        intent.putExtra("USER", ((ProfileFragment) fragment.getParentFragment()).getUser());
        // The user plus GENERIC_FLAG, with no single list, opens the places discovered on
        // Instagram.
        intent.putExtra("GENERIC_FLAG", true);
        intent.putParcelableArrayListExtra("LOCAL_BUCKET_LIST", ((BaseActivity) fragment.getActivity()).getBucketLists());
        fragment.getActivity().startActivity(intent);
    }
}
