// Stand-in for Zoomy (com.ablanco.zoomy, not served here), written from the app's calls: told of a single tap on
// a view registered with Zoomy.
package com.ablanco.zoomy;

import android.view.View;

public interface TapListener {
    void onTap(View v);
}
