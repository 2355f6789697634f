// Stand-in for Firebase core (not served here in a usable form): the app's Firebase handle. The stand-ins of
// auth, database, instance id and remote config need no set-up, so initializing only makes the one handle.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) instance = new FirebaseApp();
        return instance;
    }
}
