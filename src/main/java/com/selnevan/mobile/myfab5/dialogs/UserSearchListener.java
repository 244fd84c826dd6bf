/*
 * Routes the user list's row actions back to the search dialog. A tap is forwarded to the host
 * activity when it is HomeActivity or UserActivity, a follow tap calls followUser, and a check is
 * passed to a parent BucketListCreateDialog.
 */
package com.selnevan.mobile.myfab5.dialogs;

import com.selnevan.mobile.corecomponents.model.user.mf5user.User;
import com.selnevan.mobile.myfab5.activities.HomeActivity;
import com.selnevan.mobile.myfab5.activities.UserActivity;
import com.selnevan.mobile.myfab5.adapters.UserListListener;

class UserSearchListener implements UserListListener {

    final CategorySearchDialog2 dialog;

    UserSearchListener(CategorySearchDialog2 dialog) {
      this.dialog = dialog;
    }

    @Override
    public void onUserClicked(User user) {
      if (this.dialog.getActivity() instanceof HomeActivity) {
        ((HomeActivity) this.dialog.getActivity()).onUserClicked(user);
      }
      else if (dialog.getActivity() instanceof UserActivity) {
        ((UserActivity) this.dialog.getActivity()).onUserClicked(user);
      }
      // Dismisses even when the host is neither activity.
      this.dialog.dismiss();
    }

    @Override
    public void onUserFollowerAction(User user) {
      // Requests the opposite of the current flag; the flag itself changes only when
      // FollowUserMapper reads the reply.
      dialog.followUser(user, !user.isFollowing());
    }

    @Override
    public void onUserChecked(User user, boolean isChecked) {
      if (this.dialog.getParentFragment() instanceof BucketListCreateDialog) {
        ((BucketListCreateDialog) this.dialog.getParentFragment()).updateMember(user, isChecked);
      }
    }
  }
