package app.core.common.widget;

import android.content.Context;

import app.core.common.view.CardPageTransformer;

/** The card pager look under the name the match heroes pager uses. */
public class ZoomPageTransformer extends CardPageTransformer {
    public ZoomPageTransformer(Context context, boolean fade) {
        super(context, fade);
    }
}
