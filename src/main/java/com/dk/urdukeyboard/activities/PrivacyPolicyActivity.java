package com.dk.urdukeyboard.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.DialogFragment;

import com.dk.urdukeyboard.R;

/**
 * Dialog that shows the privacy policy page of the given address in a WebView.
 */
public class PrivacyPolicyActivity extends DialogFragment {
    private static final String URL = "url";

    public static PrivacyPolicyActivity newInstance(String url) {
        PrivacyPolicyActivity fragment = new PrivacyPolicyActivity();
        Bundle args = new Bundle();
        args.putString(URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle(R.string.home_privacy_policy);
        WebView webView = new WebView(getActivity());
        // Links open inside the dialog rather than in a browser
        webView.setWebViewClient(new WebViewClient());
        // An address without a scheme, like "www.google.com", gets http:// added
        webView.loadUrl(URLUtil.guessUrl(getArguments().getString(URL)));
        return webView;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
