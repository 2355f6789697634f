package com.norvirex.android.view;

import android.content.Context;
import android.util.AttributeSet;

/** The app's own multi auto-complete text view, used in layouts and casts in place of the platform widget. */
public class MultiAutoCompleteTextView extends androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView {
    public MultiAutoCompleteTextView(Context context) {
        super(context);
    }

    public MultiAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The comma tokenizer, under this view's name as the forms call it. */
    public static class CommaTokenizer extends android.widget.MultiAutoCompleteTextView.CommaTokenizer {
    }
}
