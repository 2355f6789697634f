// Stand-in for Firebase Auth (not served here): the signed-in user, as the sign-in stand-in FirebaseAuth made it.
package com.google.firebase.auth;

import android.net.Uri;

public class FirebaseUser {
    private final String uid;
    private final String displayName;
    private final String phoneNumber;
    private final String photoUrl;

    FirebaseUser(String uid, String displayName, String phoneNumber, String photoUrl) {
        this.uid = uid;
        this.displayName = displayName;
        this.phoneNumber = phoneNumber;
        this.photoUrl = photoUrl;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /** The stand-in's sign-in carries no e-mail address. */
    public String getEmail() {
        return null;
    }

    public Uri getPhotoUrl() {
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }
}
