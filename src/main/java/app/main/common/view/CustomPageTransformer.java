package app.main.common.view;

import android.content.Context;

import app.core.common.view.CardPageTransformer;

/** The card pager look under the name this screen uses. */
public class CustomPageTransformer extends CardPageTransformer {
    public CustomPageTransformer(Context context, boolean fade) {
        super(context, fade);
    }
}
