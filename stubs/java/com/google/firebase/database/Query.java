// Stand-in for the Firebase Realtime Database (not served here): a location that listeners watch. A listener is
// told the value at once and again after every write at, above or below its location (on the main thread).
package com.google.firebase.database;

public class Query {
    protected final FirebaseDatabase database;
    protected final String path;

    Query(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(path, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(path, listener);
    }
}
