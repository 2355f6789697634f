/*
 * Part of the stand-in for the app's backend (stubs/server), which can't be had here: the records it
 * holds. Each collection ("player", "team", "match", ...) is a list of JSON objects with an "id".
 * At start it reads every <collection>.json under the data folder (a JSON array of records that a
 * tester edits, or one JSON object: the answer of a read that names no record, e.g. the metadata);
 * after that it keeps in memory what the app creates, updates and deletes.
 */
package com.norvirex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {

    private final Map<String, List<JsonObject>> collections = new LinkedHashMap<>();
    private final Map<String, JsonObject> objects = new LinkedHashMap<>();

    /** Reads the data files of a folder; a missing folder leaves the store empty. */
    public Store(Path dataDir) throws IOException {
        if (dataDir == null || !Files.isDirectory(dataDir)) {
            return;
        }
        try (DirectoryStream<Path> files = Files.newDirectoryStream(dataDir, "*.json")) {
            for (Path file : files) {
                String name = file.getFileName().toString().replaceFirst("\\.json$", "");
                try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                    JsonElement json = JsonParser.parseReader(in);
                    if (json.isJsonObject()) {
                        objects.put(singular(name), json.getAsJsonObject());
                        continue;
                    }
                    List<JsonObject> list = collection(singular(name));
                    for (JsonElement record : json.getAsJsonArray()) {
                        list.add(record.getAsJsonObject());
                    }
                }
            }
        }
    }

    /** The collection name in one form: the last word of a kebab name made singular. */
    public static String singular(String name) {
        if (name.endsWith("news") || name.endsWith("us") || name.endsWith("ss")) {
            return name;
        }
        if (name.endsWith("ies")) {
            return name.substring(0, name.length() - 3) + "y";
        }
        if (name.matches(".*(ches|shes|xes|sses)$")) {
            return name.substring(0, name.length() - 2);
        }
        if (name.endsWith("s")) {
            return name.substring(0, name.length() - 1);
        }
        return name;
    }

    public synchronized boolean has(String collection) {
        return collections.containsKey(collection);
    }

    /** The one object that a data file of that name holds; null when there is none. */
    public synchronized JsonObject object(String name) {
        return objects.get(name);
    }

    public synchronized List<JsonObject> all(String collection) {
        return new ArrayList<>(collections.getOrDefault(collection, List.of()));
    }

    public synchronized JsonObject find(String collection, String id) {
        return findBy(collection, "id", id);
    }

    /** The first record of the collection whose field has that value; null when there is none. */
    public synchronized JsonObject findBy(String collection, String field, String value) {
        for (JsonObject record : collections.getOrDefault(collection, List.of())) {
            JsonElement v = record.get(field);
            if (v != null && v.isJsonPrimitive() && v.getAsString().equalsIgnoreCase(value)) {
                return record;
            }
        }
        return null;
    }

    /** The first record of any collection whose field has that value; null when there is none. */
    public synchronized JsonObject findAnywhere(String field, String value) {
        for (String collection : collections.keySet()) {
            JsonObject record = findBy(collection, field, value);
            if (record != null) {
                return record;
            }
        }
        return null;
    }

    /** Adds a record under the next free number id and returns it. */
    public synchronized JsonObject add(String collection, JsonObject fields) {
        List<JsonObject> list = collection(collection);
        long next = 1;
        for (JsonObject record : list) {
            try {
                next = Math.max(next, record.get("id").getAsLong() + 1);
            } catch (RuntimeException notANumber) {
                // ids that are not numbers don't take part in the numbering
            }
        }
        JsonObject record = fields.deepCopy();
        record.addProperty("id", next);
        list.add(record);
        return record;
    }

    /** Sets the given fields on the record of that id; null when there is no such record. */
    public synchronized JsonObject update(String collection, String id, JsonObject fields) {
        JsonObject record = find(collection, id);
        if (record != null) {
            for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
                if (!field.getKey().equals("id")) {
                    record.add(field.getKey(), field.getValue());
                }
            }
        }
        return record;
    }

    /** Removes the record of that id and returns it; null when there is no such record. */
    public synchronized JsonObject remove(String collection, String id) {
        JsonObject record = find(collection, id);
        if (record != null) {
            collections.get(collection).remove(record);
        }
        return record;
    }

    private List<JsonObject> collection(String name) {
        return collections.computeIfAbsent(name, n -> new ArrayList<>());
    }
}
