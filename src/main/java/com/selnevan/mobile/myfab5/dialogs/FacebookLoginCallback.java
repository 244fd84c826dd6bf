/*
 * Hands the access token from a successful Facebook login to SocialMediaDialog.loginWithToken, the
 * same call onClick makes when a token is already held. Cancel and error have empty bodies, so
 * neither hides the overlay that onClick showed.
 */
package com.selnevan.mobile.myfab5.dialogs;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

class FacebookLoginCallback
      implements FacebookCallback<LoginResult> {

    final SocialMediaDialog dialog;

    FacebookLoginCallback(SocialMediaDialog dialog) {
      this.dialog = dialog;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
      String token = loginResult.getAccessToken().getToken();
      this.dialog.loginWithToken(token);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(FacebookException error) {
    }
  }
