package com.app.core.scan;

import android.graphics.Bitmap;

import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcode;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Finds the barcodes (QR tags and the other formats zxing reads) in a picked image and hands their
 * texts to the listener, in the order found; an image without any gives an empty list.
 */
public class BarcodeDecoder {

    private final BarcodeListener<FirebaseVisionBarcode> listener;

    public BarcodeDecoder(BarcodeListener<FirebaseVisionBarcode> listener) {
        this.listener = listener;
    }

    public void detect(Bitmap bitmap) {
        List<FirebaseVisionBarcode> barcodes = new ArrayList<>();
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            for (Result result : new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(image, hints)) {
                barcodes.add(new FirebaseVisionBarcode(result.getText()));
            }
        } catch (NotFoundException e) {
            // no code in the image: an empty list
        } catch (RuntimeException e) {
            listener.onFailure(e);
            return;
        }
        listener.onBarcodesDetected(bitmap, barcodes);
    }

    public void decode(Bitmap bitmap) {
        detect(bitmap);
    }
}
