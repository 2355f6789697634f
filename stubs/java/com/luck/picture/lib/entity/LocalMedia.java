// Stand-in for PictureSelector 2.x (com.luck.picture.lib; the served 2.7.3-rc10 needs androidx.activity 1.4.0
// and CameraX alphas, which are not served here), written from the app's calls: one picked file, its path
// (a content or file URI) and MIME type.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;
    private final String mimeType;

    public LocalMedia(String path, String mimeType) {
        this.path = path;
        this.mimeType = mimeType;
    }

    public String getPath() {
        return path;
    }

    public String getMimeType() {
        return mimeType;
    }
}
