// Stand-in for ML Kit's barcode (Firebase ML Vision, not served here): a barcode found in an image, holding the
// text it encodes.
package com.google.firebase.ml.vision.barcode;

public class FirebaseVisionBarcode {
    private final String rawValue;

    public FirebaseVisionBarcode(String rawValue) {
        this.rawValue = rawValue;
    }

    public String getRawValue() {
        return rawValue;
    }
}
