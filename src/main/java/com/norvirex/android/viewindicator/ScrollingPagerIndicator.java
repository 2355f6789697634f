package com.norvirex.android.viewindicator;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.norvirex.android.util.CircleIndicator;

/** The page dots under the name the image galleries use. */
public class ScrollingPagerIndicator extends CircleIndicator {
    public ScrollingPagerIndicator(Context context) {
        super(context);
    }

    public ScrollingPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attachToPager(ViewPager pager) {
        setViewPager(pager);
    }
}
