/*
 * Connects one comment row's events to the adapter's listener, carrying the position and comment
 * captured at bind time. A long press is forwarded only if the adapter's editable flag is true
 * when the press happens, whatever it was at bind time.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.model.comment.BucketListItemComment;

class CommentRowClickHandler implements CommentRowCallback {
    final BucketListCommentAdapter adapter;
    final int position;
    final BucketListItemComment comment;

    CommentRowClickHandler(BucketListCommentAdapter adapter, int position, BucketListItemComment comment) {
        this.adapter = adapter;
        this.position = position;
        this.comment = comment;
    }

    @Override
    public void onProfileClicked() {
        adapter.getCommentListener().onUserProfileClicked(comment.getUser());
    }

    @Override
    public void onMessageLongClicked() {
        if (this.adapter.editable) {
            adapter.getCommentListener().onCommentEditRequested(position, comment);
        }
    }
}
