/*
 * Turns a tapped search result into navigation. A ranking starts RankingActivity with its category
 * id, location and user as extras. A business goes to the host BaseActivity's onBusinessSelected,
 * and a user goes to HomeActivity or UserActivity. Each of the three paths ends by dismissing the
 * owning search dialog.
 */
package com.selnevan.mobile.myfab5.dialogs;

import android.content.Intent;

import com.selnevan.mobile.corecomponents.model.Ranking;
import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;
import com.selnevan.mobile.myfab5.adapters.SearchResultsCallback;
import com.selnevan.mobile.myfab5.activities.HomeActivity;
import com.selnevan.mobile.myfab5.activities.RankingActivity;
import com.selnevan.mobile.myfab5.activities.UserActivity;
import com.selnevan.mobile.myfab5.base.BaseActivity;

class CategorySearchListener implements SearchResultsCallback {
    final CategorySearchDialog owner;

    CategorySearchListener(CategorySearchDialog owner) {
        this.owner = owner;
    }

    @Override
    public void selectRanking(Ranking ranking) {
        final Intent intent = new Intent(owner.getActivity(), RankingActivity.class);
        // The category is sent by id only, while location and user are passed as whole values.
        intent.putExtra("CATEGORY", ranking.getCategory().getId());
        intent.putExtra("DYNAMIC_LOCATION", ranking.getLocation());
        intent.putExtra("USER", ranking.getUser());
        owner.startActivity(intent);
        owner.dismiss();
    }

    @Override
    public void selectBusiness(Business business) {
        ((BaseActivity)owner.getActivity()).onBusinessSelected(business);
        owner.dismiss();
    }

    @Override
    public void selectUser(User user) {
        // Any other host activity gets nothing for a user tap, but the dialog still closes below.
        if (owner.getActivity() instanceof HomeActivity) {
            ((HomeActivity)owner.getActivity()).onUserSelected(user);
        } else if (owner.getActivity() instanceof UserActivity) {
            ((UserActivity)owner.getActivity()).onUserSelected(user);
        }
        owner.dismiss();
    }
}
