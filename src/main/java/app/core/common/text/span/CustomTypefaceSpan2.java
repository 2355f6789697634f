package app.core.common.text.span;

import android.content.Context;

import app.core.common.text.style.CustomTypefaceSpan;

/** The font span under the name most screens use for it. */
public class CustomTypefaceSpan2 extends CustomTypefaceSpan {
    public CustomTypefaceSpan2(Context context, String fontPath) {
        super(context, fontPath);
    }
}
