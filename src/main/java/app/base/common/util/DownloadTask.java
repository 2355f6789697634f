package app.base.common.util;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads a file from an address into the app's cache folder on a background thread; when it is
 * written, filePath holds its local path and the handler receives an empty message 0.
 */
public class DownloadTask {
    public String filePath;
    private final Context context;
    private final Handler handler;

    public DownloadTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void execute(String url) {
        new Thread(() -> {
            String name = url.substring(url.lastIndexOf('/') + 1);
            File file = new File(context.getCacheDir(), name.isEmpty() ? "download" : name);
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                filePath = file.getAbsolutePath();
                handler.sendEmptyMessage(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }
}
