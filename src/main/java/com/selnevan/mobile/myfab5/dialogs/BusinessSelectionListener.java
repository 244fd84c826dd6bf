/*
 * Forwards a business picked in the search list to the hosting screen when that screen is a
 * RankingActivity, and does nothing for any other host.
 */
package com.selnevan.mobile.myfab5.dialogs;

import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.myfab5.activities.RankingActivity;
import com.selnevan.mobile.myfab5.adapters.BusinessListener;

class BusinessSelectionListener implements BusinessListener {

    private final BusinessSearchDialog fragment;

    BusinessSelectionListener(BusinessSearchDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBusinessSelected(Business business) {
        // getActivity() is null once the dialog is detached, and instanceof is then false, so a
        // late callback is dropped.
        if (fragment.getActivity() instanceof RankingActivity) {
            ((RankingActivity) fragment.getActivity()).onBusinessSelected(business);
        }
    }
}
