/*
 * Reacts to the web authorization result on behalf of an InstagramWebViewDialog. On success it
 * enables the parent fragment if that fragment implements BooleanStateListener, logs an analytics
 * event and dismisses the dialog. On failure it shows an error toast, hides the parent and logs,
 * leaving the dialog open.
 */
package com.selnevan.mobile.corecomponents.instagram;

import android.widget.Toast;

import com.selnevan.mobile.corecomponents.StringResources;
import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;
import com.selnevan.mobile.corecomponents.interfaces.BooleanStateListener;

class InstagramAuthCallback implements AuthCallback {

    final InstagramWebViewDialog fragment;

    InstagramAuthCallback(InstagramWebViewDialog dialog){
        fragment = dialog;
    }

    @Override
    public void onAuthorizationSuccess() {
        if(fragment.getParentFragment() instanceof BooleanStateListener){
            ((BooleanStateListener) fragment.getParentFragment()).setEnabled(true);
        }
        // The event name is taken from the hosting activity's class, so the fragment must still be
        // attached when this runs.
        AnalyticsLogger.logEvent(fragment.getActivity().getClass().getSimpleName(),"onInstagramAuthorizationSuccess()");
        // The dialog's overridden dismiss then calls setVisible(false) on the same parent, after
        // the setEnabled(true) above.
        fragment.dismiss();
    }

    @Override
    public void onAuthorizationFailure() {
        Toast.makeText(fragment.getActivity(), fragment.getString(StringResources.instagram_error),Toast.LENGTH_SHORT).show();
        if(fragment.getParentFragment() instanceof BooleanStateListener){
            ((BooleanStateListener) fragment.getParentFragment()).setVisible(false);
        }
        AnalyticsLogger.logEvent(fragment.getActivity().getClass().getSimpleName(),"onInstagramAuthorizationFailed()");
    }
}
