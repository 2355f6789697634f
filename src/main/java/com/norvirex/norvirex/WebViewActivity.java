package com.norvirex.norvirex;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebViewClient;

import com.norvirex.android.view.LollipopFixedWebView;

import app.util.AppUtils;

/** Shows the web page whose address comes in the "extra_url" extra; links open inside it; back and the home item close it. */
public class WebViewActivity extends BaseActivity {
    private LollipopFixedWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new LollipopFixedWebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        String url = getIntent().getStringExtra("extra_url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            AppUtils.finishActivity(this);
        }
    }
}
