/*
 * Turns taps in the activity feed into navigation. Photo taps open the tapped photos. Message taps
 * are checked by type in a fixed order, and the first match opens its screen: a bucket list item,
 * a bucket list, a ranking, a followed user, a commented business, or else the photo taken from
 * the message. Every path reads the activity from the fragment, so it runs only while the fragment
 * is attached, and paths that cast it need a BaseActivity host.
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
import com.selnevan.mobile.myfab5.adapters.ActivityListener2;
import com.selnevan.mobile.myfab5.base.BaseActivity;

import java.util.ArrayList;

class ActivityMessageListener implements ActivityListener2 {

    /**
     * The fragment whose activity is used both to build intents and to start them.
     */
    final UserActivityFragment fragment;

    ActivityMessageListener(UserActivityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPhotoClicked(int currentPosition, ArrayList<Photo> photos) {
        // A null first photo means there is nothing to show, so nothing opens.
        if (photos.get(0) == null) return;
        ((BaseActivity)fragment.getActivity()).openPhotos(currentPosition, photos);
    }

    @Override
    public void onMessageClicked(Message message) {
        // These checks run top to bottom and the first match wins, so if one message type extends
        // another, the narrower check must stay above the wider one.
        if (message instanceof BucketListItemViaInstagramMessage) {

            BucketListItem bucketListItem = ((BucketListItemViaInstagramMessage) message).getBucketListItem();
            Intent intent = new Intent(fragment.getActivity(), BucketListActivity.class);
            intent.putExtra("BUCKET_LIST_ITEM", bucketListItem);
            fragment.getActivity().startActivity(intent);

        } else if (message instanceof BucketListMessage) {

            BucketList bucketList = ((BucketListMessage) message).getBucketList();
            Intent intent = new Intent(fragment.getActivity(), BucketListActivity.class);
            intent.putExtra("BUCKET_LIST", bucketList);
            fragment.getActivity().startActivity(intent);

        } else if (message instanceof RankingMessage) {

            Ranking ranking = ((RankingMessage) message).getRanking();
            Intent intent = new Intent(fragment.getActivity(), RankingActivity.class);
            // The ranking screen gets the category's id, not the category, plus the ranking's
            // location and user.
            intent.putExtra("CATEGORY", ranking.getCategory().getId());
            intent.putExtra("DYNAMIC_LOCATION", ranking.getLocation());
            intent.putExtra("USER", ranking.getUser());
            fragment.getActivity().startActivity(intent);

        } else if (message instanceof FollowMessage) {

            User followedUser = ((FollowMessage) message).getFollowedUser();
            ((BaseActivity) fragment.getActivity()).openUser(followedUser);

        } else if (message instanceof BusinessCommentMessage) {

            Business business = ((BusinessCommentMessage) message).getBusiness();
            ((BaseActivity) fragment.getActivity()).onBusinessSelected(business);

        } else {

            // Any other type is treated as a single-photo message: its one photo is wrapped in a
            // list and opened at index 0.
            ArrayList<Photo> photos = new ArrayList<>();
            photos.add(Message.getPhotoFromClassInstance(message));
            // When the message has no photo, the helper gives null here and the tap does nothing.
            if (photos.get(0) == null) return;
            ((BaseActivity)fragment.getActivity()).openPhotos(0, photos);

        }
    }
}
