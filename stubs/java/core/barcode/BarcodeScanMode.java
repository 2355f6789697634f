// Stand-in for the camera barcode scanner module (a device, not rebuilt here): how a live scan reports codes.
package core.barcode;

public enum BarcodeScanMode {
    SINGLE_AUTO,
    SINGLE_MANUAL,
    MULTIPLE
}
