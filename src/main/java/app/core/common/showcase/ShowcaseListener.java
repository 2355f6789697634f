package app.core.common.showcase;

import android.view.View;

/** Told which view of a showcase was tapped: its target (by the target's id) or its language button. */
public interface ShowcaseListener {
    void onShowcaseClick(int viewId, View view);
}
