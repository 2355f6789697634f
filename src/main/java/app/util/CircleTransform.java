package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Crops a loaded image to a circle, centred, with a white ring of borderWidth dp around it drawn at
 * the given opacity (0..1).
 */
public class CircleTransform extends BitmapTransformation {
    private final float borderPx;
    private final float borderAlpha;

    public CircleTransform(Context context, int borderWidth, float borderAlpha) {
        this.borderPx = borderWidth * context.getResources().getDisplayMetrics().density;
        this.borderAlpha = borderAlpha;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        int x = (toTransform.getWidth() - size) / 2;
        int y = (toTransform.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(toTransform, x, y, size, size);
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        if (borderPx > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(borderPx);
            border.setColor(Color.WHITE);
            border.setAlpha(Math.round(255 * borderAlpha));
            canvas.drawCircle(r, r, r - borderPx / 2f, border);
        }
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(("app.util.CircleTransform" + borderPx + "," + borderAlpha).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CircleTransform && ((CircleTransform) o).borderPx == borderPx && ((CircleTransform) o).borderAlpha == borderAlpha;
    }

    @Override
    public int hashCode() {
        return ("app.util.CircleTransform" + borderPx + "," + borderAlpha).hashCode();
    }
}
