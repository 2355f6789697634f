// Stand-in for the camera barcode scanner module (a device, not rebuilt here): the place where the camera
// picture would show. It shows a plain dark area with a word; no camera is opened.
package com.norvirex.android.barcodescanner.camera;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class CameraSourcePreview extends FrameLayout {

    public enum ScaleType {
        CENTER_CROP,
        FIT_CENTER
    }

    public CameraSourcePreview(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
        TextView label = new TextView(context);
        label.setText("Camera");
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
