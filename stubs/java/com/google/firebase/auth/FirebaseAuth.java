// Stand-in for Firebase Auth (not served here): a sign-in service is not rebuilt. This plain stand-in signs in
// with the custom token that the app's backend hands out: the user's id is the token's "uid" claim (the
// payload of a JWT), or the token itself when it is not a JWT; name, phone and picture come from the claims
// "name", "phone_number" and "picture" when present. An empty token fails. The user stays signed in until
// signOut, for the life of the process.
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized Task<AuthResult> signInWithCustomToken(String token) {
        if (token == null || token.trim().isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("Given String is empty or null"));
        }
        JSONObject claims = claims(token);
        String uid = claims == null ? token : claims.optString("uid", token);
        final FirebaseUser user = new FirebaseUser(uid,
                claims == null ? null : claims.optString("name", null),
                claims == null ? null : claims.optString("phone_number", null),
                claims == null ? null : claims.optString("picture", null));
        currentUser = user;
        return Tasks.<AuthResult>forResult(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    /** The claims of a JWT (header.payload.signature), or null if the token is not one. */
    private static JSONObject claims(String token) {
        String[] parts = token.split("\\.");
        if (parts.length != 3) return null;
        try {
            JSONObject payload = new JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), "UTF-8"));
            return payload.has("claims") ? merge(payload, payload.getJSONObject("claims")) : payload;
        } catch (Exception e) {
            return null;
        }
    }

    private static JSONObject merge(JSONObject payload, JSONObject extra) throws Exception {
        java.util.Iterator<String> keys = extra.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!payload.has(key)) payload.put(key, extra.get(key));
        }
        return payload;
    }
}
