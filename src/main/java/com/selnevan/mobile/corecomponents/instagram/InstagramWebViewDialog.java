/*
 * Shows a title-less dialog holding a web view that opens the Instagram connect page for the
 * current session and reports the outcome through InstagramAuthCallback. onCreateView inflates the
 * layout and finds the web view. onActivityCreated then reads the session token and loads the URL,
 * so the view must already exist at that point. Dismissing the dialog, after success or when no
 * session is stored, hides a parent fragment that implements BooleanStateListener.
 */
package com.selnevan.mobile.corecomponents.instagram;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.selnevan.mobile.corecomponents.IdResources;
import com.selnevan.mobile.corecomponents.LayoutResources;
import com.selnevan.mobile.corecomponents.fragments.BaseDialogFragment;
import com.selnevan.mobile.corecomponents.interfaces.BooleanStateListener;

public class InstagramWebViewDialog extends BaseDialogFragment {
    public static final String TAG = InstagramWebViewDialog.class.getSimpleName();

    private WebView webView;
    /**
     * Built during field initialization with this dialog, so the callback always acts on this
     * instance.
     */
    private AuthCallback callback = new InstagramAuthCallback(this);

    private void setupWebView(View v){
//        ======For Debugging, otherwise turn it off==============
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of web contents is switched off; the call exists only from API 19,
            // hence the version check.
            WebView.setWebContentsDebuggingEnabled(false);
        }

        webView = (WebView) v.findViewById(IdResources.web_oauth);
        WebSettings webSettings = webView.getSettings();
        // Form input typed into the connect pages is not saved by the web view.
        webSettings.setSaveFormData(false);
    }

    public static InstagramWebViewDialog newInstance() {
        InstagramWebViewDialog fragment = new InstagramWebViewDialog();
        return fragment;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after the normal dismissal, so every dismiss path, including the catch in
        // onActivityCreated, hides a parent that implements BooleanStateListener.
        if (getParentFragment() instanceof BooleanStateListener){
            ((BooleanStateListener) getParentFragment()).setVisible(false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // The literal string "null" is the default returned when no token is stored, and is
            // treated as a missing session.
            String sessionToken = getActivity().getSharedPreferences("PREFS", Context.MODE_PRIVATE).getString("SESSION_TOKEN","null");
            // Throwing sends control to the catch, which prints the trace and dismisses the dialog
            // instead of loading a page.
            if(sessionToken.equals("null")) throw new Exception("no valid Session ID");
            String url = "https://api.service.example/v1/instagram/connect?mobile=1&Session="+sessionToken;
            webView.loadUrl(url);
            // From here on, navigations to the success or failure URLs are routed through
            // AuthWebViewClient to the callback.
            webView.setWebViewClient(new AuthWebViewClient(callback));
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title must be removed before the dialog's content is set, which is why it is done
        // right after the dialog is created.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(LayoutResources.fragment_instagram_webview_dialog, container, false);
        setupWebView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
