package com.selnevan.mobile.myfab5.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.selnevan.mobile.corecomponents.model.business.Business;

/**
 * Dialog click handler that opens a view intent at the business's coordinates and name. The button
 * index is ignored, so every dialog button launches it.
 */
class UberLaunchListener implements DialogInterface.OnClickListener {

    final BusinessFragment fragment;
    final Business business;

    UberLaunchListener(BusinessFragment frag, Business busin) {
        fragment = frag;
        business = busin;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        PackageManager pm = fragment.getActivity().getPackageManager();
        try {
            // Throws if the Uber app is not installed, in which case nothing is launched
            pm.getPackageInfo("com.ubercab", PackageManager.GET_ACTIVITIES);
            // The business must carry geo data, because only the package lookup failure is
            // caught.
            Uri uri = fragment.buildUberUri(business.getGeo().getLatitude(), business.getGeo().getLongitude(), business.getName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            fragment.getActivity().startActivity(intent);
        } catch (PackageManager.NameNotFoundException e) {

        }
    }
}
