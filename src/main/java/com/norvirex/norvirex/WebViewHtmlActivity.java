package com.norvirex.norvirex;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebViewClient;
import com.norvirex.android.view.LollipopFixedWebView;
import app.util.AppUtils;

/** Shows the HTML text of the "extra_html" extra (terms, rules) under the "activity_title" title; back and the home item close it. */
public class WebViewHtmlActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LollipopFixedWebView webView = new LollipopFixedWebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        setTitle(getIntent().getStringExtra("activity_title"));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        String html = getIntent().getStringExtra("extra_html");
        webView.loadDataWithBaseURL(null, html == null ? "" : html, "text/html", "UTF-8", null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            AppUtils.finishActivity(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
