// Stand-in for the alphabet index fast-scroll RecyclerView (in.myinnos, not served here), written from the app's
// calls: a RecyclerView with an index bar down its right side when the bar is visible. The bar lists the
// sections of an adapter that is a SectionIndexer; touching a letter scrolls to that section and, when asked,
// highlights the letter.
package in.myinnos.alphabetsindexfastscrollrecycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class IndexFastScrollRecyclerView extends RecyclerView {
    private boolean indexBarVisible = true;
    private boolean highlightVisible = false;
    private int barColor = Color.BLACK;
    private int barTextColor = Color.WHITE;
    private int highlightTextColor = Color.BLACK;
    private int currentSection = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndexFastScrollRecyclerView(Context context) {
        super(context);
    }

    public IndexFastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexFastScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setIndexBarVisibility(boolean shown) {
        indexBarVisible = shown;
        invalidate();
    }

    public void setIndexBarColor(String color) {
        barColor = Color.parseColor(color);
        invalidate();
    }

    public void setIndexBarTextColor(String color) {
        barTextColor = Color.parseColor(color);
        invalidate();
    }

    public void setIndexbarHighLateTextColor(String color) {
        highlightTextColor = Color.parseColor(color);
        invalidate();
    }

    public void setIndexBarHighLateTextVisibility(boolean shown) {
        highlightVisible = shown;
        invalidate();
    }

    private Object[] sections() {
        return getAdapter() instanceof SectionIndexer ? ((SectionIndexer) getAdapter()).getSections() : null;
    }

    private float barWidth() {
        return 20 * getResources().getDisplayMetrics().density;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Object[] sections = sections();
        if (!indexBarVisible || sections == null || sections.length == 0) return;
        float left = getWidth() - barWidth(), step = (float) getHeight() / sections.length;
        paint.setColor(barColor);
        canvas.drawRect(left, 0, getWidth(), getHeight(), paint);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(Math.min(step * 0.8f, 12 * getResources().getDisplayMetrics().density));
        for (int i = 0; i < sections.length; i++) {
            paint.setColor(highlightVisible && i == currentSection ? highlightTextColor : barTextColor);
            canvas.drawText(String.valueOf(sections[i]), left + barWidth() / 2f, step * i + step / 2f + paint.getTextSize() / 3f, paint);
        }
    }

    private boolean touchingBar;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN && onBar(e)) return true;
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) touchingBar = onBar(e);
        if (touchingBar) {
            scrollToSectionAt(e.getY());
            if (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                touchingBar = false;
                currentSection = -1;
                invalidate();
            }
            return true;
        }
        return super.onTouchEvent(e);
    }

    private boolean onBar(MotionEvent e) {
        Object[] sections = sections();
        return indexBarVisible && sections != null && sections.length > 0 && e.getX() >= getWidth() - barWidth();
    }

    private void scrollToSectionAt(float y) {
        Object[] sections = sections();
        if (sections == null || sections.length == 0) return;
        int section = Math.max(0, Math.min(sections.length - 1, (int) (y / getHeight() * sections.length)));
        currentSection = section;
        int position = ((SectionIndexer) getAdapter()).getPositionForSection(section);
        if (getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
        } else {
            scrollToPosition(position);
        }
        invalidate();
    }
}
