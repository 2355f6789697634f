// Stand-in for the Firebase Realtime Database (not served here): a database service is not rebuilt. This plain
// stand-in keeps the tree that the app writes in memory for the life of the process (values as JSON, with Gson)
// and calls the value listeners of the locations that a write touches.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private final Gson gson = new Gson();
    private final JsonObject root = new JsonObject();
    private final Map<ValueEventListener, String> listeners = new LinkedHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    synchronized void write(String path, Object value) {
        JsonElement element = value == null ? null : gson.toJsonTree(value);
        if (path.isEmpty()) {
            for (String key : new ArrayList<>(root.keySet())) root.remove(key);
            if (element != null && element.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) root.add(e.getKey(), e.getValue());
            }
        } else {
            String[] keys = path.split("/");
            JsonObject node = root;
            for (int i = 0; i < keys.length - 1; i++) {
                JsonElement next = node.get(keys[i]);
                if (next == null || !next.isJsonObject()) {
                    if (element == null) return;
                    next = new JsonObject();
                    node.add(keys[i], next);
                }
                node = next.getAsJsonObject();
            }
            if (element == null) node.remove(keys[keys.length - 1]);
            else node.add(keys[keys.length - 1], element);
        }
        for (Map.Entry<ValueEventListener, String> e : new ArrayList<>(listeners.entrySet())) {
            String watched = e.getValue();
            if (related(watched, path)) deliver(e.getKey(), watched);
        }
    }

    private static boolean related(String a, String b) {
        return a.isEmpty() || b.isEmpty() || a.equals(b) || a.startsWith(b + "/") || b.startsWith(a + "/");
    }

    synchronized void addListener(String path, ValueEventListener listener) {
        listeners.put(listener, path);
        deliver(listener, path);
    }

    synchronized void removeListener(String path, ValueEventListener listener) {
        listeners.remove(listener);
    }

    private void deliver(final ValueEventListener listener, final String path) {
        final DataSnapshot snapshot = snapshot(path);
        main.post(new Runnable() {
            @Override
            public void run() {
                boolean active;
                synchronized (FirebaseDatabase.this) {
                    active = listeners.containsKey(listener);
                }
                if (active) listener.onDataChange(snapshot);
            }
        });
    }

    private DataSnapshot snapshot(String path) {
        JsonElement node = root;
        String key = null;
        if (!path.isEmpty()) {
            for (String k : path.split("/")) {
                key = k;
                node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(k) : null;
            }
        }
        return new DataSnapshot(key, node == null ? null : node.deepCopy());
    }
}
