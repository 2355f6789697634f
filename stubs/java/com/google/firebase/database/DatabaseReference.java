// Stand-in for the Firebase Realtime Database (not served here): a location in the database's tree, by its
// slash-separated path.
package com.google.firebase.database;

public class DatabaseReference extends Query {
    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path);
    }

    public DatabaseReference child(String pathString) {
        String child = pathString.replaceAll("^/+|/+$", "");
        return new DatabaseReference(database, path.isEmpty() ? child : path + "/" + child);
    }

    /** Writes the value (an object is stored as its JSON tree, null deletes), then tells the listeners. */
    public void setValue(Object value) {
        database.write(path, value);
    }
}
