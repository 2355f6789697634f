package com.norvirex.norvirex.model;

/** A part of a message to style (AppUtils.buildSpannableText): its text, colour and relative size. */
public class SpannableTextKt {
    public String text;
    public int color;
    public float size;

    public SpannableTextKt(String text, int color, float size) {
        this.text = text;
        this.color = color;
        this.size = size;
    }
}
