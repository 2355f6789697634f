package com.norvirex.android.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.ui.FadeInTextListener;

/** A text view that reveals a new text letter by letter, one every letterDuration ms. */
public class FadeInTextView extends AppCompatTextView {
    private long letterDuration = 50;
    private FadeInTextListener listener;
    private CharSequence fullText = "";
    private int shown;
    private boolean revealing;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            shown++;
            show();
            if (shown < fullText.length()) {
                postDelayed(this, letterDuration);
            } else if (listener != null) {
                listener.onFadeInFinished();
            }
        }
    };

    public FadeInTextView(Context context) {
        super(context);
    }

    public FadeInTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLetterDuration(long letterDuration) {
        this.letterDuration = letterDuration;
    }

    public void setListener(FadeInTextListener listener) {
        this.listener = listener;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (revealing) {
            super.setText(text, type);
            return;
        }
        fullText = text == null ? "" : text;
        shown = 0;
        removeCallbacks(step);
        show();
        if (listener != null) listener.onFadeInStarted();
        postDelayed(step, letterDuration);
    }

    /** The whole text keeps its place; the letters not shown yet are transparent. */
    private void show() {
        SpannableString s = new SpannableString(fullText);
        if (shown < s.length()) {
            s.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), shown, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        revealing = true;
        super.setText(s, BufferType.SPANNABLE);
        revealing = false;
    }
}
