package app.core.media;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.IOException;

/**
 * Crops a picked photo: cuts the largest centred part of the aspect ratio out of it, scales that to
 * the output size, writes it as a JPEG in the cache and reports the result to the callback.
 */
public class ImageCropper {
    public enum CropResult { success, error_illegal_input_file, error_illegal_out_file }

    /** Crop finished; the screens override the name they use. */
    public interface CropCallback {
        default void onCropFinished(CropResult result, File inputFile, File outputFile, Uri outputUri) {
        }

        default void onCropResult(CropResult result, File inputFile, File outputFile, Uri outputUri) {
        }

        default void onCropped(CropResult result, File inputFile, File outputFile, Uri outputUri) {
        }

        default void onCropComplete(CropResult result, File inputFile, File outputFile, Uri outputUri) {
        }

        default void onCropperCallback(CropResult result, File inputFile, File outputFile, Uri outputUri) {
        }

        default void done(CropResult result, File inputFile, File outputFile, Uri outputUri) {
        }
    }

    /** The crop result as one function, for screens that write the callback as a lambda. */
    public interface CropFunction {
        void onCrop(CropResult result, File inputFile, File outputFile, Uri outputUri);
    }

    /** A callback that hands the crop result to the function (called as ImageCropper.CropCallback { ... }). */
    public static CropCallback CropCallback(CropFunction function) {
        return new CropCallback() {
            @Override
            public void onCropFinished(CropResult result, File inputFile, File outputFile, Uri outputUri) {
                function.onCrop(result, inputFile, outputFile, outputUri);
            }
        };
    }

    private final Activity activity;
    private final Fragment fragment;
    private CropCallback callback;
    private int aspectX = 1, aspectY = 1;
    private int outputWidth = 800, outputHeight = 800;

    public ImageCropper(Activity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    /** A cropper of a fragment's screen: it writes into the cache of the activity the fragment is in when the crop runs. */
    public ImageCropper(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    public void setCropCallback(CropCallback callback) {
        this.callback = callback;
    }

    public void setAspectRatio(int x, int y) {
        if (x > 0 && y > 0) {
            aspectX = x;
            aspectY = y;
        }
    }

    public void setOutputSize(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    public void crop(File input) {
        Bitmap picture = input == null ? null : BitmapFactory.decodeFile(input.getAbsolutePath());
        if (picture == null) {
            report(CropResult.error_illegal_input_file, input, null);
            return;
        }
        int w = picture.getWidth(), h = picture.getHeight();
        int cw = Math.min(w, h * aspectX / aspectY), ch = Math.min(h, w * aspectY / aspectX);
        Bitmap cut = Bitmap.createBitmap(picture, (w - cw) / 2, (h - ch) / 2, Math.max(1, cw), Math.max(1, ch));
        Bitmap out = ImagePicker.scaleDown(cut, outputWidth, outputHeight);
        File output = new File((fragment != null ? fragment.requireContext() : activity).getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
        try {
            ImagePicker.save(out, output);
        } catch (IOException e) {
            report(CropResult.error_illegal_out_file, input, null);
            return;
        }
        report(CropResult.success, input, output);
    }

    private void report(CropResult result, File input, File output) {
        if (callback == null) return;
        Uri uri = output == null ? null : Uri.fromFile(output);
        callback.onCropFinished(result, input, output, uri);
        callback.onCropResult(result, input, output, uri);
        callback.onCropped(result, input, output, uri);
        callback.onCropComplete(result, input, output, uri);
        callback.onCropperCallback(result, input, output, uri);
        callback.done(result, input, output, uri);
    }

    /** The crop runs at once in crop(), so no screen result comes back to it. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) outState.putIntArray("image_cropper", new int[]{aspectX, aspectY, outputWidth, outputHeight});
    }

    public void onRestoreInstanceState(Bundle savedState) {
        int[] s = savedState == null ? null : savedState.getIntArray("image_cropper");
        if (s == null) return;
        setAspectRatio(s[0], s[1]);
        setOutputSize(s[2], s[3]);
    }

    // The same calls under the other names that screens use.
    public void setCallback(CropCallback c) { setCropCallback(c); }
    /** The crop result as a lambda (Java screens pass one to setCropCallback). */
    public void setCropCallback(CropFunction function) { setCropCallback(CropCallback(function)); }
    public void setMaxAspectRatio(int x, int y) { setAspectRatio(x, y); }
    public void setAspectOutputSize(int w, int h) { setOutputSize(w, h); }
    public void setDimension(int w, int h) { setOutputSize(w, h); }
    public void setMaxSize(int w, int h) { setOutputSize(w, h); }
    public void cropFile(File f) { crop(f); }
    public void cropFromFile(File f) { crop(f); }
    public void cropImage(File f) { crop(f); }
    public void start(File f) { crop(f); }
    public void cropRectangle(File f) { crop(f); }
    /** A round picture is cut square; the screens show it through a circle. */
    public void cropCircle(File f) { crop(f); }
    public boolean handleActivityResult(int r, int c, Intent d) { return onActivityResult(r, c, d); }
    public void saveState(Bundle b) { onSaveInstanceState(b); }
    public void saveInstanceState(Bundle b) { onSaveInstanceState(b); }
    public void restoreState(Bundle b) { onRestoreInstanceState(b); }
    public void restoreInstanceState(Bundle b) { onRestoreInstanceState(b); }
    // Cropping always keeps the aspect ratio and scales to the output size.
    public void setCropEnabled(boolean b) { }
    public void setCropping(boolean b) { }
    public void setFixAspect(boolean b) { }
    public void setFixAspectRatio(boolean b) { }
    public void setFixedAspectRatio(boolean b) { }
    public void setSquareAspectRatio(boolean b) { if (b) setAspectRatio(1, 1); }
    public void setScale(boolean b) { }
    public void setScaleEnabled(boolean b) { }
    public void setHash(boolean b) { }
    public void startCrop(File f) { crop(f); }
    public void addCropCallback(CropCallback c) { setCropCallback(c); }
    public void startCropper(File f) { crop(f); }
    public void startLogoCropper(File f) { crop(f); }
    public void init(CropCallback c) { setCropCallback(c); }
}
