package app.core.common.view;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Cards in a padded view pager: the page in the middle is full size and raised, its neighbours
 * peeking at the sides are smaller, and with fade also paler.
 */
public class CardPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.88f;
    private static final float MIN_ALPHA = 0.5f;
    private final float elevation;
    private final boolean fade;

    public CardPageTransformer(Context context, boolean fade) {
        this.elevation = 6 * context.getResources().getDisplayMetrics().density;
        this.fade = fade;
    }

    @Override
    public void transformPage(View page, float position) {
        float offset = position;
        if (page.getParent() instanceof ViewPager) {
            ViewPager pager = (ViewPager) page.getParent();
            int width = pager.getMeasuredWidth() - pager.getPaddingLeft() - pager.getPaddingRight();
            if (width > 0) offset = (page.getLeft() - pager.getScrollX() - pager.getPaddingLeft()) / (float) width;
        }
        float away = Math.min(1f, Math.abs(offset));
        float scale = 1 - away * (1 - MIN_SCALE);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setElevation(elevation * (1 - away));
        if (fade) page.setAlpha(1 - away * (1 - MIN_ALPHA));
    }
}
