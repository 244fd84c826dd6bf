/*
 * Hosts the settings screens in one container: a home screen, a hidden-category list, about,
 * feedback, and two web pages for terms and privacy, each pushed onto the fragment back stack
 * under a tag that is also the entry name. The two web pages use their URL string as tag, entry
 * name and fragment arguments. A signed-in user starts on the home screen, while a user equal to
 * the guest gets the sign-up screen instead. currentFragmentTag follows each push and pop, is
 * saved as CURRENT_FRAGMENT, and picks which stored fragment onCreate puts back after recreation;
 * back presses pop until one entry is left, then finish.
 */
package com.selnevan.mobile.myfab5.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.instagram.WebPageFragment;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;
import com.selnevan.mobile.myfab5.base.BaseActivity;
import com.selnevan.mobile.myfab5.fragments.AboutAppFragment;
import com.selnevan.mobile.myfab5.fragments.CategoryListFragment;
import com.selnevan.mobile.myfab5.fragments.FeedbackFragment;
import com.selnevan.mobile.myfab5.fragments.SettingsHomeFragment;
import com.selnevan.mobile.myfab5.services.UserApi;
import com.selnevan.mobile.myfab5.services.UserApiBinder;

public class SettingsActivity extends BaseActivity {
    public final static String TAG = SettingsActivity.class.getSimpleName();
    /**
     * Starts as HOME_TAG, the first screen of a fresh signed-in start; each show method and each
     * back press overwrites it.
     */
    private String currentFragmentTag = "HOME_TAG";

