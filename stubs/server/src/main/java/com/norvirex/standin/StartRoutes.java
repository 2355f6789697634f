/*
 * Part of the backend stand-in (see BackendStandIn): the routes of starting a match and of resuming one. A match
 * created here is upcoming (type 2) and made by the signed-in user; the toss and the start change it (the start
 * makes it live, type 1); a team that is not the user's own is verified by a code sent to one of its players. Its
 * maker is its scorer, whom the token check lets resume it, until a scorer change (scoring/generate-scoring-token)
 * names another player (scorer_id; a user's player id is its user id); the resume answers the match as its scorer last
 * synced it (scoring/sync-scoring), or as it was made when it was not synced yet, with the rows of its teams and players.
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
                String scorer = match != null && match.has("scorer_id") ? "scorer_id" : "created_by";
                if (match == null || me == null || !match.has(scorer)
                        || !match.get(scorer).getAsString().equals(me.get("user_id").getAsString())) {
                    throw new BackendStandIn.Failure(403, "Only the scorer of the match may score it");
                }
                return BackendStandIn.ok("OK", match);
            }
            case "scoring/generate-scoring-token": {
                // the player sent (a player, or a user by its id) becomes the match's scorer
                String matchId = body.has("match_id") ? body.get("match_id").getAsString() : "";
                String playerId = body.has("to_player_id") ? body.get("to_player_id").getAsString() : "";
                if (store.findBy("player", "player_id", playerId) == null && store.findBy("user", "user_id", playerId) == null) {
                    throw new BackendStandIn.Failure(404, "No player with id " + playerId);
                }
                JsonObject scorer = new JsonObject();
                scorer.add("scorer_id", body.get("to_player_id"));
                match(store, matchId, scorer);
                JsonObject answer = new JsonObject();
                answer.addProperty("message", "The scorer of the match is changed");
                return BackendStandIn.ok("Changed", answer);
            }
            case "team/send-team-otp": {
                // the code for a player of a team that is not the user's own, kept until it is verified
                JsonObject sent = body.deepCopy();
                sent.addProperty("otp", String.valueOf(10000 + (int) (System.nanoTime() % 90000)));
                store.add("team-otp", sent);
                JsonObject answer = new JsonObject();
                answer.addProperty("message", "The code " + sent.get("otp").getAsString() + " is sent to " + body.get("mobile"));
                return BackendStandIn.ok("Sent", answer);
            }
            case "team/verify-team-otp":
                for (JsonObject sent : store.all("team-otp")) {
                    if (same(sent, body, "mobile") && same(sent, body, "team_a_id") && same(sent, body, "team_b_id") && same(sent, body, "otp")) {
                        store.remove("team-otp", sent.get("id").getAsString());
                        return BackendStandIn.ok("Verified", new JsonObject());
                    }
                }
                throw new BackendStandIn.Failure(400, "The code is not the one sent");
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

    /** A match its scorer has not synced yet (made, its squads picked, its toss maybe taken), in the sync's shape. */
    private static JsonObject unscored(Store store, String matchId) {
        JsonObject match = store.find("match", matchId);
        if (match == null) {
            throw new BackendStandIn.Failure(404, "No match with id " + matchId);
        }
        JsonObject row = new JsonObject();
        row.addProperty("pk_match_id", Integer.parseInt(matchId));
        row.addProperty("current_inning", 1);
        String[][] names = {{"team_aid", "fk_a_team_id"}, {"team_bid", "fk_b_team_id"}, {"team_a", "team_aname"}, {"team_b", "team_bname"},
                {"toss_won_team_id", "fk_toss_won_team_id"}, {"bat_first_team_id", "fk_bat_first_team_id"},
                {"field_first_team_id", "fk_field_first_team_id"}, {"overs", "overs"}, {"inning", "inning"}, {"ball_type", "ball_type"},
                {"tournament_id", "tournament_id"}, {"tournament_round_id", "tournament_round_id"}, {"match_date_time", "match_date_time"}};
        for (String[] name : names) {
            if (match.has(name[0])) {
                row.add(name[1], match.get(name[0]));
            }
        }
        JsonArray squad = new JsonArray();
        for (JsonObject picked : store.all("playing-squad")) {
            if (!picked.has("match_id") || !picked.get("match_id").getAsString().equals(matchId)) {
                continue;
            }
            for (JsonElement playerId : picked.getAsJsonArray("player_ids")) {
                JsonObject player = store.findBy("player", "player_id", playerId.getAsString());
                JsonObject member = new JsonObject();
                member.addProperty("pk_playing_squad_id", picked.get("id").getAsInt() * 100 + squad.size());
                member.addProperty("fk_match_id", Integer.parseInt(matchId));
                member.add("fk_team_id", picked.get("team_id"));
                member.add("fk_player_id", playerId);
                member.add("player_name", player != null ? player.get("name") : null);
                squad.add(member);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("match_id", Integer.parseInt(matchId));
        JsonArray matches = new JsonArray();
        matches.add(row);
        answer.add("matches", matches);
        answer.add("match_score", new JsonArray());
        answer.add("playing_squad", squad);
        return answer;
    }

    private static boolean same(JsonObject a, JsonObject b, String field) {
        JsonElement x = a.get(field), y = b.get(field);
        return (x == null || x.isJsonNull() ? "" : x.getAsString()).equals(y == null || y.isJsonNull() ? "" : y.getAsString());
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
        JsonObject answer = last != null ? last.deepCopy() : unscored(store, matchId);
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
