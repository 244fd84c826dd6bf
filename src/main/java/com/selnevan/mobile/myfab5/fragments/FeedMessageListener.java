/*
 * Routes taps in the messages feed to the screen that fits each message type. openMessage tests
 * the message class in a fixed order, then either starts BucketListActivity or RankingActivity
 * with extras, or hands off to the hosting BaseActivity to open a user, a business or photos.
 * Every path goes through messagesFragment's activity, so the fragment must be attached.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.content.Intent;

import com.selnevan.mobile.corecomponents.model.Ranking;
import com.selnevan.mobile.corecomponents.model.bucketlists.BucketList;
import com.selnevan.mobile.corecomponents.model.bucketlists.BucketListItem;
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
import com.selnevan.mobile.myfab5.adapters.ActivityListener;
import com.selnevan.mobile.myfab5.base.BaseActivity;

import java.util.ArrayList;

class FeedMessageListener implements ActivityListener {

    final MessagesFragment messagesFragment;

    FeedMessageListener(MessagesFragment messagesFragment) {
        this.messagesFragment = messagesFragment;
    }

    @Override
    public void showPhotos(int i, ArrayList<Photo> arrayList) {
        // Only the first entry is checked: a non-null first photo opens the viewer at index i, and
        // an empty list throws from get(0).
        if (arrayList.get(0) != null) {
            ((BaseActivity) this.messagesFragment.getActivity()).openPhotos(i, arrayList);
        }
    }

    @Override
    public void openMessage(Message message) {
        // Order matters: a message that matches more than one check takes the first matching
        // branch, and any type not listed falls through to the photo case.
        Intent intent;
        if (message instanceof BucketListItemViaInstagramMessage) {
            // Item messages pass BUCKET_LIST_ITEM, while list messages below pass BUCKET_LIST to
            // the same activity.
            BucketListItem bucketListItem = ((BucketListItemViaInstagramMessage) message).getBucketListItem();
            intent = new Intent(this.messagesFragment.getActivity(), BucketListActivity.class);
            intent.putExtra("BUCKET_LIST_ITEM", bucketListItem);
            this.messagesFragment.startActivity(intent);
        } else if (message instanceof BucketListMessage) {
            BucketList bucketList = ((BucketListMessage) message).getBucketList();
            intent = new Intent(this.messagesFragment.getActivity(), BucketListActivity.class);
            intent.putExtra("BUCKET_LIST", bucketList);
            this.messagesFragment.startActivity(intent);
        } else if (message instanceof RankingMessage) {
            Ranking ranking = ((RankingMessage) message).getRanking();
            intent = new Intent(this.messagesFragment.getActivity(), RankingActivity.class);
            // Only the category ID is sent, together with the ranking's location and user, which
            // are the same three extras UserActionListener sends.
            intent.putExtra("CATEGORY", ranking.getCategory().getId());
            intent.putExtra("DYNAMIC_LOCATION", ranking.getLocation());
            intent.putExtra("USER", ranking.getUser());
            this.messagesFragment.startActivity(intent);
        } else if (message instanceof FollowMessage) {
            ((BaseActivity) this.messagesFragment.getActivity()).openUser(((FollowMessage) message).getFollowedUser());
        } else if (message instanceof BusinessCommentMessage) {
            ((BaseActivity) this.messagesFragment.getActivity()).onBusinessSelected(((BusinessCommentMessage) message).getBusiness());
        } else {
            // Any other type is shown as a single photo taken from the message; if
            // getPhotoFromClassInstance returns null, nothing opens.
            ArrayList<Photo> arrayList = new ArrayList<>();
            arrayList.add(Message.getPhotoFromClassInstance(message));
            if (arrayList.get(0) != null) {
                ((BaseActivity) this.messagesFragment.getActivity()).openPhotos(0, arrayList);
            }
        }
    }

    @Override
    public void openUser(User user) {
        ((BaseActivity) this.messagesFragment.getActivity()).openUser(user);
    }
}
