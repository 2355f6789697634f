/*
 * Part of the backend stand-in (see BackendStandIn): the routes of scoring a match. A match's scoring settings
 * are one record per match (its id is the match's), with the defaults of a new match until its scorer sets them;
 * the start, end and pause of an innings change the match record that create-match made; a match's officials
 * (set-match-official) are match-official records made from booked services, one a slot; a new official is a
 * booked service of its type.
 */
package com.norvirex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ScoringRoutes implements AreaRoutes {

    @Override
    public JsonObject answer(String method, List<String> segments, JsonObject query, JsonObject body, String token, Store store) {
        if (segments.size() < 2) {
            return null;
        }
        String last = segments.get(segments.size() - 1);
        switch (segments.get(0) + "/" + segments.get(1)) {
            case "match/set-match-scoring-settings": {
                JsonObject settings = store.update("match-setting", last, body);
                if (settings == null) {
                    settings = store.add("match-setting", settings(body));
                    settings.addProperty("id", Long.parseLong(last));
                }
                return BackendStandIn.ok("Updated", settings);
            }
            case "match/get-match-scoring-settings":
            case "match/get-match-settings": {
                JsonObject settings = store.find("match-setting", last);
                return BackendStandIn.ok("OK", settings(settings != null ? settings : new JsonObject()));
            }
            case "other/set-start-inning":
            case "match/set-match-start-inning": {
                JsonObject innings = new JsonObject();
                innings.add("current_inning", body.get("inning"));
                innings.add("batting_team_id", body.get("teamId"));
                innings.add("is_inning_end", body.get("isInningEnd"));
                return BackendStandIn.ok("Updated", match(store, body, innings));
            }
            case "other/set-pause-inning": {
                JsonObject pause = new JsonObject();
                pause.addProperty("is_paused", 1);
                return BackendStandIn.ok("Updated", match(store, body, pause));
            }
            case "booking/add-match-official": {
                JsonObject service = new JsonObject();
                service.addProperty("service_id", store.all("book-service").size() + 1000);
                service.addProperty("contactType", body.get("service_type").getAsString());
                service.add("name", body.get("name"));
                service.add("primary_mobile", body.get("mobile"));
                service.addProperty("city_name", "");
                store.add("book-service", service);
                JsonObject official = new JsonObject();
                official.add("service_id", service.get("service_id"));
                official.add("name", service.get("name"));
                official.add("primary_number", service.get("primary_mobile"));
                official.add("country_code", body.get("country_code"));
                official.add("service_type", body.get("service_type"));
                return BackendStandIn.ok("Official added", official);
            }
            case "match/set-match-official":
                return BackendStandIn.ok("Updated", officials(store, body));
            default:
                return null;
        }
    }

    /** A match's officials become those sent (each a booked service in its slot), in place of those it had. */
    private static JsonArray officials(Store store, JsonObject body) {
        String matchId = body.get("match_id").getAsString();
        for (JsonObject held : new ArrayList<>(store.all("match-official"))) {
            if (held.has("match_id") && matchId.equals(held.get("match_id").getAsString())) {
                store.remove("match-official", held.get("id").getAsString());
            }
        }
        JsonArray officials = new JsonArray();
        for (JsonElement sent : body.getAsJsonArray("officials")) {
            JsonObject slot = sent.getAsJsonObject();
            JsonObject service = store.findBy("book-service", "service_id", slot.get("service_id").getAsString());
            if (service == null) {
                throw new BackendStandIn.Failure(404, "No official with id " + slot.get("service_id"));
            }
            JsonObject official = new JsonObject();
            official.addProperty("match_id", Long.parseLong(matchId));
            official.add("service_id", service.get("service_id"));
            official.add("service_type", slot.get("service_type"));
            official.add("slot", slot.get("slot"));
            official.add("match_service_type", service.get("type"));
            official.add("name", service.get("name"));
            official.add("city_name", service.get("city_name"));
            official.add("primary_number", service.get("primary_mobile"));
            officials.add(store.add("match-official", official));
        }
        return officials;
    }

    /** The settings sent, over those of a new match: every wide and no-ball a run, the wagon wheel for every run. */
    private static JsonObject settings(JsonObject sent) {
        JsonObject settings = new JsonObject();
        for (String flag : new String[]{"wagon_wheel_disable_small_runs", "wagon_wheel_disable_dot_ball", "wides_legal_delivery",
                "no_balls_legal_delivery", "wides_ignore_for_last_overs"}) {
            settings.addProperty(flag, 0);
        }
        settings.addProperty("wides_runs", 1);
        settings.addProperty("no_balls_runs", 1);
        for (String key : sent.keySet()) {
            settings.add(key, sent.get(key));
        }
        return settings;
    }

    private static JsonObject match(Store store, JsonObject body, JsonObject fields) {
        String id = body.has("matchId") ? body.get("matchId").getAsString() : "";
        JsonObject match = store.update("match", id, fields);
        if (match == null) {
            throw new BackendStandIn.Failure(404, "No match with id " + id);
        }
        return match;
    }
}
