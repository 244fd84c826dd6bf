/*
 * Watches page navigations in the web view and turns URLs containing the connect success or
 * failure markers into callback notifications.
 */
package com.selnevan.mobile.corecomponents.instagram;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class AuthWebViewClient extends WebViewClient {

    private AuthCallback callback;

    public AuthWebViewClient(AuthCallback callback){
        this.callback = callback;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A success URL is consumed by returning true, so the web view does not load it; a failure
        // URL falls through to false and still loads.
        if(url.contains("connect/success")){
            callback.onAuthorizationSuccess();
            return true;
        }
        else if(url.contains("connect/failed")){
            callback.onAuthorizationFailure();
        }
        return false;
    }
}
