/*
 * Part of the backend stand-in (see BackendStandIn): the routes of the match screens (scoreboard tabs, heroes,
 * reports, filters) whose answers the generic routing can't give: a match's MVP, media, chat and over-by-over
 * lists (the records of their data files that name the match), its playing squad, a hero changed by the scorer,
 * a match report kept, and the match filter data.
 */
package com.norvirex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

public class MatchRoutes implements AreaRoutes {

    /** The list reads of a match (get-match-<route>/{matchId}) and the collection whose records they list. */
    private static final Map<String, String> MATCH_LISTS = Map.of("get-match-mvp-data", "match-mvp",
            "get-match-media", "match-media", "get-match-chat", "match-chat");
    /** The reads of one match's record (the record whose id is the match's): summary, scorecard, upcoming info. */
    private static final Map<String, String> MATCH_RECORDS = Map.of("get-match-summary", "match-summary",
            "get-match-score-card", "match-score-card", "get-upcoming-scorecard-info", "upcoming-scorecard",
            "get-match-playing-squad", "match-playing-squad");

    @Override
    public JsonObject answer(String method, List<String> segments, JsonObject query, JsonObject body, String token, Store store) {
        String route = segments.size() > 1 ? segments.get(1) : "";
        String module = segments.get(0);
        if (module.equals("match") && MATCH_LISTS.containsKey(route) && segments.size() == 3) {
            return list(store, MATCH_LISTS.get(route), Map.of("match_id", segments.get(2)));
        }
        if (module.equals("scorecard") && route.equals("get-over-commentary") && segments.size() == 5) {
            return list(store, "over-commentary", Map.of("match_id", segments.get(2), "team_id", segments.get(3), "inning", segments.get(4)));
        }
        if (MATCH_RECORDS.containsKey(route) && segments.size() == 3) {
            JsonObject record = store.find(MATCH_RECORDS.get(route), segments.get(2));
            if (record == null) {
                throw new BackendStandIn.Failure(404, "No " + MATCH_RECORDS.get(route) + " for match " + segments.get(2));
            }
            return BackendStandIn.ok("OK", record);
        }
        if (module.equals("match") && route.equals("get-nearby-matches") && segments.size() == 4) {
            return nearby(store, Double.parseDouble(segments.get(2)), Double.parseDouble(segments.get(3)),
                    query.has("km") ? query.get("km").getAsDouble() : 10);
        }
        if (module.equals("match") && route.equals("get-match-filter-data")) {
            return BackendStandIn.ok("OK", store.object("matches-filter"));
        }
        if (module.equals("match") && route.equals("update-match-heroes")) {
            return changeHero(store, body);
        }
        if (module.equals("match") && route.equals("report-match")) {
            if (!body.has("match_id") || store.find("match", body.get("match_id").getAsString()) == null) {
                throw new BackendStandIn.Failure(404, "No match to report");
            }
            store.add("match-report", body);
            JsonObject answer = new JsonObject();
            answer.addProperty("message", "Thank you, the match is reported");
            return BackendStandIn.ok("Reported", answer);
        }
        return null;
    }

    /** The live and upcoming matches whose ground lies within km of the point, each with its ground's position. */
    private static JsonObject nearby(Store store, double latitude, double longitude, double km) {
        JsonArray data = new JsonArray();
        for (JsonObject match : store.all("match")) {
            JsonObject ground = match.has("ground_id") ? store.find("ground", match.get("ground_id").getAsString()) : null;
            int status = match.has("status") ? match.get("status").getAsInt() : 0;
            if (ground == null || !ground.has("latitude") || (status != 1 && status != 2)) {
                continue;
            }
            double lat = ground.get("latitude").getAsDouble(), lng = ground.get("longitude").getAsDouble();
            double dLat = Math.toRadians(lat - latitude), dLng = Math.toRadians(lng - longitude);
            double a = Math.pow(Math.sin(dLat / 2), 2)
                    + Math.cos(Math.toRadians(latitude)) * Math.cos(Math.toRadians(lat)) * Math.pow(Math.sin(dLng / 2), 2);
            if (6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)) <= km) {
                JsonObject found = match.deepCopy();
                found.addProperty("latitude", lat);
                found.addProperty("longitude", lng);
                data.add(found);
            }
        }
        return BackendStandIn.ok("OK", data);
    }

    /** The records of the collection whose fields have the given values, as one page. */
    private static JsonObject list(Store store, String collection, Map<String, String> values) {
        JsonArray data = new JsonArray();
        for (JsonObject record : store.all(collection)) {
            boolean match = true;
            for (Map.Entry<String, String> value : values.entrySet()) {
                JsonElement held = record.get(value.getKey());
                match &= held != null && held.getAsString().equals(value.getValue());
            }
            if (match) {
                data.add(record);
            }
        }
        JsonObject answer = BackendStandIn.ok("OK", data);
        JsonObject page = new JsonObject();
        page.addProperty("nextpage", 0);
        page.addProperty("datetime", System.currentTimeMillis());
        answer.add("page", page);
        return answer;
    }

    /** The hero's first batting (bat_1st) or else bowling (bowl_1st) in the match's scorecard. */
    private static void addPerformance(JsonObject scoreCard, JsonObject player, JsonObject hero) {
        JsonObject bat = null, bowl = null;
        for (String team : new String[]{"team_a", "team_b"}) {
            JsonObject side = scoreCard == null ? null : scoreCard.getAsJsonObject(team);
            JsonArray innings = side == null ? new JsonArray() : side.getAsJsonArray("innings");
            for (JsonElement inning : innings) {
                for (String kind : new String[]{"batting", "bowling"}) {
                    JsonArray rows = inning.getAsJsonObject().getAsJsonArray(kind);
                    for (JsonElement row : rows == null ? new JsonArray() : rows) {
                        if (row.getAsJsonObject().get("player_id").getAsString().equals(player.get("player_id").getAsString())) {
                            if (kind.equals("batting") && bat == null) bat = row.getAsJsonObject();
                            if (kind.equals("bowling") && bowl == null) bowl = row.getAsJsonObject();
                        }
                    }
                }
            }
        }
        JsonObject info = new JsonObject();
        info.add("team_name", player.get("team_name"));
        if (bat != null) {
            info.add("bat_run", bat.get("runs"));
            info.add("bat_ball", bat.get("balls"));
            hero.add("bat_1st", info);
        } else {
            info.addProperty("only_wickets", bowl == null ? "0" : bowl.get("wickets").getAsString());
            info.addProperty("bowl_over", bowl == null ? "0" : bowl.get("overs").getAsString());
            hero.add("bowl_1st", info);
        }
    }

    /** The scorer's new player of the match (body matchId, playerId): the match's heroes record takes that player. */
    private static JsonObject changeHero(Store store, JsonObject body) {
        String heroes = Store.singular("match-heroes");
        JsonObject record = body.has("matchId") ? store.find(heroes, body.get("matchId").getAsString()) : null;
        JsonObject player = body.has("playerId") ? store.findBy("player", "player_id", body.get("playerId").getAsString()) : null;
        if (record == null || player == null) {
            throw new BackendStandIn.Failure(404, "No such match or player");
        }
        JsonObject hero = new JsonObject();
        hero.add("player_id", player.get("player_id"));
        hero.add("player_name", player.has("name") ? player.get("name") : player.get("player_name"));
        hero.add("team_name", player.get("team_name"));
        hero.addProperty("endorse", 0);
        addPerformance(store.find("match-score-card", body.get("matchId").getAsString()), player, hero);
        record.add("player_of_the_match", hero);
        return BackendStandIn.ok("Updated", record);
    }
}
