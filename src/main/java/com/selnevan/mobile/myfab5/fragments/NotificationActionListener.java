/*
 * Turns taps in the notifications list into navigation. Photos open the viewer, users open a
 * profile, and messages route by their concrete type to a bucket list, ranking, user, business or
 * photo screen. Every path goes through the fragment's host activity, and several cast it to
 * BaseActivity, so the host must be one.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.content.Intent;

import com.selnevan.mobile.corecomponents.model.Ranking;
import com.selnevan.mobile.corecomponents.model.bucketlists.BucketList;
import com.selnevan.mobile.corecomponents.model.bucketlists.BucketListItem;
import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.corecomponents.model.message.BucketListItemViaInstagramMessage;
import com.selnevan.mobile.corecomponents.model.message.BucketListMessage;
import com.selnevan.mobile.corecomponents.model.message.BusinessCommentMessage;
import com.selnevan.mobile.corecomponents.model.message.FollowMessage;
import com.selnevan.mobile.corecomponents.model.message.Message;
import com.selnevan.mobile.corecomponents.model.message.RankingMessage;
import com.selnevan.mobile.corecomponents.model.photo.Photo;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;
import com.selnevan.mobile.myfab5.activities.BucketListActivity;
import com.selnevan.mobile.myfab5.activities.RankingActivity;
import com.selnevan.mobile.myfab5.adapters.NotificationActionContract;
import com.selnevan.mobile.myfab5.base.BaseActivity;

import java.util.ArrayList;

class NotificationActionListener implements NotificationActionContract {

    final NotificationsFragment fragment;

    NotificationActionListener(NotificationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPhotoClicked(int position, ArrayList<Photo> photos) {

        // Opens the viewer at the tapped position only when the first photo is non-null.
        if (photos.get(0) != null) {
            ((BaseActivity) fragment.getActivity()).openPhotos(position, photos);
        }
    }

    @Override
    public void onMessageClicked(Message message) {

        // Branches are tested in order, so a message that matches an earlier instanceof never
        // reaches a later one; the Instagram item case is checked before the plain bucket list
        // case.
        if (message instanceof BucketListItemViaInstagramMessage) {

            BucketListItem item = ((BucketListItemViaInstagramMessage) message).getBucketListItem();
            // An Instagram-sourced item and a whole bucket list both open BucketListActivity, and
            // the BUCKET_LIST_ITEM versus BUCKET_LIST extra key tells them apart.
            Intent intent = new Intent(fragment.getActivity(), BucketListActivity.class);
            intent.putExtra("BUCKET_LIST_ITEM", item);
            fragment.startActivity(intent);

        } else if (message instanceof BucketListMessage) {

            BucketList list = ((BucketListMessage) message).getBucketList();
            Intent intent = new Intent(fragment.getActivity(), BucketListActivity.class);
            intent.putExtra("BUCKET_LIST", list);
            fragment.startActivity(intent);

        } else if (message instanceof RankingMessage) {

            Ranking ranking = ((RankingMessage) message).getRanking();
            Intent intent = new Intent(fragment.getActivity(), RankingActivity.class);
            // RankingActivity gets the ranking's category ID, location and user as separate extras
            // rather than the Ranking itself.
            intent.putExtra("CATEGORY", ranking.getCategory().getId());
            intent.putExtra("DYNAMIC_LOCATION", ranking.getLocation());
            intent.putExtra("USER", ranking.getUser());
            fragment.startActivity(intent);

        } else if (message instanceof FollowMessage) {

            User user = ((FollowMessage) message).getFollowedUser();
            ((BaseActivity) fragment.getActivity()).openUser(user);

        } else if (message instanceof BusinessCommentMessage) {

            Business business = ((BusinessCommentMessage) message).getBusiness();
            ((BaseActivity) fragment.getActivity()).onBusinessSelected(business);

        } else {

            // Fallback for any other message type: its photo is extracted and opened as a one-item
            // gallery at index 0, and nothing happens when no photo comes back.
            ArrayList<Photo> photos = new ArrayList<>();
            photos.add(Message.getPhotoFromClassInstance(message));

            if (photos.get(0) != null) {
                ((BaseActivity) fragment.getActivity()).openPhotos(0, photos);
            }
        }
    }

    @Override
    public void onUserClicked(User user) {
        ((BaseActivity) fragment.getActivity()).openUser(user);
    }
}
