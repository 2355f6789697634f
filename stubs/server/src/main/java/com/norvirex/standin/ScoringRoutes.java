/*
 * Part of the backend stand-in (see BackendStandIn): the routes of scoring a match. A match's scoring settings
 * are one record per match (its id is the match's), with the defaults of a new match until its scorer sets them;
 * the start, end and pause of an innings change the match record that create-match made; a match's officials
 * (set-match-official) are match-official records made from booked services, one a slot; a new official is a
 * booked service of its type. A match's scorecard, its over-by-over balls and its data for editing are read from
 * the last state its scorer synced (scoring/sync-scoring: the rows of its local scoring tables); an edit of the
 * finished scorecard (post-match-edit-sync) sends that state again, and becomes the match's last. Each sync ends the
 * match when it says so or its match row holds a result (match_result), the match then keeping that row's winner
 * (fk_won_team_id as winning_team_id), match_result and win_by, and publishes the match's live summary (LiveScore), which its summary and mini score also answer.
 * Such a match's commentary (newest ball first, only its wickets or boundaries when asked) and its overs are those
 * synced balls of the side and innings asked for.
 */
package com.norvirex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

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
            case "scoring/sync-scoring": {
                // the scorer's state kept (the match ended when it says so, or once its match row holds a result), and its
                // summary published to the match's viewers
                JsonObject fields = body.deepCopy();
                JsonObject me = token == null ? null : store.findBy("user", "access_token", token);
                if (me != null) {
                    fields.add("created_by", me.get("user_id"));
                }
                JsonObject sync = store.add("sync-scoring", fields);
                String matchId = body.has("match_id") ? body.get("match_id").getAsString() : "";
                JsonObject match = store.find("match", matchId);
                if (match != null) {
                    JsonObject row = body.has("matches") && body.getAsJsonArray("matches").size() > 0
                            ? body.getAsJsonArray("matches").get(0).getAsJsonObject() : new JsonObject();
                    JsonElement result = row.get("match_result");
                    if (number(body, "is_match_end") == 1 || (result != null && !result.isJsonNull() && !result.getAsString().isEmpty())) {
                        match.addProperty("type", 3);
                        match.addProperty("status", 3);
                        // the match keeps the synced row's winner and result
                        if (number(row, "fk_won_team_id") > 0) {
                            match.add("winning_team_id", row.get("fk_won_team_id"));
                        }
                        for (String field : new String[]{"match_result", "win_by"}) {
                            if (row.has(field)) {
                                match.add(field, row.get(field));
                            }
                        }
                    }
                    LiveScore.publish(matchId, LiveScore.summary(store, matchId, match, sync));
                }
                return BackendStandIn.ok("Synced", sync);
            }
            case "match/get-match-summary":
            case "other/get-mini-score": {
                // a match made in the app: its summary from its last sync (the data's records answer the others)
                JsonObject match = store.find("match", last);
                JsonObject sync = LiveScore.synced(store, last);
                boolean recorded = store.find(segments.get(1).equals("get-mini-score") ? "mini-score" : "match-summary", last) != null;
                return match == null || (sync == null && recorded) ? null : BackendStandIn.ok("OK", MatchRoutes.withMyRatings(store, LiveScore.summary(store, last, match, sync), token));
            }
            case "scorecard/get-scorecard":
                return BackendStandIn.ok("OK", scorecard(synced(store, last)));
            case "scorecard/get-commentary":
            case "scorecard/get-over-commentary": {
                // a match made in the app: the balls of its last sync for the side and innings asked (the data's records answer the others)
                JsonObject sync = LiveScore.synced(store, segments.size() > 2 ? segments.get(2) : "");
                boolean overs = segments.get(1).equals("get-over-commentary");
                if (sync == null || segments.size() != (overs ? 5 : 3)) {
                    return null;
                }
                if (overs) {
                    return BackendStandIn.ok("OK", overs(store, sync, segments.get(3), segments.get(4)));
                }
                JsonArray bowled = LiveScore.commentary(balls(sync, MarketRoutes.text(query, "teamId"), MarketRoutes.text(query, "inning")), LiveScore.names(store, sync));
                JsonArray newestFirst = new JsonArray();
                for (int i = bowled.size() - 1; i >= 0; i--) {
                    newestFirst.add(bowled.get(i));
                }
                JsonObject commentary = new JsonObject();
                commentary.add("commentary_with_extended_summary", newestFirst);
                return MatchRoutes.filtered(commentary, query);
            }
            case "postmatchedit/get-over-commentary":
                return BackendStandIn.ok("OK", overs(store, synced(store, segments.get(2)), segments.get(3), segments.get(4)));
            case "postmatchedit/get-post-match-edit-data":
                return BackendStandIn.ok("OK", synced(store, last));
            case "postmatchedit/post-match-edit-sync": {
                store.add("sync-scoring", body);
                JsonObject done = new JsonObject();
                done.addProperty("message", "Scorecard updated");
                return BackendStandIn.ok("Scorecard updated", done);
            }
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

    /** The last state of the match that its scorer synced. */
    private static JsonObject synced(Store store, String matchId) {
        JsonObject last = null;
        for (JsonObject sync : store.all("sync-scoring")) {
            if (sync.has("match_id") && sync.get("match_id").getAsString().equals(matchId)) {
                last = sync;
            }
        }
        if (last == null) {
            throw new BackendStandIn.Failure(404, "Match " + matchId + " is not scored yet");
        }
        return last;
    }

    /** The synced balls of one side's innings, in the order they were bowled. */
    private static List<JsonObject> balls(JsonObject sync, String teamId, String inning) {
        List<JsonObject> balls = new ArrayList<>();
        for (JsonElement row : sync.getAsJsonArray("ball_statistics")) {
            JsonObject ball = row.getAsJsonObject();
            if (ball.get("fk_team_id").getAsString().equals(teamId) && ball.get("inning").getAsString().equals(inning)) {
                balls.add(ball);
            }
        }
        balls.sort((a, b) -> Long.compare(a.get("pk_match_stat_id").getAsLong(), b.get("pk_match_stat_id").getAsLong()));
        return balls;
    }

    private static int number(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsInt() : 0;
    }

    /** Each side {name, id, innings}: per innings it batted or bats now, the runs, wickets and overs of its synced balls. */
    static JsonObject scorecard(JsonObject sync) {
        JsonObject match = sync.getAsJsonArray("matches").get(0).getAsJsonObject();
        JsonObject scorecard = new JsonObject();
        for (String side : new String[]{"a", "b"}) {
            String teamId = match.get("fk_" + side + "_team_id").getAsString();
            JsonArray innings = new JsonArray();
            for (JsonElement row : sync.getAsJsonArray("match_score")) {
                JsonObject score = row.getAsJsonObject();
                if (!score.get("fk_team_id").getAsString().equals(teamId) || number(score, "inning") > number(match, "current_inning")) {
                    continue;
                }
                int runs = 0, wickets = 0, legal = 0;
                for (JsonObject ball : balls(sync, teamId, score.get("inning").getAsString())) {
                    runs += number(ball, "run") + number(ball, "extra_run") + number(ball, "extra_type_run");
                    wickets += number(ball, "is_out");
                    legal += number(ball, "is_count_ball");
                }
                String overs = legal / 6 + (legal % 6 > 0 ? "." + legal % 6 : "");
                JsonObject inning = new JsonObject();
                inning.add("inning", score.get("inning"));
                inning.addProperty("team_id", Long.parseLong(teamId));
                inning.addProperty("total_run", runs);
                inning.addProperty("score_summary", runs + "/" + wickets);
                inning.addProperty("overs_played", overs);
                inning.addProperty("over_summary", "(" + overs + " Ov)");
                inning.addProperty("run_rate_summary", String.format(Locale.ROOT, "%.2f", legal == 0 ? 0.0 : runs * 6.0 / legal));
                inning.add("current_inning", match.get("current_inning"));
                innings.add(inning);
            }
            JsonObject team = new JsonObject();
            team.addProperty("id", Long.parseLong(teamId));
            team.add("name", match.get("team_" + side + "name"));
            team.add("innings", innings);
            scorecard.add("team_" + side, team);
        }
        return scorecard;
    }

    /** One side's innings over by over: its runs, balls (each with its row id) and the bowlers and batsmen in it. */
    private static JsonArray overs(Store store, JsonObject sync, String teamId, String inning) {
        Map<String, String> names = new HashMap<>();
        for (JsonElement row : sync.getAsJsonArray("playing_squad")) {
            names.put(row.getAsJsonObject().get("fk_player_id").getAsString(), row.getAsJsonObject().get("player_name").getAsString());
        }
        Map<Integer, JsonObject> overs = new TreeMap<>();
        for (JsonObject row : balls(sync, teamId, inning)) {
            JsonObject over = overs.get(number(row, "current_over"));
            if (over == null) {
                over = new JsonObject();
                over.addProperty("over", number(row, "current_over"));
                over.addProperty("runs", 0);
                over.add("balls", new JsonArray());
                over.add("bowlers", new JsonArray());
                over.add("batsmen", new JsonArray());
                overs.put(number(row, "current_over"), over);
            }
            JsonObject ball = new JsonObject();
            ball.add("match_ball_id", row.get("pk_match_stat_id"));
            ball.add("ball", row.get("ball"));
            ball.addProperty("team_id", Long.parseLong(teamId));
            String[][] fields = {{"run", "run"}, {"extra_run", "extra_run"}, {"extra_type_id", "fk_extra_type_id"},
                    {"extra_type_run", "extra_type_run"}, {"is_boundary", "is_boundary"}, {"is_count_ball", "is_count_ball"},
                    {"dismiss_type_id", "fk_dismiss_type_id"}, {"dismiss_player_id", "fk_dismiss_player_id"},
                    {"sb_player_id", "fk_sb_player_id"}, {"nsb_player_id", "fk_nsb_player_id"}, {"bowler_player_id", "fk_bowler_player_id"},
                    {"dap1_player", "fk_fielder_player_id"}, {"wagon_degrees", "wagon_degrees"}, {"wagon_percentage", "wagon_percentage"},
                    {"fk_rs_player_id", "fk_rs_player_id"}, {"fk_rm_player_id", "fk_rm_player_id"}, {"saved_runs", "saved_runs"},
                    {"missed_runs", "missed_runs"}, {"dc_player_id", "fk_drop_player_id"}};
            for (String[] field : fields) {
                ball.addProperty(field[0], number(row, field[1]));
            }
            String ballType = row.has("ball_type") ? row.get("ball_type").getAsString() : "";
            ball.addProperty("ball_type", ballType);
            ball.addProperty("extra_type_code", extraTypeCode(store, number(row, "fk_extra_type_id")));
            ball.addProperty("opposite_team_id", otherTeam(sync, teamId));
            ball.addProperty("batsman_name", names.get(String.valueOf(number(row, "fk_sb_player_id"))));
            ball.addProperty("batsman_b_name", names.get(String.valueOf(number(row, "fk_nsb_player_id"))));
            ball.addProperty("bowler_name", names.get(String.valueOf(number(row, "fk_bowler_player_id"))));
            over.getAsJsonArray("balls").add(ball);
            over.addProperty("runs", number(over, "runs") + number(row, "run") + number(row, "extra_run") + number(row, "extra_type_run"));
            player(over.getAsJsonArray("bowlers"), names, number(row, "fk_bowler_player_id"), otherTeam(sync, teamId));
            player(over.getAsJsonArray("batsmen"), names, number(row, "fk_sb_player_id"), Long.parseLong(teamId));
            player(over.getAsJsonArray("batsmen"), names, number(row, "fk_nsb_player_id"), Long.parseLong(teamId));
        }
        JsonArray list = new JsonArray();
        for (JsonObject over : overs.values()) {
            over.addProperty("commentary", "Over " + number(over, "over") + ": " + number(over, "runs") + " runs");
            list.add(over);
        }
        return list;
    }

    /** An extra type's code in the master data (metadata's extra_type: WD for a wide), "" for a ball with no extra. */
    private static String extraTypeCode(Store store, int extraTypeId) {
        for (JsonElement type : store.object("metadata").getAsJsonArray("extra_type")) {
            if (extraTypeId > 0 && number(type.getAsJsonObject(), "pk_extra_type_id") == extraTypeId) {
                return type.getAsJsonObject().get("type_code").getAsString();
            }
        }
        return "";
    }

    private static long otherTeam(JsonObject sync, String teamId) {
        JsonObject match = sync.getAsJsonArray("matches").get(0).getAsJsonObject();
        String a = match.get("fk_a_team_id").getAsString();
        return Long.parseLong(a.equals(teamId) ? match.get("fk_b_team_id").getAsString() : a);
    }

    /** The player added to the over's list once. */
    private static void player(JsonArray players, Map<String, String> names, int playerId, long teamId) {
        for (JsonElement held : players) {
            if (held.getAsJsonObject().get("player_id").getAsInt() == playerId) {
                return;
            }
        }
        JsonObject player = new JsonObject();
        player.addProperty("player_id", playerId);
        player.addProperty("player_name", names.get(String.valueOf(playerId)));
        player.addProperty("team_id", teamId);
        players.add(player);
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
