// Stand-in for the Truecaller SDK 2.x (not served here): told whether the Truecaller app shared the profile.
package com.truecaller.android.sdk;

public interface ITrueCallback {
    void onSuccessProfileShared(TrueProfile profile);

    void onFailureProfileShared(TrueError error);

    void onVerificationRequired();
}
