package com.norvirex.android.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

/** A web view built on a fresh configuration context, as Android 5.0-5.1 needs to inflate one from a layout. */
public class LollipopFixedWebView extends WebView {
    public LollipopFixedWebView(Context context) {
        super(fixed(context));
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs) {
        super(fixed(context), attrs);
    }

    private static Context fixed(Context context) {
        int sdk = Build.VERSION.SDK_INT;
        return sdk == 21 || sdk == 22 ? context.createConfigurationContext(new Configuration()) : context;
    }
}
