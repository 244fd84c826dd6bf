/*
 * Receives the twitter login result for the social search fragment. On success it stores the
 * session's token and secret on the fragment and logs in with them through loginWithCredentials. A
 * session without an auth token changes nothing, and failure is ignored.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

class TwitterLoginCallback extends Callback<TwitterSession> {
    final SocialUserSearchFragment fragment;

    TwitterLoginCallback(SocialUserSearchFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void success(Result<TwitterSession> response) {
        TwitterAuthToken authToken = response.data.getAuthToken();
        if (authToken != null) {
            // Both values are kept on the fragment before the login call, which reads them back
            // from there.
            fragment.twitterToken = authToken.token;
            fragment.twitterSecret = authToken.secret;
            fragment.loginWithCredentials(fragment.twitterToken, fragment.twitterSecret);
        }
    }

    @Override
    public void failure(TwitterException e) {

    }
}
