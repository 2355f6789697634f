package app.core.common.barcode;

import android.graphics.Bitmap;

import com.app.core.scan.BarcodeListener;

import java.util.List;

/** BarcodeListener under the name the global scan screen implements, with its own name for the codes found. */
public interface BarcodeResultListener<T> extends BarcodeListener<T> {
    void onBarcodesScanned(Bitmap bitmap, List<T> barcodes);

    @Override
    default void onBarcodesDetected(Bitmap bitmap, List<T> barcodes) {
        onBarcodesScanned(bitmap, barcodes);
    }
}
