package com.ui.callback;

import android.view.View;

/** Told when a view is ready to be used. */
public interface ViewCallback {
    void onViewReady(View view);
}
