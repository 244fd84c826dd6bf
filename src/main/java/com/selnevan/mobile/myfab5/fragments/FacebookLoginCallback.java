/*
 * Receives the facebook login result for the social search fragment and hands the access token
 * string to loginWithToken on success. Cancel and error do nothing.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    final SocialUserSearchFragment fragment;

    FacebookLoginCallback(SocialUserSearchFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(LoginResult result) {
        fragment.loginWithToken(result.getAccessToken().getToken());
    }

    @Override
    public void onCancel() {}

    @Override
    public void onError(FacebookException error) {}
}
