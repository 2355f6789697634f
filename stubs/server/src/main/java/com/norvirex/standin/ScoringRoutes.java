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
 * Such a match's commentary (newest ball first, only its wickets or boundaries when asked; a wicket with its dismissal)
 * and its overs are those synced balls of the side and innings asked for (a ball's fielders dap1_player and dap2_player,
 * from fk_fielder_player_id and fk_wk_player_id), and its scorecard (match/get-match-score-card) is made from the synced
 * balls of each innings. A match's revised DLS target (other/get-dls-score) is its "dls-score" record.
 */
package com.norvirex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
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
            case "other/get-dls-score": {
                // the revised target held for the match sent (a "dls-score" record naming its match_id), else the error envelope
                String matchId = body.has("match_id") ? body.get("match_id").getAsString() : "";
                JsonObject score = store.findBy("dls-score", "match_id", matchId);
                if (score == null) {
                    throw new BackendStandIn.Failure(404, "No DLS score for match " + matchId);
                }
                return BackendStandIn.ok("OK", score);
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
            case "match/get-match-score-card": {
                // a match made in the app: its scorecard from its last sync (the data's records answer the others)
                JsonObject match = store.find("match", last);
                JsonObject sync = LiveScore.synced(store, last);
                return match == null || sync == null ? null : BackendStandIn.ok("OK", card(store, last, match, sync));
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
                JsonArray bowled = LiveScore.commentary(store, balls(sync, MarketRoutes.text(query, "teamId"), MarketRoutes.text(query, "inning")), LiveScore.names(store, sync));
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

    /**
     * A match's scorecard as the Scorecard tab reads a stored one: its summary (LiveScore) with each innings of each side
     * made from its synced balls: the batting (in the order the batsmen came in, each with how he is out), the bowling,
     * the extras, the fall of wickets and the side's players yet to bat.
     */
    static JsonObject card(Store store, String matchId, JsonObject match, JsonObject sync) {
        JsonObject card = LiveScore.summary(store, matchId, match, sync);
        Map<String, String> names = LiveScore.names(store, sync);
        for (String side : new String[]{"a", "b"}) {
            for (JsonElement inning : card.getAsJsonObject("team_" + side).getAsJsonArray("innings")) {
                inning(store, sync, inning.getAsJsonObject(), names);
            }
        }
        return card;
    }

    /** A bowler's figures in an innings: balls, runs, wickets, the runs of his wides and no-balls, each over's runs and balls. */
    private static class Bowling {
        int balls, runs, wickets, wides, noBalls;
        final Map<Integer, int[]> overs = new HashMap<>();
    }

    /** One innings' batting, bowling, extras (wd, nb, b, lb by the ball's extra type), fall of wickets and those yet to bat. */
    private static void inning(Store store, JsonObject sync, JsonObject inning, Map<String, String> names) {
        String teamId = inning.get("team_id").getAsString();
        Map<String, int[]> batting = new LinkedHashMap<>();
        Map<String, String> out = new HashMap<>();
        Map<String, Bowling> bowling = new LinkedHashMap<>();
        Map<String, Integer> extras = new LinkedHashMap<>();
        JsonArray fall = new JsonArray();
        int total = 0;
        for (JsonObject ball : balls(sync, teamId, inning.get("inning").getAsString())) {
            for (String batsman : new String[]{"fk_sb_player_id", "fk_nsb_player_id"}) {
                if (number(ball, batsman) > 0) {
                    batting.putIfAbsent(LiveScore.text(ball, batsman), new int[4]);
                }
            }
            int[] batsman = batting.get(LiveScore.text(ball, "fk_sb_player_id"));
            batsman[0] += number(ball, "run");
            batsman[1] += number(ball, "is_count_ball");
            batsman[2] += number(ball, "run") == 4 ? 1 : 0;
            batsman[3] += number(ball, "run") == 6 ? 1 : 0;
            // the extra type's code: its first part takes the penalty run, its byes or leg byes part the runs run
            String[] code = extraTypeCode(store, number(ball, "fk_extra_type_id")).toLowerCase(Locale.ROOT).split("-");
            String ran = code.length > 1 && code[1].matches("l?b") ? code[1] : code[0];
            if (!code[0].isEmpty()) {
                extras.merge(code[0], number(ball, "extra_type_run"), Integer::sum);
                extras.merge(ran, number(ball, "extra_run"), Integer::sum);
            }
            int charged = number(ball, "run") + number(ball, "extra_type_run") + (ran.matches("l?b") ? 0 : number(ball, "extra_run"));
            Bowling bowler = bowling.computeIfAbsent(LiveScore.text(ball, "fk_bowler_player_id"), id -> new Bowling());
            bowler.balls += number(ball, "is_count_ball");
            bowler.runs += charged;
            bowler.wides += code[0].equals("wd") ? charged : 0;
            bowler.noBalls += code[0].equals("nb") ? charged : 0;
            int[] over = bowler.overs.computeIfAbsent(number(ball, "current_over"), key -> new int[2]);
            over[0] += charged;
            over[1] += number(ball, "is_count_ball");
            total += number(ball, "run") + number(ball, "extra_run") + number(ball, "extra_type_run");
            if (number(ball, "is_out") == 1) {
                String dismissed = number(ball, "fk_dismiss_player_id") > 0 ? LiveScore.text(ball, "fk_dismiss_player_id") : LiveScore.text(ball, "fk_sb_player_id");
                JsonObject type = dismissType(store, number(ball, "fk_dismiss_type_id"));
                out.put(dismissed, howOut(store, ball, names));
                bowler.wickets += type != null && LiveScore.text(type, "display_template").contains("b {bowler}") ? 1 : 0;
                JsonObject wicket = new JsonObject();
                wicket.addProperty("dismiss_player_name", names.getOrDefault(dismissed, ""));
                wicket.addProperty("run", total);
                wicket.addProperty("wicket", fall.size() + 1);
                wicket.add("over", ball.get("ball"));
                fall.add(wicket);
            }
        }
        JsonArray battingRows = new JsonArray();
        for (Map.Entry<String, int[]> batsman : batting.entrySet()) {
            int[] figures = batsman.getValue();
            JsonObject row = new JsonObject();
            row.addProperty("player_id", Long.parseLong(batsman.getKey()));
            row.addProperty("name", names.getOrDefault(batsman.getKey(), ""));
            row.addProperty("how_to_out", out.getOrDefault(batsman.getKey(), "not out"));
            row.addProperty("runs", figures[0]);
            row.addProperty("balls", figures[1]);
            row.addProperty("4s", figures[2]);
            row.addProperty("6s", figures[3]);
            row.addProperty("minutes", 0);
            row.addProperty("SR", String.format(Locale.ROOT, "%.2f", figures[1] == 0 ? 0.0 : figures[0] * 100.0 / figures[1]));
            battingRows.add(row);
        }
        JsonArray bowlingRows = new JsonArray();
        for (Map.Entry<String, Bowling> bowler : bowling.entrySet()) {
            Bowling figures = bowler.getValue();
            int maidens = 0;
            for (int[] over : figures.overs.values()) {
                maidens += over[1] >= 6 && over[0] == 0 ? 1 : 0;
            }
            JsonObject row = new JsonObject();
            row.addProperty("player_id", Long.parseLong(bowler.getKey()));
            row.addProperty("name", names.getOrDefault(bowler.getKey(), ""));
            row.addProperty("runs", figures.runs);
            row.addProperty("wickets", figures.wickets);
            row.addProperty("overs", figures.balls / 6 + "." + figures.balls % 6);
            row.addProperty("maidens", maidens);
            row.addProperty("extra_type_run_wide", figures.wides);
            row.addProperty("extra_type_run_noball", figures.noBalls);
            row.addProperty("extra_run", figures.wides + figures.noBalls);
            row.addProperty("economy_rate", String.format(Locale.ROOT, "%.2f", figures.balls == 0 ? 0.0 : figures.runs * 6.0 / figures.balls));
            bowlingRows.add(row);
        }
        StringBuilder summary = new StringBuilder();
        int extraRuns = 0;
        for (Map.Entry<String, Integer> extra : extras.entrySet()) {
            extraRuns += extra.getValue();
            if (extra.getValue() > 0) {
                summary.append(summary.length() > 0 ? ", " : "").append(extra.getKey()).append(" ").append(extra.getValue());
            }
        }
        JsonObject extrasRow = new JsonObject();
        extrasRow.addProperty("total", String.valueOf(extraRuns));
        extrasRow.addProperty("summary", summary.length() > 0 ? "(" + summary + ")" : "");
        JsonObject fallOfWicket = new JsonObject();
        fallOfWicket.add("data", fall);
        JsonArray toBat = new JsonArray();
        for (JsonElement row : sync.getAsJsonArray("playing_squad")) {
            JsonObject player = row.getAsJsonObject();
            if (LiveScore.text(player, "fk_team_id").equals(teamId) && !batting.containsKey(LiveScore.text(player, "fk_player_id"))) {
                JsonObject next = new JsonObject();
                next.add("name", player.get("player_name"));
                toBat.add(next);
            }
        }
        inning.add("batting", battingRows);
        inning.add("bowling", bowlingRows);
        inning.add("extras", extrasRow);
        inning.add("fall_of_wicket", fallOfWicket);
        inning.add("to_be_bat", toBat);
    }

    /** The dismissal type with that id in the master data (metadata's dismiss_type), null for none. */
    static JsonObject dismissType(Store store, int dismissTypeId) {
        for (JsonElement type : store.object("metadata").getAsJsonArray("dismiss_type")) {
            if (dismissTypeId > 0 && number(type.getAsJsonObject(), "pk_dismiss_type_id") == dismissTypeId) {
                return type.getAsJsonObject();
            }
        }
        return null;
    }

    /** How a wicket ball's batsman is out: its dismissal type's display_template with the bowler's and fielder's names ("b Ravi B"). */
    static String howOut(Store store, JsonObject ball, Map<String, String> names) {
        JsonObject type = dismissType(store, number(ball, "fk_dismiss_type_id"));
        String fielder = number(ball, "fk_fielder_player_id") > 0 ? LiveScore.text(ball, "fk_fielder_player_id") : LiveScore.text(ball, "fk_wk_player_id");
        return type == null ? "out" : LiveScore.text(type, "display_template").replace("{bowler}", names.getOrDefault(LiveScore.text(ball, "fk_bowler_player_id"), ""))
                .replace("{fielder}", names.getOrDefault(fielder, ""));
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
                    {"dap1_player", "fk_fielder_player_id"}, {"dap2_player", "fk_wk_player_id"}, {"wagon_degrees", "wagon_degrees"}, {"wagon_percentage", "wagon_percentage"},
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
