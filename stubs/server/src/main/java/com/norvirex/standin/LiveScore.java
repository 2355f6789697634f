/*
 * Part of the backend stand-in (see BackendStandIn, ScoringRoutes): a match's live score as the scoreboard reads it
 * (other/get-mini-score, match/get-match-summary, and the message published on the match's MQTT topic
 * scorecard-{matchId}) and as its live insights read it (insights/match/live/get-match-score), computed from the
 * match's record and the state its scorer last synced (scoring/sync-scoring: the rows of the scorer's tables). The
 * broker is the one the setting "norvirex.mqtt.url" names, read at each publish (the app's setting, default
 * tcp://127.0.0.1:1883); when no broker answers, nothing is published.
 */
package com.norvirex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class LiveScore {

    /** One publisher, so that the messages of a match go out in the order of its syncs. */
    private static final ExecutorService PUBLISHER = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "stand-in mqtt");
        thread.setDaemon(true);
        return thread;
    });

    private LiveScore() {
    }

    /** Publishes {"data": summary} on scorecard-{matchId}, after the syncs before it; quietly nothing without a broker. */
    static void publish(String matchId, JsonObject summary) {
        String url = System.getProperty("norvirex.mqtt.url", "tcp://127.0.0.1:1883");
        JsonObject message = new JsonObject();
        message.add("data", summary);
        PUBLISHER.execute(() -> {
            try {
                MqttClient client = new MqttClient(url, "stand-in-" + System.nanoTime(), new MemoryPersistence());
                MqttConnectOptions options = new MqttConnectOptions();
                options.setConnectionTimeout(2);
                client.connect(options);
                client.publish("scorecard-" + matchId, message.toString().getBytes(StandardCharsets.UTF_8), 1, false);
                client.disconnect();
                client.close();
            } catch (MqttException noBroker) {
                // no broker answers: the live score is read from the routes alone
            }
        });
    }

    /** The match's last synced state, or null before its scorer's first sync. */
    static JsonObject synced(Store store, String matchId) {
        JsonObject last = null;
        for (JsonObject sync : store.all("sync-scoring")) {
            if (sync.has("match_id") && sync.get("match_id").getAsString().equals(matchId)) {
                last = sync;
            }
        }
        return last;
    }

    /**
     * The summary of a match made in the app: its record's teams, overs and place, and from the last sync its innings
     * (ScoringRoutes' scorecard), the batsmen in, the bowler, the current over, the last wicket, the partnership, the
     * latest balls, the projected score (its overs at the run rate) and the state of the chase, or once it ended (type 3)
     * its result; "live" while the match is live (type 1), else its type.
     */
    static JsonObject summary(Store store, String matchId, JsonObject match, JsonObject sync) {
        JsonObject summary = new JsonObject();
        summary.addProperty("id", Long.parseLong(matchId));
        summary.addProperty("match_id", Long.parseLong(matchId));
        int type = match.has("type") ? match.get("type").getAsInt() : 1;
        if (type == 1) {
            summary.addProperty("status", "live");
        } else {
            summary.addProperty("status", type);
        }
        summary.addProperty("type", type);
        String[][] fields = {{"overs", "overs"}, {"ground_id", "ground_id"}, {"ground_name", "ground_name"}, {"city_id", "city_id"},
                {"tournament_id", "tournament_id"}, {"tournament_round_id", "tournament_round_id"}, {"ball_type", "ball_type"},
                {"start_datetime", "match_start_time"}, {"match_result", "match_result"}};
        for (String[] field : fields) {
            if (match.has(field[1])) {
                summary.add(field[0], match.get(field[1]));
            }
        }
        JsonObject row = sync != null && rows(sync, "matches").size() > 0 ? rows(sync, "matches").get(0).getAsJsonObject() : new JsonObject();
        summary.addProperty("match_inning", 1);
        summary.addProperty("current_inning", Math.max(1, number(row, "current_inning")));
        summary.addProperty("is_display_view", 1);
        for (String list : new String[]{"match_notes", "match_close_of_play", "streaming_details", "insight_statements", "match_official"}) {
            summary.add(list, new JsonArray());
        }
        for (JsonObject official : store.all("match-official")) {
            if (text(official, "match_id").equals(matchId)) {
                summary.getAsJsonArray("match_official").add(official);
            }
        }
        JsonObject scorecard = sync != null && row.has("fk_a_team_id") ? ScoringRoutes.scorecard(sync) : null;
        for (String side : new String[]{"a", "b"}) {
            JsonObject team = scorecard != null ? scorecard.getAsJsonObject("team_" + side) : new JsonObject();
            if (scorecard == null) {
                team.add("id", match.get("team_" + side + "id"));
                team.add("name", match.get("team_" + side));
                team.add("innings", new JsonArray());
            }
            team.add("logo", match.get("team_" + side + "logo"));
            summary.add("team_" + side, team);
        }
        List<JsonObject> balls = new ArrayList<>();
        for (JsonElement ball : sync == null ? new JsonArray() : rows(sync, "ball_statistics")) {
            balls.add(ball.getAsJsonObject());
        }
        balls.sort((a, b) -> Long.compare(a.get("pk_match_stat_id").getAsLong(), b.get("pk_match_stat_id").getAsLong()));
        JsonObject matchSummary = new JsonObject();
        summary.add("match_summary", matchSummary);
        summary.addProperty("recent_over", "");
        summary.addProperty("last_wicket", "-");
        summary.addProperty("current_partnership", "");
        summary.add("commentary_with_extended_summary", new JsonArray());
        if (balls.isEmpty()) {
            matchSummary.addProperty("summary", text(sync == null ? new JsonObject() : sync, "extra_match_summary"));
            summary.addProperty("share_message", share(summary));
            return summary;
        }
        JsonObject last = balls.get(balls.size() - 1);
        List<JsonObject> innings = new ArrayList<>();
        for (JsonObject ball : balls) {
            if (text(ball, "fk_team_id").equals(text(last, "fk_team_id")) && text(ball, "inning").equals(text(last, "inning"))) {
                innings.add(ball);
            }
        }
        Map<String, String> names = names(store, sync);
        JsonObject batsmen = new JsonObject();
        batsmen.add("sb", batsman(innings, text(last, "fk_sb_player_id"), names));
        batsmen.add("nsb", batsman(innings, text(last, "fk_nsb_player_id"), names));
        summary.add("batsmen", batsmen);
        JsonObject bowlers = new JsonObject();
        bowlers.add("sb", bowler(innings, text(last, "fk_bowler_player_id"), names));
        summary.add("bowlers", bowlers);
        StringBuilder over = new StringBuilder();
        int partnershipRuns = 0, partnershipBalls = 0;
        for (JsonObject ball : innings) {
            int runs = number(ball, "run") + number(ball, "extra_run") + number(ball, "extra_type_run");
            if (number(ball, "current_over") == number(last, "current_over")) {
                over.append(over.length() > 0 ? " " : "").append(number(ball, "is_out") == 1 ? "W" : String.valueOf(runs));
            }
            partnershipRuns += runs;
            partnershipBalls += number(ball, "is_count_ball");
            if (number(ball, "is_out") == 1) {
                String out = text(ball, "fk_dismiss_player_id").isEmpty() || text(ball, "fk_dismiss_player_id").equals("0")
                        ? text(ball, "fk_sb_player_id") : text(ball, "fk_dismiss_player_id");
                JsonObject figures = batsman(innings, out, names);
                summary.addProperty("last_wicket", text(figures, "name") + " " + text(figures, "runs") + " (" + text(figures, "balls") + ")");
                partnershipRuns = 0;
                partnershipBalls = 0;
            }
        }
        JsonArray commentary = commentary(store, innings, names);
        JsonArray latest = new JsonArray();
        for (int i = commentary.size() - 1; i >= 0 && latest.size() < 6; i--) {
            latest.add(commentary.get(i));
        }
        summary.add("commentary_with_extended_summary", latest);
        summary.addProperty("recent_over", over.toString());
        summary.addProperty("current_partnership", partnershipRuns + " (" + partnershipBalls + ")");
        // the projected score: the match's overs at the innings' run rate, as the scorer's own screen works it out
        int runs = 0, legal = 0;
        for (JsonObject ball : innings) {
            runs += number(ball, "run") + number(ball, "extra_run") + number(ball, "extra_type_run");
            legal += number(ball, "is_count_ball");
        }
        double rate = Double.parseDouble(String.format(Locale.ROOT, "%.2f", legal == 0 ? 0.0 : runs * 6.0 / legal));
        summary.addProperty("projected_score", String.valueOf(Math.round(number(match, "overs") * rate)));
        matchSummary.addProperty("summary", type == 3 ? result(summary, row) : chase(summary, text(sync, "extra_match_summary")));
        summary.addProperty("share_message", share(summary));
        return summary;
    }

    /**
     * An innings' synced balls as commentary items ({type: ball, data}), in the order bowled: who bowled to whom, and the
     * runs or the wicket, which names how the batsman is out ("…, OUT, b Anu K", as the seeded commentary does); a wicket
     * with its dismissal (its type's code, how the batsman is out, who is out).
     */
    static JsonArray commentary(Store store, List<JsonObject> balls, Map<String, String> names) {
        JsonArray commentary = new JsonArray();
        for (JsonObject ball : balls) {
            int runs = number(ball, "run") + number(ball, "extra_run") + number(ball, "extra_type_run");
            JsonObject data = new JsonObject();
            data.addProperty("current_over", number(ball, "current_over"));
            data.add("ball", ball.get("ball"));
            data.addProperty("run", number(ball, "run"));
            data.addProperty("extra_run", number(ball, "extra_run"));
            data.addProperty("is_boundry", number(ball, "run") == 4 || number(ball, "run") == 6 ? 1 : 0);
            data.addProperty("is_out", number(ball, "is_out"));
            JsonObject dismissal = number(ball, "is_out") == 1 ? ScoringRoutes.dismissType(store, number(ball, "fk_dismiss_type_id")) : null;
            if (dismissal != null) {
                data.add("dismiss_type_code", dismissal.get("type_code"));
                data.addProperty("out_how", ScoringRoutes.howOut(store, ball, names));
                data.addProperty("dismiss_player_id", number(ball, "fk_dismiss_player_id") > 0 ? number(ball, "fk_dismiss_player_id") : number(ball, "fk_sb_player_id"));
            }
            data.addProperty("commentary", names.getOrDefault(text(ball, "fk_bowler_player_id"), "") + " to "
                    + names.getOrDefault(text(ball, "fk_sb_player_id"), "") + ", " + (number(ball, "is_out") == 1 ? "OUT" + (dismissal != null ? ", " + text(data, "out_how") : "")
                    : runs + " run" + (runs == 1 ? "" : "s")));
            JsonObject item = new JsonObject();
            item.addProperty("type", "ball");
            item.add("data", data);
            commentary.add(item);
        }
        return commentary;
    }

    /**
     * A live match's score as its insights read it (insights/match/live/get-match-score): the sides of its mini score
     * (from its last sync, else its mini-score record) as team_ascore/team_bscore, each with its innings' runs, overs and
     * run rate and its scores as summary; a side yet to bat with its name, the innings it bats next and nothing scored.
     * In the chase of a one-innings match, the run rate it needs (rrr).
     */
    static JsonObject matchScore(Store store, String matchId) {
        JsonObject match = store.find("match", matchId);
        if (match == null) {
            throw new BackendStandIn.Failure(404, "No match with id " + matchId);
        }
        JsonObject sync = synced(store, matchId);
        JsonObject mini = sync == null && store.find("mini-score", matchId) != null ? store.find("mini-score", matchId) : summary(store, matchId, match, sync);
        JsonObject score = new JsonObject();
        JsonObject tournament = store.find("tournament", text(match, "tournament_id"));
        score.addProperty("tournament_name", tournament == null ? "" : text(tournament, "name"));
        score.addProperty("city_name", "");
        JsonObject metadata = store.object("metadata");
        for (JsonElement city : metadata != null && metadata.has("city") ? metadata.getAsJsonArray("city") : new JsonArray()) {
            if (text(city.getAsJsonObject(), "pk_city_id").equals(text(match, "city_id"))) {
                score.add("city_name", city.getAsJsonObject().get("city_name"));
            }
        }
        score.addProperty("start_datetime", text(mini, "start_datetime"));
        score.addProperty("ball_type", text(mini, "ball_type"));
        score.addProperty("overs", number(mini, "overs"));
        score.addProperty("current_inning", Math.max(1, number(mini, "current_inning")));
        score.addProperty("match_inning", Math.max(1, number(mini, "match_inning")));
        JsonElement said = mini.get("match_summary");
        score.addProperty("match_summary", said != null && said.isJsonObject() ? text(said.getAsJsonObject(), "summary") : text(mini, "match_summary"));
        int next = 1;
        JsonObject first = null, now = null;
        for (String side : new String[]{"a", "b"}) {
            for (JsonElement inning : mini.getAsJsonObject("team_" + side).getAsJsonArray("innings")) {
                JsonObject each = inning.getAsJsonObject();
                next = Math.max(next, number(each, "inning") + 1);
                first = first == null || number(each, "inning") < number(first, "inning") ? each : first;
                now = now == null || number(each, "inning") > number(now, "inning") ? each : now;
            }
        }
        for (String side : new String[]{"a", "b"}) {
            JsonObject team = mini.getAsJsonObject("team_" + side);
            JsonArray innings = new JsonArray();
            StringBuilder scores = new StringBuilder();
            String overs = "0";
            for (JsonElement each : team.getAsJsonArray("innings")) {
                JsonObject held = each.getAsJsonObject();
                overs = text(held, "overs_played").isEmpty() ? "0" : text(held, "overs_played");
                innings.add(inning(held, number(held, "inning"), overs));
                scores.append(scores.length() > 0 ? " & " : "").append(text(held, "score_summary"));
            }
            if (innings.size() == 0) {
                // yet to bat: the innings it bats next, nothing scored
                JsonObject yetToBat = new JsonObject();
                yetToBat.add("team_id", team.get("id"));
                innings.add(inning(yetToBat, next++, overs));
            }
            JsonObject teamScore = new JsonObject();
            teamScore.add("id", team.get("id"));
            teamScore.add("name", team.get("name"));
            teamScore.addProperty("summary", scores.length() > 0 ? scores.toString() : "Yet to bat");
            teamScore.addProperty("overs_played", overs);
            teamScore.add("innings", innings);
            score.add("team_" + side + "id", team.get("id"));
            score.add("team_" + side + "name", team.get("name"));
            score.add("team_" + side + "score", teamScore);
        }
        score.addProperty("rrr", "");
        int need = first == null ? 0 : number(first, "total_run") + 1 - number(now, "total_run");
        int left = number(mini, "overs") * 6 - (now == null ? 0 : balls(text(now, "overs_played")));
        if (now != first && number(score, "match_inning") == 1 && need > 0 && left > 0) {
            score.addProperty("rrr", String.format(Locale.ROOT, "%.2f", need * 6.0 / left));
        }
        return score;
    }

    /** One innings as the insights read it: its number, runs, overs and run rate, revised target and overs (0: none). */
    private static JsonObject inning(JsonObject held, int number, String overs) {
        JsonObject inning = new JsonObject();
        inning.addProperty("inning", number);
        inning.add("team_id", held.get("team_id"));
        inning.addProperty("total_run", number(held, "total_run"));
        inning.addProperty("overs_played", overs);
        inning.addProperty("revised_target", number(held, "revised_target"));
        inning.addProperty("revised_overs", number(held, "revised_overs"));
        JsonObject rate = new JsonObject();
        int balls = balls(overs);
        rate.addProperty("rr", Double.parseDouble(String.format(Locale.ROOT, "%.2f", balls == 0 ? 0.0 : number(held, "total_run") * 6.0 / balls)));
        inning.add("summary", rate);
        return inning;
    }

    /** The balls of overs written "8.3" (8 overs and 3 balls). */
    private static int balls(String overs) {
        String[] parts = overs.split("\\.");
        try {
            return Integer.parseInt(parts[0]) * 6 + (parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
        } catch (NumberFormatException notOvers) {
            return 0;
        }
    }

    /** The score to share: each side with its latest innings (score and overs), "A 6/0 (0.3 Ov) vs B". */
    private static String share(JsonObject summary) {
        StringBuilder text = new StringBuilder();
        for (String side : new String[]{"a", "b"}) {
            JsonObject team = summary.getAsJsonObject("team_" + side);
            JsonArray innings = team.getAsJsonArray("innings");
            text.append(side.equals("b") ? " vs " : "").append(text(team, "name"));
            if (innings.size() > 0) {
                JsonObject latest = innings.get(innings.size() - 1).getAsJsonObject();
                text.append(" ").append(text(latest, "score_summary")).append(" ").append(text(latest, "over_summary"));
            }
        }
        return text.toString();
    }

    /** An ended match's result as its last sync gives it: "<winner> won by <win_by>", else (no winner) its match_result. */
    private static String result(JsonObject summary, JsonObject row) {
        for (String side : new String[]{"a", "b"}) {
            JsonObject team = summary.getAsJsonObject("team_" + side);
            if (number(row, "fk_won_team_id") > 0 && text(team, "id").equals(text(row, "fk_won_team_id"))) {
                return text(team, "name") + " won by " + text(row, "win_by");
            }
        }
        return text(row, "match_result");
    }

    /** The scorer's own line when it sent one, else the batting side's score, or in a chase the runs still needed. */
    private static String chase(JsonObject summary, String scorers) {
        if (!scorers.isEmpty()) {
            return scorers;
        }
        JsonObject first = null, now = null;
        String batting = "";
        for (String side : new String[]{"a", "b"}) {
            for (JsonElement inning : summary.getAsJsonObject("team_" + side).getAsJsonArray("innings")) {
                JsonObject each = inning.getAsJsonObject();
                if (first == null || number(each, "inning") < number(first, "inning")) {
                    first = each;
                }
                if (now == null || number(each, "inning") > number(now, "inning")) {
                    now = each;
                    batting = text(summary.getAsJsonObject("team_" + side), "name");
                }
            }
        }
        if (now == null) {
            return "";
        }
        if (now == first) {
            return batting + " " + text(now, "score_summary") + " " + text(now, "over_summary");
        }
        int need = number(first, "total_run") + 1 - number(now, "total_run");
        return need > 0 ? batting + " need " + need + " runs" : batting + " " + text(now, "score_summary");
    }

    /** A batsman's innings so far: runs, balls faced, fours, sixes, strike rate, and whether he is out. */
    private static JsonObject batsman(List<JsonObject> balls, String playerId, Map<String, String> names) {
        int runs = 0, faced = 0, fours = 0, sixes = 0, out = 0;
        for (JsonObject ball : balls) {
            if (text(ball, "fk_sb_player_id").equals(playerId)) {
                runs += number(ball, "run");
                faced += number(ball, "is_count_ball");
                fours += number(ball, "run") == 4 ? 1 : 0;
                sixes += number(ball, "run") == 6 ? 1 : 0;
            }
            String dismissed = text(ball, "fk_dismiss_player_id").isEmpty() || text(ball, "fk_dismiss_player_id").equals("0")
                    ? text(ball, "fk_sb_player_id") : text(ball, "fk_dismiss_player_id");
            out |= number(ball, "is_out") == 1 && dismissed.equals(playerId) ? 1 : 0;
        }
        JsonObject batsman = new JsonObject();
        batsman.addProperty("player_id", Long.parseLong("0" + playerId.replaceAll("\\D", "")));
        batsman.addProperty("name", names.getOrDefault(playerId, ""));
        batsman.addProperty("runs", String.valueOf(runs));
        batsman.addProperty("balls", String.valueOf(faced));
        batsman.addProperty("4s", String.valueOf(fours));
        batsman.addProperty("6s", String.valueOf(sixes));
        batsman.addProperty("strike_rate", String.format(Locale.ROOT, "%.2f", faced == 0 ? 0.0 : runs * 100.0 / faced));
        batsman.addProperty("is_out", out);
        return batsman;
    }

    /** A bowler's figures in the innings: overs, maidens, runs, wickets and economy. */
    private static JsonObject bowler(List<JsonObject> balls, String playerId, Map<String, String> names) {
        int legal = 0, runs = 0, wickets = 0;
        Map<Integer, Integer> perOver = new HashMap<>();
        for (JsonObject ball : balls) {
            if (text(ball, "fk_bowler_player_id").equals(playerId)) {
                int given = number(ball, "run") + number(ball, "extra_run") + number(ball, "extra_type_run");
                legal += number(ball, "is_count_ball");
                runs += given;
                wickets += number(ball, "is_out");
                perOver.merge(number(ball, "current_over"), given, Integer::sum);
            }
        }
        int maidens = 0;
        for (Map.Entry<Integer, Integer> over : perOver.entrySet()) {
            maidens += over.getValue() == 0 && over.getKey() < legal / 6 ? 1 : 0;
        }
        JsonObject bowler = new JsonObject();
        bowler.addProperty("player_id", Long.parseLong("0" + playerId.replaceAll("\\D", "")));
        bowler.addProperty("name", names.getOrDefault(playerId, ""));
        bowler.addProperty("overs", legal / 6 + "." + legal % 6);
        bowler.addProperty("maidens", String.valueOf(maidens));
        bowler.addProperty("runs", String.valueOf(runs));
        bowler.addProperty("wickets", String.valueOf(wickets));
        bowler.addProperty("economy_rate", String.format(Locale.ROOT, "%.2f", legal == 0 ? 0.0 : runs * 6.0 / legal));
        return bowler;
    }

    /** The players' names: the synced playing squad's, else the players'. */
    static Map<String, String> names(Store store, JsonObject sync) {
        Map<String, String> names = new HashMap<>();
        for (JsonObject player : store.all("player")) {
            names.put(text(player, "player_id"), text(player, "name"));
        }
        for (JsonElement row : rows(sync, "playing_squad")) {
            names.put(text(row.getAsJsonObject(), "fk_player_id"), text(row.getAsJsonObject(), "player_name"));
        }
        return names;
    }

    private static JsonArray rows(JsonObject sync, String table) {
        return sync.has(table) && sync.get(table).isJsonArray() ? sync.getAsJsonArray(table) : new JsonArray();
    }

    private static int number(JsonObject row, String key) {
        try {
            return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsInt() : 0;
        } catch (RuntimeException notANumber) {
            return 0;
        }
    }

    static String text(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : "";
    }
}
