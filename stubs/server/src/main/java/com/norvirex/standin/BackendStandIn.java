/*
 * The stand-in for the app's backend, which can't be had here: a small HTTP server on 127.0.0.1 that
 * answers every route of app.api.service.ApiService in the envelope the app reads
 * (BaseResponse: {"status": true, "message", "data", "page", "total_count"}; ErrorResponse:
 * {"status": false, "error": {"code", "message"}}). It routes by path: the first segment that starts
 * with a verb (get-, add-, update-, delete-, ...) names the action and the collection, the segments
 * after it are the record id (a read whose noun is plural, as get-matches, lists the collection instead, unless
 * its noun has several words and the id names one of its records; a noun read as a shorter noun's record
 * answers that record's field named by the words left over, when it has one);
 * the HTTP method decides where the path has no verb. Reads come from the
 * data files (Store) and from what the app has sent; creates, updates and deletes change the store.
 * Start it alone with: java -cp <server jar>:<gson jar> com.norvirex.standin.BackendStandIn [port] [data folder]
 */
package com.norvirex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendStandIn {

    public static final int DEFAULT_PORT = 8090;

    private static final Set<String> READ = Set.of("get", "fetch", "search", "check", "is", "view");
    private static final Set<String> CREATE = Set.of("add", "create", "upload", "post", "submit", "save",
            "book", "send", "register", "generate", "buy", "apply", "claim", "invite", "copy", "follow",
            "like", "report", "signin", "signup", "signout", "build", "verify");
    private static final Set<String> UPDATE = Set.of("update", "set", "edit", "change", "mark", "activate",
            "active", "enable", "read", "resend");
    private static final Set<String> DELETE = Set.of("delete", "remove", "cancel", "unfollow");
    private static final Set<String> NOISE = Set.of("detail", "details", "list", "data", "info", "all", "v2", "new");
    private static final Set<String> PAGING = Set.of("pageno", "pagesize", "datetime", "serverdatetime", "page");
    private static final int PAGE_SIZE = 10;
    private static final Map<Integer, BackendStandIn> running = new ConcurrentHashMap<>();

    private static BackendStandIn inProcess;
    private static final List<AreaRoutes> AREAS = new ArrayList<>();

    static {
        for (String area : List.of("Home", "Start", "Scoring", "Match", "Team", "Tournament", "Insights", "Market", "Booking", "Feed")) {
            try {
                AREAS.add((AreaRoutes) Class.forName("com.norvirex.standin." + area + "Routes").getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException absent) {
                // that area has no routes of its own
            }
        }
    }

    private final Store store;
    private final HttpServer server;

    public BackendStandIn(int port, Store store) throws IOException {
        this.store = store;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("standin.port", DEFAULT_PORT);
        Path data = args.length > 1 ? Paths.get(args[1]) : dataDir();
        start(port, data);
        System.out.println("Backend stand-in on http://127.0.0.1:" + port + "/ with data from " + data);
    }

    /** Starts the server on a port once per JVM (the app's start and the tests share it). */
    public static synchronized BackendStandIn start(int port, Path dataDir) throws IOException {
        BackendStandIn standIn = running.get(port);
        if (standIn == null) {
            standIn = new BackendStandIn(port, new Store(dataDir));
            standIn.server.start();
            running.put(port, standIn);
        }
        return standIn;
    }

    /**
     * Starts the stand-in once per JVM on a free port, for the app run in-process (the start command, the
     * tests), and points the app's base URL setting "norvirex.api.url" at it.
     */
    public static synchronized BackendStandIn startInProcess() throws IOException {
        if (inProcess == null) {
            int port;
            try (ServerSocket free = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
                port = free.getLocalPort();
            }
            inProcess = start(port, dataDir());
        }
        System.setProperty("norvirex.api.url", inProcess.url());
        return inProcess;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The data folder: the setting "standin.data", else stubs/server/data above the working folder. */
    public static Path dataDir() {
        String setting = System.getProperty("standin.data");
        if (setting != null) {
            return Paths.get(setting);
        }
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path data = dir.resolve("stubs/server/data");
            if (Files.isDirectory(data)) {
                return data;
            }
        }
        return null;
    }

    public Store getStore() {
        return store;
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject answer;
        int status = 200;
        try {
            answer = route(exchange);
        } catch (Failure f) {
            status = f.code;
            answer = error(f.code, f.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            answer = error(400, "Bad request: " + e.getMessage());
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject route(HttpExchange exchange) throws IOException {
        List<String> segments = new ArrayList<>();
        for (String s : exchange.getRequestURI().getRawPath().split("/")) {
            if (!s.isEmpty()) {
                segments.add(URLDecoder.decode(s, StandardCharsets.UTF_8));
            }
        }
        if (segments.isEmpty()) {
            throw new Failure(404, "No route");
        }
        JsonObject query = parseForm(exchange.getRequestURI().getRawQuery());
        JsonObject body = readBody(exchange);
        for (AreaRoutes area : AREAS) {
            JsonObject answer = area.answer(exchange.getRequestMethod(), segments, query, body,
                    exchange.getRequestHeaders().getFirst("Authorization"), store);
            if (answer != null) {
                return answer;
            }
        }

        int action = segments.size() - 1;
        for (int i = 0; i < segments.size(); i++) {
            if (kind(segments.get(i).split("-")[0]) != null) {
                action = i;
                break;
            }
        }
        List<String> words = new ArrayList<>(Arrays.asList(segments.get(action).split("-")));
        String verb = words.get(0);
        String kind = kind(verb);
        if (kind != null && words.size() > 1) {
            words.remove(0);
        } else if (kind == null) {
            String method = exchange.getRequestMethod();
            kind = method.equals("GET") ? "read" : method.equals("DELETE") ? "delete"
                    : method.equals("PUT") ? "update" : "create";
        }
        words.removeIf(NOISE::contains);
        if (words.isEmpty()) {
            words.add(segments.get(0));
        }
        List<String> ids = segments.subList(action + 1, segments.size());
        String collection = Store.singular(String.join("-", words));

        JsonObject fields = body.deepCopy();
        for (Map.Entry<String, JsonElement> q : query.entrySet()) {
            if (!PAGING.contains(q.getKey().toLowerCase())) {
                fields.add(q.getKey(), q.getValue());
            }
        }
        switch (kind) {
            case "read": {
                if ((verb.equals("check") || verb.equals("is")) && ids.isEmpty() && fields.size() > 0) {
                    // an existence check answers the one record whose fields match what was sent, else an error
                    String name = known(words);
                    for (JsonObject record : store.has(name) ? store.all(name) : List.<JsonObject>of()) {
                        if (matches(record, fields)) {
                            return ok("OK", record);
                        }
                    }
                    throw new Failure(404, "No " + name + " matching");
                }
                String last = words.get(words.size() - 1);
                boolean list = !Store.singular(last).equals(last);
                String name = list && !store.has(collection) && store.has(Store.singular(last)) ? Store.singular(last) : known(words);
                // a plural noun of several words followed by the id of one of its records reads that record
                boolean one = list && words.size() > 1 && !ids.isEmpty() && store.has(collection)
                        && store.find(collection, ids.get(0)) != null;
                // a singular read that falls back to a record of a shorter noun (get-tournament-standing/5 ->
                // tournament 5) answers that record's field named by the words left over, when it has one
                if (!list && !ids.isEmpty() && !name.equals(collection) && store.has(name)) {
                    String part = String.join("_", words.subList(name.split("-").length, words.size()));
                    JsonObject record = store.find(name, ids.get(0));
                    for (String key : List.of(part, part + "s")) {
                        if (record != null && record.has(key)) {
                            return ok("OK", record.get(key));
                        }
                    }
                }
                return read(name, list && !one ? List.of() : ids, query);
            }
            case "create":
                if (!ids.isEmpty()) {
                    fields.addProperty("ref", String.join("/", ids));
                }
                return ok("Created", store.add(collection, fields));
            case "update": {
                String name = store.has(collection) ? collection : known(words);
                String id = idOf(name, ids, fields);
                JsonObject record = store.update(name, id, fields);
                if (record == null) {
                    throw new Failure(404, "No " + name + " with id " + id);
                }
                return ok("Updated", record);
            }
            default: {
                String name = store.has(collection) ? collection : known(words);
                String id = idOf(name, ids, fields);
                JsonObject record = store.remove(name, id);
                if (record == null) {
                    throw new Failure(404, "No " + name + " with id " + id);
                }
                return ok("Deleted", record);
            }
        }
    }

    /**
     * A record by id (the first id segment), or the whole collection filtered by the query and paged; a
     * collection that neither the data files nor the app have filled gets the error envelope.
     */
    private JsonObject read(String collection, List<String> ids, JsonObject query) {
        if (!store.has(collection)) {
            throw new Failure(404, "No " + collection + " data");
        }
        if (!ids.isEmpty()) {
            JsonObject record = store.find(collection, ids.get(0));
            if (record == null) {
                throw new Failure(404, "No " + collection + " with id " + ids.get(0));
            }
            return ok("OK", record);
        }
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject record : store.all(collection)) {
            boolean match = true;
            for (Map.Entry<String, JsonElement> q : query.entrySet()) {
                JsonElement value = record.get(q.getKey());
                if (value != null && value.isJsonPrimitive() && !q.getValue().getAsString().isEmpty()
                        && !value.getAsString().equalsIgnoreCase(q.getValue().getAsString())) {
                    match = false;
                }
            }
            if (match) {
                matching.add(record);
            }
        }
        int pageNo = query.has("pageno") ? Math.max(1, query.get("pageno").getAsInt()) : 1;
        int size = query.has("pagesize") ? query.get("pagesize").getAsInt() : PAGE_SIZE;
        JsonArray data = new JsonArray();
        for (int i = (pageNo - 1) * size; i < Math.min(matching.size(), pageNo * size); i++) {
            data.add(matching.get(i));
        }
        long now = System.currentTimeMillis();
        JsonObject page = new JsonObject();
        page.addProperty("nextpage", pageNo * size < matching.size() ? pageNo + 1 : 0);
        page.addProperty("datetime", query.has("datetime") ? query.get("datetime").getAsLong() : now);
        page.addProperty("serverdatetime", now);
        JsonObject answer = ok("OK", data);
        answer.add("page", page);
        answer.addProperty("total_count", matching.size());
        return answer;
    }

    /** The collection that the store holds under the longest leading part of the words. */
    /** Whether every sent field that the record holds has the record's value, and at least one does. */
    private static boolean matches(JsonObject record, JsonObject fields) {
        int same = 0;
        for (Map.Entry<String, JsonElement> f : fields.entrySet()) {
            JsonElement value = record.get(f.getKey());
            if (value == null || !value.isJsonPrimitive() || !f.getValue().isJsonPrimitive()) {
                continue;
            }
            if (!value.getAsString().equalsIgnoreCase(f.getValue().getAsString())) {
                return false;
            }
            same++;
        }
        return same > 0;
    }

    private String known(List<String> words) {
        for (int n = words.size(); n > 0; n--) {
            String name = Store.singular(String.join("-", words.subList(0, n)));
            if (store.has(name)) {
                return name;
            }
        }
        return Store.singular(String.join("-", words));
    }

    /** The id of the record to change: the path, else "id", else a field named after the collection's id. */
    private static String idOf(String collection, List<String> ids, JsonObject fields) {
        if (!ids.isEmpty()) {
            return ids.get(0);
        }
        String noun = collection.replace("-", "");
        for (Map.Entry<String, JsonElement> f : fields.entrySet()) {
            String key = f.getKey().toLowerCase().replace("_", "");
            if (key.equals("id") || key.equals(noun + "id") || key.equals("pk" + noun + "id")) {
                return f.getValue().getAsString();
            }
        }
        throw new Failure(400, "The request names no " + collection + " id");
    }

    private static String kind(String word) {
        return READ.contains(word) ? "read" : CREATE.contains(word) ? "create"
                : UPDATE.contains(word) ? "update" : DELETE.contains(word) ? "delete" : null;
    }

    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        byte[] bytes = exchange.getRequestBody().readAllBytes();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (bytes.length == 0) {
            return new JsonObject();
        }
        if (type.startsWith("multipart/")) {
            return parseMultipart(new String(bytes, StandardCharsets.ISO_8859_1), type);
        }
        String text = new String(bytes, StandardCharsets.UTF_8);
        if (type.startsWith("application/x-www-form-urlencoded")) {
            return parseForm(text);
        }
        JsonElement json = JsonParser.parseString(text);
        if (json.isJsonObject()) {
            return json.getAsJsonObject();
        }
        JsonObject wrapped = new JsonObject();
        wrapped.add("items", json);
        return wrapped;
    }

    private static JsonObject parseForm(String raw) {
        JsonObject fields = new JsonObject();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (!pair.isEmpty()) {
                    String[] kv = pair.split("=", 2);
                    fields.addProperty(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                            kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
                }
            }
        }
        return fields;
    }

    /** Text parts become fields; a file part becomes {"name", "size"} under its part name. */
    private static JsonObject parseMultipart(String body, String type) {
        JsonObject fields = new JsonObject();
        String boundary = "--" + type.replaceFirst(".*boundary=", "").replace("\"", "");
        Pattern name = Pattern.compile("name=\"([^\"]*)\"");
        Pattern file = Pattern.compile("filename=\"([^\"]*)\"");
        for (String part : body.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4).replaceFirst("\r\n$", "");
            Matcher n = name.matcher(headers);
            if (!n.find()) {
                continue;
            }
            Matcher f = file.matcher(headers);
            if (f.find()) {
                JsonObject upload = new JsonObject();
                upload.addProperty("name", f.group(1));
                upload.addProperty("size", content.length());
                fields.add(n.group(1), upload);
            } else {
                fields.add(n.group(1), new JsonPrimitive(new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8)));
            }
        }
        return fields;
    }

    static JsonObject ok(String message, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", true);
        answer.addProperty("message", message);
        answer.add("data", data);
        return answer;
    }

    private static JsonObject error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", false);
        answer.add("error", error);
        return answer;
    }

    static class Failure extends RuntimeException {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
