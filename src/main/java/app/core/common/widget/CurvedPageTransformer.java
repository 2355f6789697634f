package app.core.common.widget;

import android.content.Context;

import app.core.common.view.CardPageTransformer;

/** The card pager look under the name this screen uses. */
public class CurvedPageTransformer extends CardPageTransformer {
    public CurvedPageTransformer(Context context, boolean fade) {
        super(context, fade);
    }
}
