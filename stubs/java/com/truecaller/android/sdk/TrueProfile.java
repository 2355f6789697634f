// Stand-in for the Truecaller SDK 2.x (not served here), written from the app's calls: a user's profile as the
// SDK shares it (the app sends it to its backend as JSON).
package com.truecaller.android.sdk;

public class TrueProfile implements java.io.Serializable {
    public String firstName;
    public String lastName;
    public String phoneNumber;
    public String countryCode;
    public String email;
    public String city;
    public String companyName;
    public String avatarUrl;
    public String url;
    public String payload;
    public String signature;
    public String accessToken;

    public TrueProfile() {
    }

    public static class Builder {
        private final TrueProfile profile = new TrueProfile();

        public Builder(String firstName, String lastName) {
            profile.firstName = firstName;
            profile.lastName = lastName;
        }

        public TrueProfile build() {
            return profile;
        }
    }
}
