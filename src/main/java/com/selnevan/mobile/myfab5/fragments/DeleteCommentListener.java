package com.selnevan.mobile.myfab5.fragments;

import android.content.DialogInterface;

import com.selnevan.mobile.corecomponents.model.comment.BucketListItemComment;

/**
 * Confirms removal of the comment at position; position must be the comment's index in the feed
 * that the adapter shows.
 */
class DeleteCommentListener implements DialogInterface.OnClickListener
{
    final int position;
    final BucketListItemComment comment;
    final BucketListItemListener parent;

    DeleteCommentListener( BucketListItemListener parent, BucketListItemComment comment, int position )
    {
        this.parent = parent;
        this.comment = comment;
        this.position = position;
    }


    @Override public void onClick( DialogInterface dialog, int which )
    {
        parent.fragment.updateComment( comment );
        // The bound position goes stale once comments are added above the row, so the comment's
        // place is looked up in the feed. The entry is removed before the adapter is notified, so
        // the adapter already sees the shorter list.
        int index = parent.fragment.bucketListItem.getFeed().indexOf( comment );
        parent.fragment.bucketListItem.getFeed().remove( index );
        parent.adapter.notifyItemRemoved( index );
        parent.adapter.notifyItemChanged( index );
    }
}
