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
        // The feed entry is removed before the adapter is notified, so the adapter already sees
        // the shorter list.
        parent.fragment.bucketListItem.getFeed().remove( position );
        parent.adapter.notifyItemRemoved( position );
        parent.adapter.notifyItemChanged( position );
    }
}
