/*
 * Part of the backend stand-in (see BackendStandIn): the routes of starting a match and of resuming one. A match
 * created here is upcoming (type 2) and made by the signed-in user; the toss and the start change it (the start
 * makes it live, type 1); its maker is its scorer, whom the token check lets resume it; the resume answers the
 * match as its scorer last synced it (scoring/sync-scoring), with the rows of its teams and players.
 */
package com.norvirex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

public class StartRoutes implements AreaRoutes {

    @Override
    public JsonObject answer(String method, List<String> segments, JsonObject query, JsonObject body, String token, Store store) {
        if (segments.size() < 2) {
            return null;
        }
        switch (segments.get(0) + "/" + segments.get(1)) {
            case "match/create-match": {
                JsonObject fields = body.deepCopy();
                fields.addProperty("type", 2);
                JsonObject me = user(token, store);
                if (me != null) {
                    fields.add("created_by", me.get("user_id"));
                }
                JsonObject match = store.add("match", fields);
                match.add("match_id", match.get("id"));
                return BackendStandIn.ok("Created", match);
            }
            case "match/update-toss-details":
                return BackendStandIn.ok("Updated", match(store, body.get("match_id").getAsString(), body));
            case "match/match-start": {
                JsonObject live = new JsonObject();
                live.addProperty("type", 1);
                return BackendStandIn.ok("Updated", match(store, body.get("matchId").getAsString(), live));
            }
            case "user/check-user-token": {
                JsonObject match = store.find("match", body.get("matchId").getAsString());
                JsonObject me = user(token, store);
                if (match == null || me == null || !match.has("created_by")
                        || !match.get("created_by").getAsString().equals(me.get("user_id").getAsString())) {
                    throw new BackendStandIn.Failure(403, "Only the scorer of the match may score it");
                }
                return BackendStandIn.ok("OK", match);
            }
            case "match/get-resume-match-data":
                return BackendStandIn.ok("OK", resume(store, segments.get(2)));
            default:
                return null;
        }
    }

    /** The signed-in user, whose access token the app sends. */
    private static JsonObject user(String token, Store store) {
        for (JsonObject user : store.all("user")) {
            if (token != null && user.has("access_token") && token.equals(user.get("access_token").getAsString())) {
                return user;
            }
        }
        return null;
    }

    private static JsonObject match(Store store, String id, JsonObject fields) {
        JsonObject match = store.update("match", id, fields);
        if (match == null) {
            throw new BackendStandIn.Failure(404, "No match with id " + id);
        }
        return match;
    }

    /**
     * The last sync of the match, with its teams (from its matches row), its players and their teams (from its
     * playing squad), and the batsmen in marked as the app reads them: "SB" the striker, "NSB" the non-striker.
     */
    private static JsonObject resume(Store store, String matchId) {
        JsonObject last = null;
        for (JsonObject sync : store.all("sync-scoring")) {
            if (sync.has("match_id") && sync.get("match_id").getAsString().equals(matchId)) {
                last = sync;
            }
        }
        if (last == null) {
            throw new BackendStandIn.Failure(404, "No scoring of match " + matchId);
        }
        JsonObject answer = last.deepCopy();
        JsonArray teams = new JsonArray();
        for (JsonElement row : answer.getAsJsonArray("matches")) {
            for (String side : new String[]{"a", "b"}) {
                JsonObject team = new JsonObject();
                team.add("pk_team_id", row.getAsJsonObject().get("fk_" + side + "_team_id"));
                team.add("name", row.getAsJsonObject().get("team_" + side + "name"));
                teams.add(team);
            }
        }
        JsonArray players = new JsonArray();
        JsonArray teamPlayers = new JsonArray();
        for (JsonElement row : answer.getAsJsonArray("playing_squad")) {
            JsonObject player = new JsonObject();
            player.add("pk_player_id", row.getAsJsonObject().get("fk_player_id"));
            player.add("name", row.getAsJsonObject().get("player_name"));
            players.add(player);
            JsonObject teamPlayer = new JsonObject();
            teamPlayer.add("fk_team_id", row.getAsJsonObject().get("fk_team_id"));
            teamPlayer.add("fk_player_id", row.getAsJsonObject().get("fk_player_id"));
            teamPlayers.add(teamPlayer);
        }
        answer.add("teams", teams);
        answer.add("players", players);
        answer.add("team_players", teamPlayers);
        if (answer.has("player_batting_info")) {
            for (JsonElement row : answer.getAsJsonArray("player_batting_info")) {
                JsonObject batting = row.getAsJsonObject();
                boolean in = !batting.has("status") || batting.get("status").getAsString().isEmpty();
                if (in && batting.has("is_striker") && batting.get("is_striker").getAsInt() == 1) {
                    batting.addProperty("status", "SB");
                } else if (in && batting.has("is_non_striker") && batting.get("is_non_striker").getAsInt() == 1) {
                    batting.addProperty("status", "NSB");
                }
            }
        }
        return answer;
    }
}
