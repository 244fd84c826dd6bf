/*
 * Hosts the login and sign-up screens as fragments swapped in one container, each pushed onto the
 * back stack under the same name as its tag. initViews picks the first screen from the
 * "GENERIC_FLAG" extra, and later screens are opened by the public show methods. The activity
 * binds to UserApi and keeps the binder's service in the inherited service field. Results for
 * request code 6709 go to the finalize fragment, and the back button pops one screen until only
 * the first is left.
 */
package com.selnevan.mobile.myfab5.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;
import com.selnevan.mobile.corecomponents.instagram.WebPageFragment;
import com.selnevan.mobile.corecomponents.model.Category;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;
import com.selnevan.mobile.myfab5.base.BaseActivity;
import com.selnevan.mobile.myfab5.fragments.CategoryChooserFragment;
import com.selnevan.mobile.myfab5.fragments.FinalizeSignUpFragment;
import com.selnevan.mobile.myfab5.fragments.LoginHomeFragment;
import com.selnevan.mobile.myfab5.fragments.SignInFragment;
import com.selnevan.mobile.myfab5.fragments.SignUpFragment;
import com.selnevan.mobile.myfab5.services.UserApi;
import com.selnevan.mobile.myfab5.services.UserApiBinder;

import java.util.ArrayList;

public class LoginActivity extends BaseActivity{

    //////// PUBLIC API
    public static final String TAG = LoginActivity.class.getSimpleName();


    //////// INSTANCE VARIABLES
    private ArrayList<Category> categories = new ArrayList<>();

    //required overridden methods
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //Pass the result on to the finalize signup fragment if available
        if(requestCode == 6709){
            // The lookup uses the tag given in showSignUpFinalize, so the result is forwarded only
            // while that fragment is in the manager.
            FinalizeSignUpFragment finalizeSignUpFragment =
                    (FinalizeSignUpFragment)getSupportFragmentManager().findFragmentByTag("SIGN_UP_FINALIZE_TAG");
            if(finalizeSignUpFragment != null)
                finalizeSignUpFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        initViews();
        // getParcelableArrayListExtra returns null when the extra is absent, so the empty list is
        // then replaced by null, and that is what showSignUpComplete hands on.
        categories = getIntent().getParcelableArrayListExtra("CATEGORY");
        bindService(new Intent(this, UserApi.class), this, Context.BIND_AUTO_CREATE );
    }

    //overridden callbacks
    @Override
    public void onCompleted() {
    }

    @Override
    public void onLocationDeclined() {
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        //Only allow back navigation if not currently on the first fragment
        if(fragmentManager.getBackStackEntryCount() > 1){
            // The entry at count - 2 is the one shown after popping. Example: a stack of HOME_TAG,
            // SIGN_IN_TAG gives count 2, index 0 is HOME_TAG, and "onBackPressedTo HOME_TAG" is
            // logged.
            String name = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 2).getName();
            switch (name){
                case "HOME_TAG":
                    break;
                case "SIGN_UP_BEGIN_TAG":
                    break;
                case "SIGN_IN_TAG":
                break;
                case "SIGN_UP_FINALIZE_TAG":
                    break;
                case "SIGN_UP_COMPLETE_TAG":
                    break;
                default:
                    break;
            }
            fragmentManager.popBackStack();
            AnalyticsLogger.logEvent(getClass().getSimpleName(),
                    "onBackPressedTo " + name);
        }
        else
        {
            // The first screen is itself a back stack entry, so popping it would leave an empty
            // container; the activity closes instead.
            finish();
        }
    }

    @Override
    public void onError(Throwable e) {
        setLoadingState(false);
        showNetworkError();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast holds only because the activity binds to UserApi, whose binder is a
        // UserApiBinder.
        this.service = ((UserApiBinder)service).getService();
    }


    //Custom methods
    @Override
    public boolean hasToolbar() {
        return false;
    }

    public void createIntentFilter() {
        // Shows the sign-up start screen; initViews calls this for the "SIGN_UP_BEGIN_TAG" state.
        rightTransaction().replace(R.id.container,
                SignUpFragment.newInstance(), "SIGN_UP_BEGIN_TAG").
                addToBackStack("SIGN_UP_BEGIN_TAG").commit();
    }

    public void showSignIn() {
        rightTransaction().replace(R.id.container,
                SignInFragment.newInstance(),
                "SIGN_IN_TAG").addToBackStack("SIGN_IN_TAG").commit();
    }

    public void showTerms() {
        String url = "http://api.service.example/terms";
        // The URL serves as both tag and back stack name, so going back from here logs the URL.
        rightTransaction().replace(R.id.container,
                WebPageFragment.newInstance("", url), url).
                addToBackStack(url).commit();
    }

    public void showPrivacy() {
        String url = "http://api.service.example/privacy";
        rightTransaction().replace(R.id.container,
                WebPageFragment.newInstance("", url), url).
                addToBackStack(url).commit();
    }

    public void showSignUpComplete(User user) {
        rightTransaction().replace(R.id.container,
                CategoryChooserFragment.newInstance(user, categories), "SIGN_UP_COMPLETE_TAG").
                addToBackStack("SIGN_UP_COMPLETE_TAG").commit();
    }

    /**
     * Both branches use the same tag so onActivityResult can find the fragment whichever instance
     * was created.
     */
    public void showSignUpFinalize(User user) {
        //If null passed as argument then default to an empty instance.
        if (user != null)
            rightTransaction().replace(R.id.container,
                    FinalizeSignUpFragment.newInstance(user), "SIGN_UP_FINALIZE_TAG").
                    addToBackStack("SIGN_UP_FINALIZE_TAG").commit();
        else
            rightTransaction().replace(R.id.container,
                    FinalizeSignUpFragment.newEmptyInstance(), "SIGN_UP_FINALIZE_TAG").
                    addToBackStack("SIGN_UP_FINALIZE_TAG").commit();
    }

    @Override
    public void setLoadingState(boolean show) {
        // The progress bar and the content container are always in opposite states.
        loadingBar.setVisibility(show ? View.VISIBLE : View.GONE);
        contentLayout.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    private void initViews(){
        ImageView backgroundView = (ImageView) findViewById(R.id.background);
        View backgroundMaskView = findViewById(R.id.background_mask);
        toolbar = (Toolbar)  findViewById(R.id.action_bar);
        loadingBar = (ProgressBar)findViewById(R.id.progress_bar);
        contentLayout =(RelativeLayout) findViewById(R.id.container);
        //Always show the background views in this activity
        backgroundView.setVisibility(View.VISIBLE);
        backgroundMaskView.setVisibility(View.VISIBLE);
        toolbar.setVisibility(View.GONE);
        // Runs only after loadingBar and contentLayout are assigned above, since setLoadingState
        // uses both.
        setLoadingState(false);
        // A missing extra becomes "default", so the switch never sees null and falls back to the
        // home screen.
        String state = getIntent().getStringExtra("GENERIC_FLAG") == null ? "default" :  getIntent().getStringExtra("GENERIC_FLAG");
        switch (state) {
            case "SIGN_UP_BEGIN_TAG":
                createIntentFilter();
                break;
            case "SIGN_IN_TAG":
                showSignIn();
                break;
            default:
                // The home screen is also added to the back stack, which gives the count of 1 at
                // which onBackPressed finishes the activity.
                bottomTransaction().replace(R.id.container,
                        LoginHomeFragment.newInstance(),
                        "HOME_TAG").addToBackStack("HOME_TAG").commit();
                break;
        }
    }
}
