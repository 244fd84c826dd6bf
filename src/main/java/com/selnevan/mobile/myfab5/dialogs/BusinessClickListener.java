/*
 * Click handler for one duplicate-business row that passes that row's Business to the hosting
 * NewBusinessActivity's selectBusiness.
 */
package com.selnevan.mobile.myfab5.dialogs;

import android.view.View;

import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.myfab5.activities.NewBusinessActivity;

class BusinessClickListener implements View.OnClickListener {
    final DuplicateBusinessDialog dialog;
    final Business business;

    BusinessClickListener(DuplicateBusinessDialog dialog, Business business) {
        this.dialog = dialog;
        this.business = business;
    }

    @Override
    public void onClick(View v) {
        // When the dialog is detached or hosted by another activity, getActivity() fails this
        // instanceof test and the click does nothing.
        if (dialog.getActivity() instanceof NewBusinessActivity) {
            ((NewBusinessActivity) dialog.getActivity()).selectBusiness(business);
        }
    }
}
