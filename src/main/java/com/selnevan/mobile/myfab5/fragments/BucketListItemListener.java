/*
 * Handles events from a bucket list comment adapter. A profile tap opens that user through the
 * hosting BucketListActivity. An edit request opens a yes/no dialog whose yes button deletes the
 * comment. Both dialog listeners receive this object, so they reach the fragment and adapter
 * through its fields.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.support.v7.app.AlertDialog;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.model.comment.BucketListItemComment;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;
import com.selnevan.mobile.myfab5.activities.BucketListActivity;
import com.selnevan.mobile.myfab5.adapters.BucketListCommentAdapter;
import com.selnevan.mobile.myfab5.adapters.BucketListCommentListener;

class BucketListItemListener implements BucketListCommentListener {
    final BucketListPlanFragment fragment;
    final BucketListCommentAdapter adapter;

    BucketListItemListener(BucketListPlanFragment fragment, BucketListCommentAdapter adapter){
        this.fragment = fragment;
        this.adapter = adapter;
    }

    /**
     * The cast assumes the fragment is hosted by BucketListActivity; any other host throws
     * ClassCastException.
     */
    @Override
    public void onUserProfileClicked(User user) {
        ((BucketListActivity)fragment.getActivity()).openUser(user);
    }

    @Override
    public void onCommentEditRequested(final int position, final BucketListItemComment comment) {
        // The comment and its adapter position are handed to the yes listener, and the no listener
        // only dismisses.
        AlertDialog.Builder alert = new AlertDialog.Builder(fragment.getActivity());
        alert.setNegativeButton(R.string.no, new DismissDialogListener2(this));
        alert.setPositiveButton(R.string.yes, new DeleteCommentListener(this, comment, position));
        alert.setTitle(R.string.confirm_comment_delete);
        alert.create().show();
    }
}
