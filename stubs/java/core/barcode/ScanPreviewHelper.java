// Stand-in for the camera barcode scanner module (a device, not rebuilt here): the fragment that would show
// the camera and report the codes it sees. It shows the plain preview and reports nothing; codes are read
// from pictures instead (the gallery action, BarcodeDecoder).
package core.barcode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.vision.barcode.Barcode;
import com.norvirex.android.barcodescanner.camera.CameraSourcePreview;

import java.util.List;

public class ScanPreviewHelper extends Fragment {

    public interface ScanResultListener {
        void onBarcodeDetected(Barcode barcode);

        void onBarcodesDetected(List<Barcode> barcodes);

        void onScanError(String reason);
    }

    private ScanResultListener listener;

    public static ScanPreviewHelper newInstance(BarcodeScanMode mode, CameraSourcePreview.ScaleType scaleType, int cameraId) {
        return new ScanPreviewHelper();
    }

    public void setScanResultListener(ScanResultListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new CameraSourcePreview(inflater.getContext());
    }
}
