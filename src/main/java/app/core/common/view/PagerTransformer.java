package app.core.common.view;

import android.content.Context;

import app.core.common.view.CardPageTransformer;

/** The card pager look under the name this screen uses. */
public class PagerTransformer extends CardPageTransformer {
    public PagerTransformer(Context context, boolean fade) {
        super(context, fade);
    }
}
