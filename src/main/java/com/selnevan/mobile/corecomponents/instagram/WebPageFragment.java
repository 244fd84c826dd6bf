/*
 * Shows one URL in a WebView that the fragment creates itself, with the title and URL passed in
 * the argument bundle. onCreateView builds the view, and onActivityCreated sets the title and then
 * restores or loads the page. onSaveInstanceState keeps the page state for the next creation, and
 * onDestroyView clears the view reference.
 */
package com.selnevan.mobile.corecomponents.instagram;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selnevan.mobile.corecomponents.fragments.BaseActivity;
import com.selnevan.mobile.corecomponents.fragments.BaseFragment;

/**
 * Shows a web page, such as the terms or the privacy policy, in a WebView; links open in the same
 * view. A non-empty title goes on the host's toolbar.
 */
public class WebPageFragment extends BaseFragment {
    private WebView webView;

    /**
     * The "TITLE" and "URL" keys must match the ones read in onActivityCreated. A null title is
     * stored as it is and skipped later.
     */
    public static WebPageFragment newInstance(String title, String url) {
        WebPageFragment fragment = new WebPageFragment();
        Bundle args = new Bundle();
        args.putString("TITLE", title);
        args.putString("URL", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        // Without a client, a WebView hands link clicks to another app; a plain WebViewClient
        // keeps them here.
        webView.setWebViewClient(new WebViewClient());
        return webView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String title = getArguments().getString("TITLE");
        if (title != null && title.length() > 0 && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setToolbarTitle(title);
        }
        // restoreState returns null when the bundle holds no usable page state, so both a fresh
        // start and a failed restore load the URL. A successful restore keeps the back history and
        // does not reload.
        if (savedInstanceState == null || webView.restoreState(savedInstanceState) == null) {
            webView.loadUrl(getArguments().getString("URL"));
        }
        setupActionBar();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This can run after onDestroyView has cleared the view, for example while the fragment
        // sits on the back stack.
        if (webView != null) {
            webView.saveState(outState);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        webView = null;
    }
}
