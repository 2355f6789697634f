package com.norvirex.norvirex.api.request;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * A file upload body that tells its UploadCallbacks how far the upload has got, in percent, as it
 * writes the file.
 */
public class ProgressRequestBody extends RequestBody {

    public interface UploadCallbacks {
        void onProgressUpdate(int percentage);
    }

    private final File file;
    private final UploadCallbacks listener;

    public ProgressRequestBody(File file, UploadCallbacks listener) {
        this.file = file;
        this.listener = listener;
    }

    /** The file as the "file" part of a multipart upload. */
    public static MultipartBody.Part createMultipartBodyPart(File file, UploadCallbacks listener) {
        return MultipartBody.Part.createFormData("file", file.getName(), new ProgressRequestBody(file, listener));
    }

    /** A plain text part of a multipart upload. */
    public static RequestBody createMultipartBodyPartString(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value == null ? "" : value);
    }

    @Override
    public MediaType contentType() {
        String name = file.getName().toLowerCase();
        return MediaType.parse(name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".png") ? "image/png" : "image/jpeg");
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = file.length();
        long done = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                done += read;
                if (listener != null && total > 0) {
                    listener.onProgressUpdate((int) (100 * done / total));
                }
            }
        }
    }
}
