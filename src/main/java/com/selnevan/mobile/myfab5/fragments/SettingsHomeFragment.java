/*
 * Every row in the inflated layout sends its click through one switch. Account rows open a dialog
 * on the child fragment manager, passing the user read from the arguments. The other rows call
 * into the host SettingsActivity. Results of pickers come back to this fragment and are passed on
 * to whichever of those dialogs is showing. Every click is also logged under the row's resource
 * entry name.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;
import com.selnevan.mobile.myfab5.activities.SettingsActivity;
import com.selnevan.mobile.myfab5.base.HiddenCategoriesFragment;
import com.selnevan.mobile.myfab5.dialogs.ChangePasswordDialog;
import com.selnevan.mobile.myfab5.dialogs.ProfileEditDialog;
import com.selnevan.mobile.myfab5.dialogs.SocialMediaDialog;

/**
 * The settings list: the account dialogs (edit profile, change password, linked networks) and the
 * settings screens (hidden categories, feedback, about, terms, privacy).
 */
public class SettingsHomeFragment extends HiddenCategoriesFragment implements View.OnClickListener {

    public static final String TAG = SettingsHomeFragment.class.getSimpleName();

    /**
     * Read from the SIGNED_IN_USER argument in onCreate and handed unchanged to each dialog.
     */
    private User user;

    /**
     * Both values go into the arguments bundle, which the system restores when the fragment is
     * recreated, so onCreate can always read the user back from there.
     */
    public static SettingsHomeFragment newInstance(String tag, User user) {
        SettingsHomeFragment fragment = new SettingsHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("FRAGMENT_TAG", tag);
        bundle.putParcelable("SIGNED_IN_USER", user);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void bindViews(View rootView) {
        // Every id here must exist in fragment_settings_home, or findViewById returns null and the
        // binding throws. A row added to the layout also needs its id here and a case in onClick.
        int[] rows = {R.id.edit_profile, R.id.change_password, R.id.social_networks, R.id.hidden_categories,
                R.id.feedback, R.id.about, R.id.terms_of_service, R.id.privacy_policy};
        for (int row : rows) {
            rootView.findViewById(row).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // The cast assumes the host is SettingsActivity; any other host throws ClassCastException
        // on the first click.
        SettingsActivity activity = (SettingsActivity) getActivity();
        switch (view.getId()) {
            case R.id.edit_profile:
                // Each dialog is shown under a fixed tag so onActivityResult can find it again by
                // the same string.
                ProfileEditDialog.newInstance(0, user).show(getChildFragmentManager(), "EDIT_USER_TAG");
                break;
            case R.id.change_password:
                ChangePasswordDialog.newInstance(0, false, user).show(getChildFragmentManager(), "CHANGE_PASSWORD_TAG");
                break;
            case R.id.social_networks:
                SocialMediaDialog.newInstance(user).show(getChildFragmentManager(), "SOCIAL_MEDIA_TAG");
                break;
            case R.id.hidden_categories:
                activity.createIntentFilter();
                break;
            case R.id.feedback:
                activity.showFeedback();
                break;
            case R.id.about:
                activity.showAbout();
                break;
            case R.id.terms_of_service:
                activity.showTerms();
                break;
            case R.id.privacy_policy:
                activity.showPrivacy();
                break;
        }
        // Runs after the switch for every id, including ids without a case. The entry name keeps
        // the event readable, for example "onSettingsRowClicked about".
        AnalyticsLogger.logEvent(activity.getClass().getSimpleName(), "onSettingsRowClicked " + getResources().getResourceEntryName(view.getId()));
    }

    /**
     * Results of pickers started by the dialogs come back here and go on to the dialog that asked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with no visible dialog is dropped. Each visible dialog gets the same request
        // and result codes, so a dialog must itself recognise its own requestCode.
        for (String tag : new String[]{"EDIT_USER_TAG", "CHANGE_PASSWORD_TAG", "SOCIAL_MEDIA_TAG"}) {
            Fragment dialog = getChildFragmentManager().findFragmentByTag(tag);
            if (dialog != null && dialog.isVisible()) dialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = getArguments().getParcelable("SIGNED_IN_USER");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings_home, container, false);
        bindViews(rootView);
        return rootView;
    }
}
