package app.main.view;

import android.content.Context;

import app.core.common.view.CardPageTransformer;

/** The card pager look under the name this screen uses. */
public class OverlapPageTransformer extends CardPageTransformer {
    public OverlapPageTransformer(Context context, boolean fade) {
        super(context, fade);
    }
}
