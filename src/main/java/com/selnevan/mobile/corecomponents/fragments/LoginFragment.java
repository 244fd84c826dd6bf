/*
 * Base for dialogs that log a user in through Facebook or Twitter and send the token to the
 * server. setupButtons must run on the inflated view before a login can finish, because
 * onActivityResult hands results to the CallbackManager and the Twitter button it creates. Each
 * login method sends its token through ApiService; the answer is wrapped by LoginResponseMapper
 * and reaches the inherited Observer on the main thread.
 */
package com.selnevan.mobile.corecomponents.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.widget.LoginButton;
import com.selnevan.mobile.corecomponents.IdResources;
import com.selnevan.mobile.corecomponents.interfaces.BooleanStateListener;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Base for screens that link Facebook or Twitter: holds the login buttons and the tokens they
 * return, and sends a token to the server, whose answer reaches handleResponse with id 0
 * (Facebook) or 1 (Twitter). setVisible shows the progress overlay.
 */
public abstract class LoginFragment extends BaseDialogFragment implements BooleanStateListener {

    public LoginButton facebookLoginButton;
    public CallbackManager callbackManager;
    public TwitterLoginButton twitterButton;
    public String facebookToken;
    public String twitterToken;
    public String twitterSecret;

    /**
     * The Facebook SDK is set up before the layout that holds its login button is inflated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
    }

    /**
     * The Facebook button comes from the layout; its login result returns to this fragment.
     */
    public void setupButtons(View view) {
        // A fresh CallbackManager on each call; onActivityResult forwards results to whichever is
        // current.
        callbackManager = CallbackManager.Factory.create();
        facebookLoginButton = (LoginButton) view.findViewById(IdResources.facebook_login_button);
        facebookLoginButton.setFragment(this);
        // The Twitter button is built in code rather than looked up in view.
        twitterButton = new TwitterLoginButton(getActivity());
    }

    public void loginWithToken(String token) {
        facebookToken = token;
        // The token is stored before the call. timeout sits before observeOn, so its 12 seconds
        // cover the request and the mapping on the io thread; running out goes to onError.
        subscription = ApiService.connectToFaceBook(token)
                .flatMap(new LoginResponseMapper(0))
                .subscribeOn(Schedulers.io())
                .timeout(12, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    public void loginWithCredentials(String token, String secret) {
        // Unlike loginWithToken, leaves twitterToken and twitterSecret as they are.
        subscription = ApiService.connectToTwitter(token, secret)
                .flatMap(new LoginResponseMapper(1))
                .subscribeOn(Schedulers.io())
                .timeout(12, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    public void hideProgress() {
        // setVisible comes from BooleanStateListener and is left to subclasses.
        setVisible(false);
    }

    /**
     * The tag a FragmentPagerAdapter gives the page at this position of the R.id.pager ViewPager.
     */
    public String getPagerTag(int position) {
        // Same result as BaseFragment.getFragmentTag for the same position.
        return "android:switcher:" + IdResources.pager + ":" + position;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both get every result; the null checks cover a fragment whose setupButtons never ran.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        if (twitterButton != null) {
            twitterButton.onActivityResult(requestCode, resultCode, data);
        }
    }
}
