package app.core.common.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The background of a lock cover: the locked view's own picture, faded under a white veil, with
 * rounded corners of the given radius (px).
 */
public class RoundedBackgroundDrawable extends Drawable {
    private final View source;
    private final float radius;
    private final Paint veil = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();

    public RoundedBackgroundDrawable(View source, int radius) {
        this.source = source;
        this.radius = radius;
        veil.setColor(0xD9FFFFFF);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        RectF r = new RectF(b);
        clip.reset();
        clip.addRoundRect(r, radius, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clip);
        if (source != null && source.getWidth() > 0 && source.getHeight() > 0) {
            canvas.translate(b.left, b.top);
            canvas.scale(b.width() / (float) source.getWidth(), b.height() / (float) source.getHeight());
            Drawable own = source.getBackground();
            if (own != this) source.draw(canvas);
            canvas.restoreToCount(save);
            save = canvas.save();
            canvas.clipPath(clip);
        }
        canvas.drawRoundRect(r, radius, radius, veil);
        canvas.restoreToCount(save);
    }

    @Override
    public void setAlpha(int alpha) {
        veil.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        veil.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
