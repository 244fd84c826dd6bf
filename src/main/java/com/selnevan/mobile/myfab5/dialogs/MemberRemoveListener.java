/*
 * Adapter callback for the member list: any user picked there is removed from the dialog's members
 * through updateMember with selected set to false.
 */
package com.selnevan.mobile.myfab5.dialogs;

import com.selnevan.mobile.corecomponents.model.user.mf5user.User;
import com.selnevan.mobile.myfab5.adapters.UserSelectionListener;

class MemberRemoveListener implements UserSelectionListener {
  final BucketListCreateDialog outer;

  MemberRemoveListener(final BucketListCreateDialog outer) {
    this.outer = outer;
  }

  @Override public void onUserSelected(final User user) {
    outer.updateMember(user, false);
  }
}
