// Stand-in for the Truecaller SDK 2.x (not served here): a sign-in service that verifies a number by the
// Truecaller app or a missed call to the phone is not rebuilt. This plain stand-in can reach neither, so every
// verification request fails (onRequestFailure, on the main thread) and the app falls back to its own sign-in.
package com.truecaller.android.sdk;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.truecaller.android.sdk.clients.VerificationCallback;

public class TruecallerSDK {
    /** TrueException type of a request that could not reach the verification service. */
    public static final int TYPE_NETWORK = 1;
    private static TruecallerSDK instance;

    public static synchronized TruecallerSDK getInstance() {
        if (instance == null) instance = new TruecallerSDK();
        return instance;
    }

    public void requestVerification(String countryISO, String phoneNumber, VerificationCallback callback, FragmentActivity activity) {
        fail(VerificationCallback.TYPE_MISSED_CALL_INITIATED, callback);
    }

    public void verifyMissedCall(TrueProfile profile, VerificationCallback callback) {
        fail(VerificationCallback.TYPE_VERIFICATION_COMPLETE, callback);
    }

    private static void fail(final int requestCode, final VerificationCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onRequestFailure(requestCode, new TrueException(TYPE_NETWORK, "Truecaller verification is not available"));
            }
        });
    }
}
