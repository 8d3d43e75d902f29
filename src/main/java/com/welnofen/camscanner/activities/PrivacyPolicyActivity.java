/*
 * Loads a single web page inside the activity's WebView, from the address the caller passes in.
 */
package com.welnofen.camscanner.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.welnofen.camscanner.R;
import com.welnofen.camscanner.interfaces.ActivityCallback;

/**
 * Shows the privacy policy page whose address comes in the "url" extra.
 */
public class PrivacyPolicyActivity extends BaseActivity {

    @BindView(R.id.wvPrivacy)
    WebView wvPrivacy;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_privacy_policy;
    }

    @Override
    protected ActivityCallback getCallback() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to an outside browser.
        wvPrivacy.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // Without the extra the view stays blank.
        if (url != null) {
            wvPrivacy.loadUrl(url);
        }
    }
}
