// Stand-in for Firebase Remote Config (not served here in a usable version): no config is fetched, so every key
// reads as the remote config's empty default.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    public String getString(String key) {
        return "";
    }
}
