/*
 * Callbacks the comment adapter fires: a long press on an editable comment, with its bound
 * position, and a tap on an author's picture.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.fragments.ContentListener;
import com.selnevan.mobile.corecomponents.model.comment.BucketListItemComment;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;

public interface BucketListCommentListener extends ContentListener {
    void onCommentEditRequested(int position, BucketListItemComment result);

    void onUserProfileClicked(User result);
}
