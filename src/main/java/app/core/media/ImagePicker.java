package app.core.media;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gets a photo from the camera or the gallery: starts the system screen, and when its result comes
 * back (onActivityResult) saves the picture, scaled down to the maximum size, as a JPEG file in the
 * cache and hands its path to the listener.
 */
public class ImagePicker {
    public interface ImagePickListener {
        void onSuccess(String path);

        default void onError() {
            onPickError();
        }

        /** The picked picture could not be read or saved (the name some screens implement). */
        default void onPickError() {
        }

        default void onFailure() {
        }
    }

    /** The pick listener under the other name one screen uses. */
    public interface ImageCaptureMode extends ImagePickListener {
    }

    /** The pick listener under the name the provider forms use. */
    public interface ImagePickCallback extends ImagePickListener {
    }

    public static final int REQUEST_CAMERA = 4201;
    public static final int REQUEST_GALLERY = 4202;
    private static final String STATE_KEY = "image_picker_max_size";

    private final Activity activity;
    private ImagePickListener listener;
    private int maxWidth = 1000;
    private int maxHeight = 1000;

    public ImagePicker(Activity activity) {
        this.activity = activity;
    }

    private boolean cameraOnly;

    /** A picker for the screen that start/pickImage is given (the result comes back to that screen). */
    public static ImagePicker getInstance() {
        return new ImagePicker(null);
    }

    /** A picker that offers the camera only. */
    public static ImagePicker cameraOnly() {
        ImagePicker picker = new ImagePicker(null);
        picker.cameraOnly = true;
        return picker;
    }

    public void start(Activity from) {
        if (cameraOnly) {
            pickFromCamera(from);
        } else {
            openChooser(from);
        }
    }

    public void setImagePickListener(ImagePickListener listener) {
        this.listener = listener;
    }

    public void setImageSize(int width, int height) {
        maxWidth = width;
        maxHeight = height;
    }

    public void pickFromCamera(Activity from) {
        from.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    public void pickFromCamera(Fragment from) {
        from.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    private static Intent galleryIntent() {
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
    }

    public void pickFromGallery(Activity from) {
        from.startActivityForResult(galleryIntent(), REQUEST_GALLERY);
    }

    public void pickFromGallery(Fragment from) {
        from.startActivityForResult(galleryIntent(), REQUEST_GALLERY);
    }

    /** One system chooser offering the gallery and the camera. */
    public void openChooser(Activity from) {
        Intent chooser = Intent.createChooser(galleryIntent(), null)
                .putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        from.startActivityForResult(chooser, REQUEST_GALLERY);
    }

    /** Takes the result of the camera or gallery screen; false when it is not one of ours. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY) return false;
        if (resultCode != Activity.RESULT_OK || data == null) {
            if (listener != null) listener.onFailure();
            return true;
        }
        try {
            Bitmap picture = null;
            Uri uri = data.getData();
            if (uri != null) {
                try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                    picture = BitmapFactory.decodeStream(in);
                }
            } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                picture = (Bitmap) data.getExtras().get("data"); // camera thumbnail
            }
            if (picture == null) throw new IOException("no picture");
            File file = save(scaleDown(picture, maxWidth, maxHeight), new File(activity.getCacheDir(),
                    "picked_" + System.currentTimeMillis() + ".jpg"));
            if (listener != null) listener.onSuccess(file.getAbsolutePath());
        } catch (IOException | SecurityException e) {
            if (listener != null) listener.onError();
        }
        return true;
    }

    static Bitmap scaleDown(Bitmap picture, int maxWidth, int maxHeight) {
        float scale = Math.min(1f, Math.min(maxWidth / (float) picture.getWidth(), maxHeight / (float) picture.getHeight()));
        if (scale >= 1f) return picture;
        return Bitmap.createScaledBitmap(picture, Math.max(1, Math.round(picture.getWidth() * scale)),
                Math.max(1, Math.round(picture.getHeight() * scale)), true);
    }

    static File save(Bitmap picture, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            if (!picture.compress(Bitmap.CompressFormat.JPEG, 90, out)) throw new IOException("not written");
        }
        return file;
    }

    /** Camera and storage permissions need no follow-up here: the system screens ask for their own. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) outState.putIntArray(STATE_KEY, new int[]{maxWidth, maxHeight});
    }

    public void onRestoreInstanceState(Bundle savedState) {
        int[] size = savedState == null ? null : savedState.getIntArray(STATE_KEY);
        if (size != null) setImageSize(size[0], size[1]);
    }

    // The same calls under the other names that screens use.
    public void startCamera(Fragment from) { pickFromCamera(from); }
    public void startCamera(Activity from) { pickFromCamera(from); }
    public void startGallery(Activity from) { pickFromGallery(from); }
    public void startGallery(Fragment from) { pickFromGallery(from); }
    public void startImagePick(Fragment from) { pickFromGallery(from); }
    public void setListener(ImagePickListener l) { setImagePickListener(l); }
    public void setPickListener(ImagePickListener l) { setImagePickListener(l); }
    public void setMaxSize(int w, int h) { setImageSize(w, h); }
    public void maxSize(int w, int h) { setImageSize(w, h); }
    public void setImageDimensions(int w, int h) { setImageSize(w, h); }
    public void setRequestedSize(int w, int h) { setImageSize(w, h); }
    public void captureFromCamera(Activity a) { pickFromCamera(a); }
    public void openCamera(Activity a) { pickFromCamera(a); }
    public void openCameraForImage(Activity a) { pickFromCamera(a); }
    public void openGallery(Activity a) { pickFromGallery(a); }
    public void openCamera(Fragment f) { pickFromCamera(f); }
    public void startGalleryPicker(Activity a) { pickFromGallery(a); }
    public void openGallery(Fragment f) { pickFromGallery(f); }
    public void openGalleryForImage(Activity a) { pickFromGallery(a); }
    public void openPicker(Activity a) { openChooser(a); }
    public void pickImage(Activity a) { openChooser(a); }
    public boolean handleActivityResult(int r, int c, Intent d) { return onActivityResult(r, c, d); }
    public void handlePermission(int r, String[] p, int[] g) { onRequestPermissionsResult(r, p, g); }
    public void handlePermissionResult(int r, String[] p, int[] g) { onRequestPermissionsResult(r, p, g); }
    public void handlePermissionsResult(int r, String[] p, int[] g) { onRequestPermissionsResult(r, p, g); }
    public void handleRequestPermissionsResult(int r, String[] p, int[] g) { onRequestPermissionsResult(r, p, g); }
    public void saveState(Bundle b) { onSaveInstanceState(b); }
    public void saveInstanceState(Bundle b) { onSaveInstanceState(b); }
    public void restoreState(Bundle b) { onRestoreInstanceState(b); }
    public void restoreInstanceState(Bundle b) { onRestoreInstanceState(b); }
    public void setSize(int w, int h) { setImageSize(w, h); }
    public void takePhoto(Activity a) { pickFromCamera(a); }
    public void takePicture(Activity a) { pickFromCamera(a); }
    public void setImagePickerCallback(ImagePickListener l) { setImagePickListener(l); }
}
