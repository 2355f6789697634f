package com.app.core.scan;

import android.graphics.Bitmap;

import java.util.List;

/** Told what BarcodeDecoder found in an image: the codes (an empty list when none), or why it failed. */
public interface BarcodeListener<T> {
    void onBarcodesDetected(Bitmap bitmap, List<T> barcodes);

    void onFailure(Exception e);
}
