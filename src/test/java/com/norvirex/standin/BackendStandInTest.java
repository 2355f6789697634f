package com.norvirex.standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.BeforeClass;
import org.junit.Test;

/** The stand-in's routing rules: object reads, path filters, search routes, and the sign-in. */
public class BackendStandInTest {

    private static String url;

    @BeforeClass
    public static void startOnOwnData() throws IOException {
        Path data = Files.createTempDirectory("standin");
        Files.writeString(data.resolve("metadata.json"), "{\"country\": [{\"pk_country_id\": 1, \"country_code\": \"+91\"}]}");
        Files.writeString(data.resolve("players.json"), "[{\"id\": 1, \"name\": \"Asha Rao\", \"team_id\": 1, \"mobile\": \"9800000001\"},"
                + "{\"id\": 2, \"name\": \"Ravi Das\", \"team_id\": 2, \"city_id\": 1}]");
        Files.writeString(data.resolve("teams.json"), "[{\"id\": 1, \"name\": \"Lions\", \"created_by\": 7}, {\"id\": 2, \"name\": \"Tigers\"}]");
        Files.writeString(data.resolve("global-search-tabs.json"), "[{\"title\": \"Players\", \"value\": \"2\", \"collection\": \"player\"}]");
        Files.writeString(data.resolve("coupons.json"), "[{\"id\": 1, \"coupon_code\": \"CRICKET20\", \"discount_percent\": 20}]");
        Files.writeString(data.resolve("users.json"), "[{\"id\": 7, \"user_id\": 7, \"name\": \"Meera\", \"mobile\": \"9800000007\", \"pin\": \"1234\", \"access_token\": \"t7\"}]");
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        url = BackendStandIn.start(port, data).url();
    }

    @Test
    public void readsAreAnsweredInTheShapeTheirRouteNames() throws IOException {
        // a data file holding one object answers a read that names no record, with its paging
        JsonObject metadata = call("GET", "metadata/get-metadata?pagesize=6000", null, null);
        assertEquals("+91", metadata.getAsJsonObject("data").getAsJsonArray("country").get(0).getAsJsonObject().get("country_code").getAsString());
        assertEquals(0, metadata.getAsJsonObject("page").get("nextpage").getAsInt());
        // a path part that is not a record id filters the list by the field that names it (team_id, not city_id)
        JsonArray teamOne = call("GET", "team/get-team-players/1", null, null).getAsJsonArray("data");
        assertEquals(1, teamOne.size());
        assertEquals("Asha Rao", teamOne.get(0).getAsJsonObject().get("name").getAsString());
        assertEquals(2, call("GET", "team/get-team-with-players/2", null, null).getAsJsonObject("data")
                .getAsJsonArray("players").get(0).getAsJsonObject().get("id").getAsInt());
        // an unknown noun of several words doesn't answer a shorter noun's records
        assertFalse(call("GET", "team/get-team-leaderboard-heroes/1", null, null).get("status").getAsBoolean());
        // search routes: search/... is a module, and the searched text is part of a field
        JsonArray found = call("GET", "search/global-search-all/2/ravi", null, null).getAsJsonArray("data");
        assertEquals("Ravi Das", found.get(0).getAsJsonObject().get("name").getAsString());
        assertEquals(1, call("GET", "player/player-quick-search/asha", null, null).getAsJsonArray("data").size());
        assertEquals("Asha Rao", call("GET", "player/get-player-profile-by-mobile?countryCode=%2B91&mobile=9800000001", null, null)
                .getAsJsonObject("data").get("name").getAsString());
    }

    @Test
    public void signInVerifiesTheCodeAndTheTokenNamesTheUser() throws IOException {
        JsonObject sent = call("POST", "user/sign-in", null, "{\"mobile\": \"9811111111\", \"countryCode\": \"+91\"}");
        JsonObject user = sent.getAsJsonObject("data");
        assertTrue(user.get("is_new").getAsBoolean());
        String code = user.get("message").getAsString().replaceAll("\\D", "");
        assertFalse(call("POST", "user/verify-user-otp", null, "{\"mobile\": \"9811111111\", \"otp\": \"0\"}").get("status").getAsBoolean());
        JsonObject verified = call("POST", "user/verify-user-otp", null, "{\"mobile\": \"9811111111\", \"otp\": \"" + code + "\"}");
        String token = verified.get("access_token").getAsString();
        assertEquals(user.get("user_id"), verified.getAsJsonObject("data").get("user_id"));

        JsonObject updated = call("PUT", "user/update-profile", token, "{\"userName\": \"Kiran\", \"cityId\": \"3\"}").getAsJsonObject("data");
        assertEquals("Kiran", updated.get("name").getAsString());
        assertEquals("3", updated.get("city_id").getAsString());
        assertFalse(call("POST", "user/user-signin-pin", null, "{\"mobile\": \"9800000007\", \"pin\": \"9999\"}").get("status").getAsBoolean());
        assertEquals("t7", call("POST", "user/user-signin-pin", null, "{\"mobile\": \"9800000007\", \"pin\": \"1234\"}").get("access_token").getAsString());
        // the signed-in user's records: those it made
        JsonObject team = call("POST", "team/add-team", token, "{\"teamName\": \"Falcons\"}").getAsJsonObject("data");
        assertEquals(team.get("id"), team.get("team_id"));
        JsonArray mine = call("GET", "team/get-my-teams", token, null).getAsJsonArray("data");
        assertEquals(1, mine.size());
        assertEquals("Falcons", mine.get(0).getAsJsonObject().get("team_name").getAsString());
        assertEquals("Lions", call("GET", "team/get-my-teams", "t7", null).getAsJsonArray("data").get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void paymentsAnswerTheirOrderUnpaidAndCouponsComeFromTheirCollection() throws IOException {
        JsonObject order = call("POST", "payment/add-payment-request", "t7", "{\"plan_id\": 2, \"amount\": \"799\"}").getAsJsonObject("data");
        assertEquals("799", order.get("amount").getAsString());
        assertFalse(order.get("checksum").getAsString().isEmpty());
        JsonObject status = call("PUT", "cricinsightspayment/update-payment-status", "t7",
                "{\"orderId\": \"" + order.get("order_id").getAsString() + "\", \"status\": \"TXN_SUCCESS\"}").getAsJsonObject("data");
        assertEquals(0, status.get("is_paid").getAsInt());
        assertEquals("640", call("POST", "special/apply-coupon-code", "t7", "{\"coupon_code\": \"cricket20\", \"amount\": \"800\"}")
                .getAsJsonObject("data").get("discount_amount").getAsString());
        assertFalse(call("POST", "special/apply-coupon-code", "t7", "{\"coupon_code\": \"FREE\", \"amount\": \"800\"}").get("status").getAsBoolean());
    }

    private static JsonObject call(String method, String path, String token, String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("Authorization", token);
        }
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
