/*
 * Handles a click by passing the stored User to the owner's callback as onUserSelected, then
 * logging an analytics event named after the class of the owner's context.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.view.View;

import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;

class SharedBucketDeleteListener implements View.OnClickListener {
    final BucketUserAdapter owner;
    final User user;

    SharedBucketDeleteListener(BucketUserAdapter owner, User user) {
        this.owner = owner;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        owner.getCallback().onUserSelected(user);

        AnalyticsLogger.logEvent(owner.context.getClass().getSimpleName(), "onDeleteUser() from shared bucket list");
    }
}
