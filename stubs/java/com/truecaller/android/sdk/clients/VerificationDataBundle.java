// Stand-in for the Truecaller SDK 2.x (not served here): what a verification step hands over: the profile and
// named values such as "accessToken".
package com.truecaller.android.sdk.clients;

import com.truecaller.android.sdk.TrueProfile;

import java.util.HashMap;
import java.util.Map;

public class VerificationDataBundle {
    private final TrueProfile profile;
    private final Map<String, String> values = new HashMap<>();

    public VerificationDataBundle(TrueProfile profile) {
        this.profile = profile;
    }

    public TrueProfile getProfile() {
        return profile;
    }

    public String getString(String key) {
        return values.get(key);
    }
}
