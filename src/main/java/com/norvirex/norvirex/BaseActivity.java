package com.norvirex.norvirex;

import android.view.View;

import app.util.AppUtils;
import base.ui.activity.CricketBaseActivity;

/**
 * The base of the app's screens: the no-connection layout with its retry button, and links.
 */
public class BaseActivity extends CricketBaseActivity {

    /**
     * Shows the no-connection layout in place of the content. Its retry button (btnRetry) brings the content
     * back once there is a connection and rebuilds the screen.
     */
    public void setupRetryLayout(int retryLayoutId, int contentId) {
        setupRetryLayoutWithListener(retryLayoutId, contentId, v -> recreate());
    }

    /**
     * Shows the no-connection layout in place of the content. Its retry button (btnRetry; the layout itself when
     * it has none) brings the content back once there is a connection and hands the tap to the listener;
     * without a connection nothing changes.
     */
    public void setupRetryLayoutWithListener(int retryLayoutId, int contentId, View.OnClickListener listener) {
        View retryLayout = findViewById(retryLayoutId);
        View content = findViewById(contentId);
        if (retryLayout == null) {
            return;
        }
        retryLayout.setVisibility(View.VISIBLE);
        if (content != null) {
            content.setVisibility(View.GONE);
        }
        int retryId = getResources().getIdentifier("btnRetry", "id", getPackageName());
        View retry = retryId == 0 ? null : retryLayout.findViewById(retryId);
        if (retry == null) {
            retry = retryLayout;
        }
        retry.setOnClickListener(v -> {
            if (!AppUtils.isNetworkAvailable(this)) {
                return;
            }
            retryLayout.setVisibility(View.GONE);
            if (content != null) {
                content.setVisibility(View.VISIBLE);
            }
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }

    public void showNoInternetLayout(int retryLayoutId, int contentId, View.OnClickListener listener) {
        setupRetryLayoutWithListener(retryLayoutId, contentId, listener);
    }

    public void showNoInternetView(int retryLayoutId, int contentId, View.OnClickListener listener) {
        setupRetryLayoutWithListener(retryLayoutId, contentId, listener);
    }

    /** Opens the web address in a browser. */
    public void openUrl(String url) {
        AppUtils.openLink(this, url);
    }

    /** The name the Pro screens open a web page by: the same as openUrl. */
    public void openWebView(String url) {
        openUrl(url);
    }

    /** Paints the action bar in the white-label app's primary colour and the status bar in its dark one (colours as "#RRGGBB"). */
    public void setStatusBarColor(android.app.Activity activity, String colorPrimary, String colorPrimaryDark) {
        if (colorPrimaryDark != null) {
            activity.getWindow().setStatusBarColor(android.graphics.Color.parseColor(colorPrimaryDark));
        }
        if (colorPrimary != null && getSupportActionBar() != null) {
            getSupportActionBar().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.parseColor(colorPrimary)));
        }
    }
}