    /**
     * Also finds the progress bar and container and clears the loading state, so it must follow
     * setContentView.
     */
    private void setupToolbar() {
        toolbar = findViewById(R.id.action_bar);
        loadingBar = findViewById(R.id.progress_bar);
        contentLayout = findViewById(R.id.container);
        setSupportActionBar(toolbar);
        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_up_myfab5);
        toolbar.setTitle(getString(R.string.action_settings));
        setLoadingState(false);
    }

    /**
     * Pushes the hidden-category list under HIDDEN_CATEGORIES_TAG, so a back press returns to the
     * screen beneath it.
     */
    public void createIntentFilter() {
        currentFragmentTag = "HIDDEN_CATEGORIES_TAG";
        rightTransaction()
                .replace(R.id.container, CategoryListFragment.newInstance("HIDDEN_CATEGORIES_TAG"), "HIDDEN_CATEGORIES_TAG")
                .addToBackStack("HIDDEN_CATEGORIES_TAG")
                .commit();
    }

    @Override
    public void onLocationDeclined() {

    }

    /**
     * The terms URL string serves as tag, back stack name and both fragment arguments, so
     * onSaveInstanceState and onCreate have to match it by exactly that string.
     */
    public void showTerms() {
        currentFragmentTag = "http://api.legal.example/terms";
        rightTransaction()
                .replace(R.id.container, WebPageFragment.newInstance("http://api.legal.example/terms", "http://api.legal.example/terms"), "http://api.legal.example/terms")
                .addToBackStack("http://api.legal.example/terms")
                .commit();
    }

    /**
     * Same pattern as showTerms, using the privacy URL string.
     */
    public void showPrivacy() {
        currentFragmentTag = "http://api.legal.example/privacy";
        rightTransaction()
                .replace(R.id.container, WebPageFragment.newInstance("http://api.legal.example/privacy", "http://api.legal.example/privacy"), "http://api.legal.example/privacy")
                .addToBackStack("http://api.legal.example/privacy")
                .commit();
    }

    /**
     * Each show method stores the tag in currentFragmentTag and uses the same string as fragment
     * tag and back stack name, which onBackPressed and onSaveInstanceState read back.
     */
    public void showAbout() {
        currentFragmentTag = "ABOUT_TAG";
        rightTransaction()
                .replace(R.id.container, AboutAppFragment.newInstance("ABOUT_TAG"), "ABOUT_TAG")
                .addToBackStack("ABOUT_TAG")
                .commit();
    }

    public void showFeedback() {
        currentFragmentTag = "FEEDBACK_TAG";
        rightTransaction()
                .replace(R.id.container, FeedbackFragment.newInstance("FEEDBACK_TAG"), "FEEDBACK_TAG")
                .addToBackStack("FEEDBACK_TAG")
                .commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are passed on only to the fragment tagged HOME_TAG; if the manager has none,
        // nothing further receives them.
        SettingsHomeFragment f = (SettingsHomeFragment) getSupportFragmentManager().findFragmentByTag("HOME_TAG");

        if (f != null) {
            f.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {

        String tag;
        FragmentManager fm = getSupportFragmentManager();
        // The entry below the top is the screen shown after the pop, and only a return to HOME_TAG
        // resets the settings title and primary color. Example: stack [HOME_TAG, ABOUT_TAG] pops
        // the about screen and restores the home toolbar.
        if (fm.getBackStackEntryCount() > 1) {
            tag = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 2).getName();
            switch (tag) {
                case "HOME_TAG":
                    toolbar.setTitle(getResources().getString(R.string.action_settings));
                    toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.primary));
                    break;
            }
            currentFragmentTag = tag;
            fm.popBackStack();
            AnalyticsLogger.logEvent(getClass().getSimpleName(), "onBackPressedTo " + tag);
        } else {
            // With one entry or none the activity finishes instead of popping to an empty
            // container; if it is the task root, HomeActivity is started first.
            AnalyticsLogger.logEvent(getClass().getSimpleName(), "onPressedTo finish activity");

            //check if we should open home
            if (isTaskRoot()) {
                Intent upIntent = new Intent(this, HomeActivity.class);
                upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(upIntent);
            }
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        setupToolbar();
        // Binds UserApi with this activity as the connection, creating the service if needed.
        bindService(new Intent(this, UserApi.class), this, Context.BIND_AUTO_CREATE);
        // With no stored user, the guest is used. A user equal to createGuestUser() gets the
        // sign-up screen, restored after a recreation, and none of the settings screens.
        User user = ModelHelper.getSignedInUser(this);
        if (user.equals(createGuestUser())) {
            if (!hasSavedState) showSignUpFragment();
        } else {
            // The saved CURRENT_FRAGMENT tag picks which stored fragment goes back into the
            // container; only that one is re-added, with its tag, if it is not already attached.
            if (hasSavedState) {
                Fragment f = null;
                String tag = null;
                currentFragmentTag = savedInstanceState.getString("CURRENT_FRAGMENT");
                assert (currentFragmentTag != null);
                switch (currentFragmentTag) {
                    case "HOME_TAG":
                        f = getSupportFragmentManager().getFragment(savedInstanceState, "HOME_TAG");
                        tag = "HOME_TAG";
                        break;
                    case "HIDDEN_CATEGORIES_TAG":
                        f = getSupportFragmentManager().getFragment(savedInstanceState, "HIDDEN_CATEGORIES_TAG");
                        tag = "HIDDEN_CATEGORIES_TAG";
                        break;
                    case "ABOUT_TAG":
                        f = getSupportFragmentManager().getFragment(savedInstanceState, "ABOUT_TAG");
                        tag = "ABOUT_TAG";
                        break;
                    case "FEEDBACK_TAG":
                        f = getSupportFragmentManager().getFragment(savedInstanceState, "FEEDBACK_TAG");
                        tag = "FEEDBACK_TAG";
                        break;
                    case "http://api.legal.example/terms":
                        f = getSupportFragmentManager().getFragment(savedInstanceState, "http://api.legal.example/terms");
                        tag = "http://api.legal.example/terms";
                        break;
                    case "http://api.legal.example/privacy":
                        f = getSupportFragmentManager().getFragment(savedInstanceState, "http://api.legal.example/privacy");
                        tag = "http://api.legal.example/privacy";
                }
                // Unlike the fresh path, the restore adds a back stack entry under the same tag,
                // so back presses count the restored screen.
                if (f != null && !f.isAdded()) {
                    bottomTransaction()
                            .replace(R.id.container, f, tag)
                            .addToBackStack(tag)
                            .commit();
                }
            } else {
                // On a fresh signed-in start the home screen gets the signed-in user and becomes
                // the only back stack entry, so a back press from it finishes the activity.
                rightTransaction()
                        .replace(R.id.container, SettingsHomeFragment.newInstance("HOME_TAG", user), "HOME_TAG")
                        .addToBackStack("HOME_TAG")
                        .commit();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue;
        switch (item.getItemId()) {
            case android.R.id.home:
                AnalyticsLogger.logEvent(this.getClass().getSimpleName(),
                        "up button Pressed in fragment: " + currentFragmentTag);
                // Up goes to HomeActivity with CLEAR_TOP whatever screen is visible, after logging
                // the screen it was pressed on.
                Intent upIntent = new Intent(this, HomeActivity.class);
                upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(upIntent);
                returnValue = true;
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }
        return returnValue;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        FragmentManager fm = getSupportFragmentManager();
        // Each known fragment on the back stack is stored under its tag and cast to the class that
        // tag belongs to; CURRENT_FRAGMENT then tells onCreate which one to put back.
        outState.putString("CURRENT_FRAGMENT", currentFragmentTag);
        Fragment f;
        String tag;
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(i);
            tag = entry.getName();
            switch (tag) {
                case "HOME_TAG":
                    f = fm.findFragmentByTag("HOME_TAG");
                    getSupportFragmentManager().putFragment(outState, "HOME_TAG", (SettingsHomeFragment) f);
                    break;
                case "HIDDEN_CATEGORIES_TAG":
                    //add the hidden category list fragment
                    f = fm.findFragmentByTag("HIDDEN_CATEGORIES_TAG");
                    getSupportFragmentManager().putFragment(outState, "HIDDEN_CATEGORIES_TAG", (CategoryListFragment) f);
                    break;
                case "ABOUT_TAG":
                    //add the about fragment
                    f = fm.findFragmentByTag("ABOUT_TAG");
                    getSupportFragmentManager().putFragment(outState, "ABOUT_TAG", (AboutAppFragment) f);
                    break;
                case "FEEDBACK_TAG":
                    //add the feedback fragment
                    f = fm.findFragmentByTag("FEEDBACK_TAG");
                    getSupportFragmentManager().putFragment(outState, "FEEDBACK_TAG", (FeedbackFragment) f);
                    break;
                case "http://api.legal.example/terms":
                    //add the terms fragment
                    f = fm.findFragmentByTag("http://api.legal.example/terms");
                    getSupportFragmentManager().putFragment(outState, "http://api.legal.example/terms", (WebPageFragment) f);
                    break;
                case "http://api.legal.example/privacy":
                    //add the privacy fragment
                    f = fm.findFragmentByTag("http://api.legal.example/privacy");
                    getSupportFragmentManager().putFragment(outState, "http://api.legal.example/privacy", (WebPageFragment) f);
                    break;
            }
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        UserApiBinder binder = (UserApiBinder) service;
        // Keeps the bound service in the base class field; onServiceDisconnected leaves it
        // unchanged.
        this.service = binder.getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
