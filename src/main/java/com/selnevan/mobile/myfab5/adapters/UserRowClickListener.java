/*
 * Attaches one user to a row's events. Each action forwards to the adapter's UserListListener with
 * that user, then logs an analytics event tagged with the class name of the adapter's context.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;

class UserRowClickListener implements UserRowActions {
    final UserListAdapter adapter;
    final User user;

    UserRowClickListener(UserListAdapter adapter, User user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onUserClicked() {
        adapter.getUserListListener().onUserClicked(user);
        AnalyticsLogger.logEvent(adapter.context.getClass().getSimpleName(), "onUserClicked()");
    }

    @Override
    public void onUserChecked(boolean isChecked) {
        // The selection set changes before the listener is told, so a later bind of this row shows
        // the same check state.
        if (isChecked) adapter.selectedUsers.add(user);
        else adapter.selectedUsers.remove(user);
        adapter.getUserListListener().onUserChecked(user, isChecked);
        AnalyticsLogger.logEvent(adapter.context.getClass().getSimpleName(), "onUserChecked()");
    }

    @Override
    public void onUserFollowerAction() {
        adapter.getUserListListener().onUserFollowerAction(user);
        AnalyticsLogger.logEvent(adapter.context.getClass().getSimpleName(), "onUserFollowerAction()");
    }
}
