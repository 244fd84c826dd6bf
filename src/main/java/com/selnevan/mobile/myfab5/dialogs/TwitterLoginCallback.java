/*
 * On a successful Twitter login, copies the session's token and secret into the dialog's
 * twitterToken and twitterSecret fields and passes them to loginWithCredentials. A null token or a
 * failure does nothing, leaving the overlay from onClick up.
 */
package com.selnevan.mobile.myfab5.dialogs;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

class TwitterLoginCallback extends Callback<TwitterSession> {

    final SocialMediaDialog dialog;

    TwitterLoginCallback(SocialMediaDialog dialog) {
      this.dialog = dialog;
    }

    @Override
    public void success(Result<TwitterSession> result) {
      TwitterAuthToken authToken = result.data.getAuthToken();
      if (authToken != null) {
        this.dialog.twitterToken = authToken.token;
        this.dialog.twitterSecret = authToken.secret;
        this.dialog.loginWithCredentials(dialog.twitterToken, dialog.twitterSecret);
      }
    }

    @Override
    public void failure(TwitterException exception) {
    }
  }
