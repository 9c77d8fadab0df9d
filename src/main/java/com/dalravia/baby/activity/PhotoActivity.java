package com.dalravia.baby.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dalravia.baby.R;
import com.dalravia.baby.base.BaseActivity;

/**
 * A web page with a title bar: extras "url" and "title". PayWebActivity and AdvertiseDetailActivity
 * are the same screen under other names.
 */
public class PhotoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        ((TextView) findViewById(R.id.title)).setText(getStringExtras("title", ""));
        findViewById(R.id.back).setOnClickListener(v -> finish());
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this page rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getStringExtras("url", ""));
    }
}
