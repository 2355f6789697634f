/*
 * The stand-in for the app's backend, which can't be had here: a small HTTP server on 127.0.0.1 that
 * answers every route of app.api.service.ApiService in the envelope the app reads
 * (BaseResponse: {"status": true, "message", "data", "page", "total_count"}; ErrorResponse:
 * {"status": false, "error": {"code", "message"}}). It routes by path: the first segment that starts
 * with a verb (get-, add-, update-, close-, ...; a lone verb followed by more, as search/, is a module)
 * names the action and the collection, else the first worded segment after the module does and the HTTP
 * method decides the action; the segments after it are the record id or, for a list (a plural noun, a
 * search, get-my-*), filters of the list (a number first matches the field that names the route's other
 * word, as team_id in get-team-players/5; a text matches a field, or in a search is part of one). A
 * plural noun of several words followed by the id of one of its records reads that record; a singular
 * noun read as a shorter noun's record answers that record's field named by the words left over, when it
 * has one; a plural noun is never read as a shorter noun. A data file holding one object answers the
 * reads of its name. The user module signs in (code in the message, then the token; a new number is a new user, made
 * that day: created_date) and the token the
 * app sends names the user that get-my-* and the profile changes act on. Reads come from the
 * data files (Store) and from what the app has sent; creates, updates and deletes change the store.
 * Start it alone with: java -cp <server jar>:<gson jar>:<paho mqttv3 jar> com.norvirex.standin.BackendStandIn [port] [data folder]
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
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public class BackendStandIn {

    public static final int DEFAULT_PORT = 8090;

    private static final Set<String> READ = Set.of("get", "fetch", "search", "check", "is", "view");
    private static final Set<String> CREATE = Set.of("add", "create", "upload", "post", "submit", "save",
            "book", "send", "register", "generate", "buy", "apply", "claim", "invite", "copy", "follow",
            "like", "report", "signin", "signup", "signout", "build", "verify");
    private static final Set<String> UPDATE = Set.of("update", "set", "edit", "change", "mark", "activate",
            "active", "enable", "read", "resend", "close", "open");
    private static final Set<String> DELETE = Set.of("delete", "remove", "cancel", "unfollow");
    private static final Set<String> NOISE = Set.of("detail", "details", "list", "data", "info", "all", "v2", "new");
    /** Last words of nouns that name a list though they are singular (get-local-news/{city}, get-batch-list/{type}). */
    private static final Set<String> LISTS = Set.of("list", "feed", "news", "history", "you");
    private static final Set<String> PAGING = Set.of("pageno", "pagesize", "datetime", "serverdatetime", "page");
    private static final int PAGE_SIZE = 10;
    /** The names that the profile's requests give the user's fields (the others are the same in snake case). */
    private static final Map<String, String> USER_FIELDS = Map.of("userName", "name", "sex", "gender",
            "playingRoleId", "pk_playing_role_id", "bowlingTypeId", "pk_bowling_type_id", "countryCode", "country_code");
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
            // an app's own code (17065: a number in use) is no HTTP status: it goes in the envelope, sent with 400
            status = f.code < 600 ? f.code : 400;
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
        String token = exchange.getRequestHeaders().getFirst("Authorization");
        for (AreaRoutes area : AREAS) {
            JsonObject answer = area.answer(exchange.getRequestMethod(), segments, query, body, token, store);
            if (answer != null) {
                return answer;
            }
        }
        JsonObject me = token == null ? null : store.findBy("user", "access_token", token);

        // the action: the first segment that starts with a verb (a lone verb with more after it, as
        // search/..., is a module); without one, the first worded segment after the module
        int action = -1;
        for (int i = 0; i < segments.size() && action < 0; i++) {
            String s = segments.get(i);
            if (kind(s.split("-")[0]) != null && (s.contains("-") || i == segments.size() - 1)) {
                action = i;
            }
        }
        for (int i = 1; i < segments.size() && action < 0; i++) {
            if (segments.get(i).matches("[a-z]+(-[a-z0-9]+)+")) {
                action = i;
            }
        }
        if (action < 0) {
            action = segments.size() - 1;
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
        // the noun as the route names it: a data file of that name holding one object answers its reads
        String noun = Store.singular(String.join("-", words));
        words.removeIf(NOISE::contains);
        if (words.isEmpty()) {
            words.add(segments.get(0));
        }
        List<String> ids = new ArrayList<>(segments.subList(action + 1, segments.size()));
        String collection = store.has(noun) ? noun : Store.singular(String.join("-", words));

        JsonObject fields = body.deepCopy();
        for (Map.Entry<String, JsonElement> q : query.entrySet()) {
            if (!PAGING.contains(q.getKey().toLowerCase())) {
                fields.add(q.getKey(), q.getValue());
            }
        }
        if (segments.get(0).equals("user")) {
            JsonObject answer = account(segments.get(action), kind, fields, me);
            if (answer != null) {
                return answer;
            }
        }
        if (noun.equals("coupon-code") && verb.equals("apply")) {
            return coupon(fields);
        }
        if (noun.contains("payment") || noun.contains("subscription")) {
            JsonObject answer = payment(kind, collection, fields, me);
            if (answer != null) {
                return answer;
            }
        }
        switch (kind) {
            case "read": {
                if (store.object(noun) != null) {
                    // get-team-default-media/logo: the object's field of that name, when it has one
                    JsonObject object = store.object(noun);
                    JsonElement part = ids.isEmpty() ? null : object.get(ids.get(0));
                    return paged(ok("OK", part != null ? part : object), query, 0);
                }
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
                // get-my-teams: the signed-in user's records; get-my-opponent-teams: the others
                boolean mine = words.size() > 1 && words.get(0).equals("my");
                boolean others = mine && words.remove("opponent");
                boolean search = !ids.isEmpty() && (verb.equals("search") || words.contains("search"));
                if (mine || search) {
                    words.removeAll(List.of("my", "search", "quick"));
                    if (words.isEmpty()) {
                        words.add(segments.get(0));
                    }
                    collection = store.has(noun) ? noun : Store.singular(String.join("-", words));
                }
                if (words.get(0).equals("global") && search) {
                    return globalSearch(ids, query);
                }
                int with = words.indexOf("with");
                if (with > 0 && ids.size() == 1 && store.has(known(words.subList(0, with)))) {
                    // get-team-with-players/5: team 5 with its players (the players whose team_id is 5)
                    String parent = known(words.subList(0, with));
                    JsonObject record = store.find(parent, ids.get(0));
                    if (record == null) {
                        throw new Failure(404, "No " + parent + " with id " + ids.get(0));
                    }
                    record = record.deepCopy();
                    String part = words.get(words.size() - 1);
                    JsonArray children = new JsonArray();
                    for (JsonObject child : filter(Store.singular(part), List.of(parent), ids, false)) {
                        children.add(child);
                    }
                    record.add(part, children);
                    return ok("OK", record);
                }
                int by = words.indexOf("by");
                if (by > 0) {
                    // get-player-profile-by-mobile: the one record whose field (mobile) has the value sent
                    String name = known(words.subList(0, by));
                    for (JsonObject record : store.all(name)) {
                        boolean match = true;
                        for (String field : words.subList(by + 1, words.size())) {
                            JsonElement sent = value(fields, field);
                            String wanted = sent != null ? sent.getAsString() : ids.isEmpty() ? "" : ids.get(ids.size() - 1);
                            JsonElement held = value(record, field);
                            match &= held != null && held.isJsonPrimitive() && held.getAsString().equalsIgnoreCase(wanted);
                        }
                        if (match) {
                            return ok("OK", record);
                        }
                    }
                    throw new Failure(404, "No " + name + " with that " + String.join(" ", words.subList(by + 1, words.size())));
                }
                String last = words.get(words.size() - 1);
                boolean list = search || mine || !Store.singular(last).equals(last) || LISTS.contains(lastWord(noun));
                String name = store.has(collection) ? collection
                        : list && store.has(Store.singular(last)) ? Store.singular(last)
                        : list ? collection : known(words);
                if (!store.has(name)) {
                    throw new Failure(404, "No " + name + " data");
                }
                List<String> qualifiers = new ArrayList<>(words.subList(0, words.size() - 1));
                if (mine) {
                    List<JsonObject> own = new ArrayList<>();
                    for (JsonObject record : store.all(name)) {
                        if (ownedBy(record, me) != others) {
                            own.add(record);
                        }
                    }
                    return page(own, query);
                }
                List<JsonObject> filtered = filter(name, qualifiers, ids, search);
                if (list) {
                    // a plural noun of several words followed by the id of one of its records reads that record
                    // (unless more values of the path filter the list)
                    if (words.size() > 1 && !ids.isEmpty() && name.equals(collection) && store.find(name, ids.get(0)) != null
                            && (ids.size() == 1 || filtered.isEmpty())) {
                        return ok("OK", store.find(name, ids.get(0)));
                    }
                    return page(filtered, query);
                }
                if (ids.isEmpty()) {
                    return read(name, ids, query);
                }
                // a singular read that falls back to a record of a shorter noun (get-tournament-standing/5 ->
                // tournament 5) answers that record's field named by the words left over, when it has one
                if (!name.equals(collection)) {
                    String part = String.join("_", words.subList(name.split("-").length, words.size()));
                    JsonObject record = store.find(name, ids.get(0));
                    for (String key : List.of(part, part + "s")) {
                        if (record != null && record.has(key)) {
                            return ok("OK", record.get(key));
                        }
                    }
                }
                // get-match-official/5: the records that name match 5 (a match_id, where matches are a
                // collection); else the record of that id; else the records that the path's values filter
                List<String> owner = words.size() > 1 && store.has(words.get(0)) ? List.of(words.get(0)) : List.of();
                if (name.equals(collection) && !qualifierKeys(name, owner).isEmpty()) {
                    return page(filter(name, owner, ids, false), query);
                }
                if ((store.find(name, ids.get(0)) == null || ids.size() > 1) && !filtered.isEmpty()) {
                    return page(filtered, query);
                }
                return read(name, ids, query);
            }
            case "create":
                if (!ids.isEmpty()) {
                    fields.addProperty("ref", String.join("/", ids));
                }
                if (me != null && !fields.has("created_by")) {
                    fields.add("created_by", me.get("user_id"));
                }
                // the record as the app reads it back: teamName also as team_name, and its id also as team_id
                for (Map.Entry<String, JsonElement> f : body.entrySet()) {
                    if (!fields.has(snake(f.getKey()))) {
                        fields.add(snake(f.getKey()), f.getValue());
                    }
                }
                JsonObject created = store.add(collection, fields);
                String idField = collection.substring(collection.lastIndexOf('-') + 1) + "_id";
                if (!created.has(idField)) {
                    created.add(idField, created.get("id"));
                }
                return ok("Created", created);
            case "update": {
                String name = store.has(collection) ? collection : known(words);
                String id = idOf(name, ids, fields);
                if (verb.equals("close") || verb.equals("open")) {
                    fields.addProperty("is_closed", verb.equals("close") ? 1 : 0);
                }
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
     * The signed-in user's own routes (module "user"): sign-in by number or e-mail (a new number makes a
     * new user) answers the user with a one-time code in its message; the code, or the PIN, answers the
     * user with its access token; the profile, PIN and number changes act on the user whose token is sent.
     * Null for the other routes of the module.
     */
    private JsonObject account(String route, String kind, JsonObject fields, JsonObject me) {
        String mobile = text(fields, "mobile", text(fields, "phoneNumber", ""));
        String email = text(fields, "email", "");
        JsonObject user = mobile.isEmpty() ? null : store.findBy("user", "mobile", mobile);
        if (user == null && !email.isEmpty()) {
            user = store.findBy("user", "email", email);
        }
        if (user == null && mobile.contains("@")) {
            user = store.findBy("user", "email", mobile);
        }
        if (route.matches("(user-)?sign-?in(-with-email|-email|-with-truecaller)?")) {
            if (user == null) {
                JsonObject fresh = new JsonObject();
                fresh.addProperty("name", text(fields, "firstName", ""));
                fresh.addProperty("mobile", mobile);
                fresh.addProperty("email", email);
                fresh.addProperty("country_code", text(fields, "countryCode", ""));
                fresh.addProperty("country_id", Integer.parseInt("0" + text(fields, "countryId", "0").replaceAll("\\D", "")));
                fresh.addProperty("city_id", 0);
                for (String field : List.of("player_role", "batting_hand", "bowling_type", "profile_photo", "dob", "pro_plan_type")) {
                    fresh.addProperty(field, "");
                }
                fresh.addProperty("gender", -1);
                fresh.addProperty("is_pro", 0);
                fresh.addProperty("created_date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
                user = store.add("user", fresh);
                user.add("user_id", user.get("id"));
                user.addProperty("access_token", "token-" + user.get("id").getAsString() + "-" + System.nanoTime() % 100000);
            }
            user.addProperty("is_new", user.get("name").getAsString().isEmpty());
            user.addProperty("is_pin", user.has("pin"));
            return signedIn(user, route.endsWith("truecaller"));
        }
        if (route.startsWith("resend")) {
            if (user == null) {
                throw new Failure(404, "No user with that number");
            }
            return signedIn(user, false);
        }
        if (route.matches("verify(-user)?(-email)?-otp")) {
            if (user == null || !text(fields, "otp", "").equals(text(user, "otp", null))) {
                throw new Failure(400, "The code is not the one sent");
            }
            user.remove("otp");
            return signedIn(user, true);
        }
        if (route.contains("signin-with-pin") || route.equals("user-signin-pin")) {
            if (user == null || !text(fields, "pin", "").equals(text(user, "pin", null))) {
                throw new Failure(400, "Wrong number or PIN");
            }
            return signedIn(user, true);
        }
        if (kind.equals("update") && !route.contains("-otp")) {
            if (me == null) {
                throw new Failure(401, "Not signed in");
            }
            for (Map.Entry<String, JsonElement> f : fields.entrySet()) {
                String key = USER_FIELDS.getOrDefault(f.getKey(), snake(f.getKey()));
                if (!f.getValue().isJsonNull() && !key.equals("id") && !key.equals("user_id")) {
                    me.add(key, f.getValue());
                }
            }
            // the names of the role and bowling style whose ids were sent, from the metadata
            JsonObject master = store.object("metadata");
            String[][] named = {{"playingRoleId", "player_role", "playing_role", "pk_playing_role_id", "role"},
                    {"bowlingTypeId", "bowling_type", "bowling_type", "pk_bowling_type_id", "type"}};
            for (String[] n : named) {
                JsonArray items = master == null ? null : master.getAsJsonArray(n[2]);
                if (fields.has(n[0]) && items != null) {
                    me.addProperty(n[1], "");
                    for (JsonElement item : items) {
                        if (text(item.getAsJsonObject(), n[3], "").equals(text(fields, n[0], null))) {
                            me.add(n[1], item.getAsJsonObject().get(n[4]));
                        }
                    }
                }
            }
            me.addProperty("is_pin", me.has("pin"));
            me.addProperty("is_new", false);
            return ok("Updated", shown(me, "Updated"));
        }
        return null;
    }

    /**
     * A payment request or subscription makes an order that stays unpaid (the payment gateways are stand-ins
     * that never pay): it answers the order with the fields the app hands to the gateway's SDK. A status
     * update of a payment names its order (orderId) and keeps what was sent, the order still unpaid.
     */
    private JsonObject payment(String kind, String collection, JsonObject fields, JsonObject me) {
        if (kind.equals("create")) {
            JsonObject order = store.add(collection, fields);
            String id = order.get("id").getAsString();
            order.addProperty("order_id", "ORDER" + id);
            order.addProperty("mid", "STANDIN00000000000001");
            order.addProperty("customer_id", me == null ? "0" : me.get("user_id").getAsString());
            order.addProperty("amount", text(fields, "amount", "0").replaceAll("[^0-9.]", ""));
            order.addProperty("currency", "INR");
            order.addProperty("channel_id", "WAP");
            order.addProperty("website", "DEFAULT");
            order.addProperty("industry_type_id", "Retail");
            order.addProperty("callback_url", url() + "payment/callback/ORDER" + id);
            order.addProperty("checksum", Integer.toHexString(("ORDER" + id + order.get("amount").getAsString()).hashCode()));
            order.addProperty("is_production", 0);
            order.addProperty("payment_status", "PENDING");
            order.addProperty("is_paid", 0);
            return ok("Order created", order);
        }
        JsonObject order = store.findAnywhere("order_id", text(fields, "orderId", text(fields, "order_id", "")));
        if (kind.equals("update") && order != null) {
            for (Map.Entry<String, JsonElement> f : fields.entrySet()) {
                order.add(snake(f.getKey()), f.getValue());
            }
            order.addProperty("payment_status", "PENDING");
            order.addProperty("is_paid", 0);
            order.addProperty("message", "The payment has not been received");
            order.addProperty("message_new", "The payment has not been received");
            return ok("The payment has not been received", order);
        }
        return null;
    }

    /** special/apply-coupon-code: a code held in the coupons answers the price after its discount; any other is refused. */
    private JsonObject coupon(JsonObject fields) {
        JsonObject coupon = store.findBy("coupon", "coupon_code", text(fields, "coupon_code", ""));
        if (coupon == null) {
            throw new Failure(400, "This coupon code is not valid");
        }
        double amount = Double.parseDouble("0" + text(fields, "amount", "0").replaceAll("[^0-9.]", ""));
        double off = coupon.has("discount_percent") ? amount * coupon.get("discount_percent").getAsDouble() / 100
                : coupon.get("discount").getAsDouble();
        JsonObject applied = coupon.deepCopy();
        applied.addProperty("coupon_master_id", coupon.get("id").getAsInt());
        applied.addProperty("user_coupon_mapping_id", store.add("user-coupon", fields).get("id").getAsInt());
        applied.addProperty("discount_amount", String.valueOf(Math.round(Math.max(0, amount - off))));
        applied.addProperty("message", "Coupon " + coupon.get("coupon_code").getAsString() + " applied");
        return ok("Coupon applied", applied);
    }

    /** The answer of a sign-in step: the user (with a new one-time code in its message); its token once verified. */
    private static JsonObject signedIn(JsonObject user, boolean verified) {
        String message = "Signed in";
        if (!verified) {
            user.addProperty("otp", String.valueOf(10000 + (int) (System.nanoTime() % 90000)));
            message = "The code " + user.get("otp").getAsString() + " is sent";
        }
        JsonObject answer = ok(message, shown(user, message));
        if (verified) {
            answer.add("access_token", user.get("access_token"));
        }
        return answer;
    }

    /** The user as the app reads it: without its code and PIN, and with the message of the answer. */
    private static JsonObject shown(JsonObject user, String message) {
        JsonObject shown = user.deepCopy();
        shown.remove("otp");
        shown.remove("pin");
        shown.addProperty("message", message);
        return shown;
    }

    /**
     * search/global-search-all/{type}/{name}: the records of the search tab's collection whose fields hold the name;
     * a tab's "match" names the fields (and values) its records must hold; a match with its title, its two teams' names ("A vs B").
     */
    private JsonObject globalSearch(List<String> ids, JsonObject query) {
        String type = ids.size() > 1 ? ids.get(0) : text(query, "type", "");
        for (JsonObject tab : Stream.concat(store.all("global-search-tab").stream(), store.all("ecosystem-search-tab").stream()).toList()) {
            if (text(tab, "value", "").equals(type)) {
                String collection = tab.get("collection").getAsString();
                JsonObject match = tab.has("match") ? tab.getAsJsonObject("match") : new JsonObject();
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject record : filter(collection, List.of(), ids.subList(ids.size() - 1, ids.size()), true)) {
                    if (!match.entrySet().stream().allMatch(f -> text(record, f.getKey(), "").equalsIgnoreCase(f.getValue().getAsString()))) {
                        continue;
                    }
                    JsonObject hit = record.deepCopy();
                    if (collection.equals("match")) {
                        hit.addProperty("title", text(record, "team_a", "") + " vs " + text(record, "team_b", ""));
                    }
                    found.add(hit);
                }
                return page(found, query);
            }
        }
        throw new Failure(404, "No search tab " + type);
    }

    /**
     * The records that every value of the path matches, each a field of its own (-1, 0 and "all" match all):
     * the first, a number, matches a field that names a word of the route (team_id for get-team-players/5)
     * when the records have one; the others any field; a text matches a field, or (in a search) is part of one.
     */
    private List<JsonObject> filter(String collection, List<String> qualifiers, List<String> values, boolean search) {
        List<String> keys = qualifierKeys(collection, qualifiers);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : store.all(collection)) {
            if (holds(record, values, 0, keys, search, new ArrayList<>())) {
                found.add(record);
            }
        }
        return found;
    }

    /** Whether the values from the index on each match a field of the record, no field matching two. */
    private static boolean holds(JsonObject record, List<String> values, int v, List<String> keys, boolean search, List<String> used) {
        if (v == values.size()) {
            return true;
        }
        String value = values.get(v).toLowerCase();
        if (value.matches("-1|0|all|null|")) {
            return holds(record, values, v + 1, keys, search, used);
        }
        boolean number = value.matches("-?\\d+(\\.\\d+)?");
        for (Map.Entry<String, JsonElement> f : record.entrySet()) {
            if (f.getKey().equals("id") || used.contains(f.getKey()) || !f.getValue().isJsonPrimitive()
                    || (number && v == 0 && !keys.isEmpty() && !keys.contains(f.getKey()))) {
                continue;
            }
            String held = f.getValue().getAsString().toLowerCase();
            if (search && !number ? held.contains(value) : same(held, value)) {
                used.add(f.getKey());
                if (holds(record, values, v + 1, keys, search, used)) {
                    return true;
                }
                used.remove(f.getKey());
            }
        }
        return false;
    }

    /** The records' id fields that name one of the words (match_id for a match's officials). */
    private List<String> qualifierKeys(String collection, List<String> qualifiers) {
        List<String> keys = new ArrayList<>();
        for (JsonObject record : store.all(collection)) {
            for (String key : record.keySet()) {
                for (String word : qualifiers) {
                    if (!keys.contains(key) && key.toLowerCase().contains(word) && key.toLowerCase().endsWith("id")) {
                        keys.add(key);
                    }
                }
            }
        }
        return keys;
    }

    private static boolean same(String a, String b) {
        try {
            return a.equals(b) || Double.parseDouble(a) == Double.parseDouble(b);
        } catch (NumberFormatException notNumbers) {
            return false;
        }
    }

    /** Whether the record is the user's: a field naming a user or its maker (user_id, created_by) holds the user's id. */
    private static boolean ownedBy(JsonObject record, JsonObject user) {
        if (user == null) {
            return false;
        }
        for (Map.Entry<String, JsonElement> f : record.entrySet()) {
            String key = f.getKey().toLowerCase();
            if ((key.contains("user") || key.contains("created_by") || key.contains("owner")) && f.getValue().isJsonPrimitive()
                    && same(f.getValue().getAsString(), user.get("user_id").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** A field by its name as sent (countryCode) or as records hold it (country_code). */
    private static JsonElement value(JsonObject record, String key) {
        return record.has(key) ? record.get(key) : record.get(snake(key));
    }

    private static String text(JsonObject record, String key, String otherwise) {
        JsonElement v = value(record, key);
        return v == null || !v.isJsonPrimitive() ? otherwise : v.getAsString();
    }

    private static String snake(String name) {
        return name.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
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
        return page(store.all(collection), query);
    }

    /** The records that the query's fields match, one page of them, with the paging the app reads. */
    static JsonObject page(List<JsonObject> records, JsonObject query) {
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject record : records) {
            boolean match = true;
            for (Map.Entry<String, JsonElement> q : query.entrySet()) {
                JsonElement value = value(record, q.getKey());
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
        JsonObject answer = paged(ok("OK", data), query, pageNo * size < matching.size() ? pageNo + 1 : 0);
        answer.addProperty("total_count", matching.size());
        return answer;
    }

    private static JsonObject paged(JsonObject answer, JsonObject query, int nextPage) {
        long now = System.currentTimeMillis();
        JsonObject page = new JsonObject();
        page.addProperty("nextpage", nextPage);
        page.addProperty("datetime", query.has("datetime") ? query.get("datetime").getAsLong() : now);
        page.addProperty("serverdatetime", now);
        answer.add("page", page);
        return answer;
    }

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

    /** The last word of a noun that isn't a noise word other than "list" (batch-list, insights-history-data). */
    private static String lastWord(String noun) {
        List<String> words = new ArrayList<>(Arrays.asList(noun.split("-")));
        while (words.size() > 1 && NOISE.contains(words.get(words.size() - 1)) && !words.get(words.size() - 1).equals("list")) {
            words.remove(words.size() - 1);
        }
        return words.get(words.size() - 1);
    }

    /** The collection that the store holds under the longest leading part of the words. */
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
