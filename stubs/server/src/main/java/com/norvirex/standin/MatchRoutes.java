/*
 * Part of the backend stand-in (see BackendStandIn): the routes of the match screens (scoreboard tabs, heroes,
 * reports, filters) whose answers the generic routing can't give: a match's type (1 live, 2 upcoming, 3 past) from
 * its record; its commentary of the team and innings asked for (only the wickets or the boundaries when asked); its MVP, media, chat and over-by-over lists (the records of their data files that name the match), its
 * playing squads (also those the scorer named), its officials with the signed-in user's own rating of each (also
 * grouped by type with its ground, for the rating sheet),
 * a hero changed by the scorer, a match report kept, the match filter data, and a player's innings in a match
 * (figures, wagon wheel, head to head).
 */
package com.norvirex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class MatchRoutes implements AreaRoutes {

    /** The list reads of a match (get-match-<route>/{matchId}) and the collection whose records they list. */
    private static final Map<String, String> MATCH_LISTS = Map.of("get-match-mvp-data", "match-mvp",
            "get-match-media", "match-media", "get-match-chat", "match-chat");
    /** The reads of one match's record (the record whose id is the match's): summary, scorecard, upcoming info. */
    private static final Map<String, String> MATCH_RECORDS = Map.of("get-match-summary", "match-summary",
            "get-match-score-card", "match-score-card", "get-upcoming-scorecard-info", "upcoming-scorecard");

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
        if (module.equals("scorecard") && route.equals("get-commentary") && segments.size() == 3) {
            return commentary(store, segments.get(2), query);
        }
        if (MATCH_RECORDS.containsKey(route) && segments.size() == 3) {
            JsonObject record = store.find(MATCH_RECORDS.get(route), segments.get(2));
            if (record == null) {
                throw new BackendStandIn.Failure(404, "No " + MATCH_RECORDS.get(route) + " for match " + segments.get(2));
            }
            return BackendStandIn.ok("OK", route.equals("get-match-summary") ? withMyRatings(store, record.deepCopy(), token) : record);
        }
        if (module.equals("match") && route.equals("get-match-official") && segments.size() == 3) {
            return officials(store, segments.get(2), token == null ? null : store.findBy("user", "access_token", token));
        }
        if (module.equals("booking") && route.equals("get-match-eco-system-rating-data") && segments.size() == 3) {
            return ecoSystemRating(store, segments.get(2), token == null ? null : store.findBy("user", "access_token", token));
        }
        if (module.equals("match") && route.equals("get-match-type") && segments.size() == 3) {
            JsonObject match = store.find("match", segments.get(2));
            if (match == null) {
                throw new BackendStandIn.Failure(404, "No match " + segments.get(2));
            }
            JsonObject type = new JsonObject();
            type.add("id", match.get("id"));
            type.add("type", match.get("type"));
            return BackendStandIn.ok("OK", type);
        }
        if (module.equals("match") && route.equals("get-match-playing-squad") && segments.size() == 3) {
            return squads(store, segments.get(2));
        }
        if (module.equals("match") && route.equals("get-nearby-matches") && segments.size() == 4) {
            return nearby(store, Double.parseDouble(segments.get(2)), Double.parseDouble(segments.get(3)),
                    query.has("km") ? query.get("km").getAsDouble() : 10);
        }
        if (module.equals("insights") && segments.size() >= 6 && segments.get(2).matches("get-match-scorecard-insights-(batsman|bowler)(-filter)?-data")) {
            return playerInnings(store, segments.get(3), Integer.parseInt(segments.get(4)), segments.get(5),
                    segments.get(2).contains("batsman"), segments.size() > 6 ? segments.get(6) : null);
        }
        if (module.equals("match") && route.equals("get-match-filter-data")) {
            return BackendStandIn.ok("OK", store.object("matches-filter"));
        }
        if (module.equals("match") && route.matches("get-match-(heroes|bonus-point-popup-detail)") && segments.size() == 3) {
            JsonObject match = store.find("match", segments.get(2));
            if (match == null) {
                throw new BackendStandIn.Failure(404, "No match " + segments.get(2));
            }
            return BackendStandIn.ok("OK", route.endsWith("heroes") ? heroes(store, match) : bonusPoints(store, match));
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

    /**
     * A match's playing squads {team_a, team_b, team_a_id, team_b_id}: its match-playing-squad record, else the players
     * that add-playing-squad named for each of its teams (playing-squad records: match_id, team_id, player_ids).
     */
    private static JsonObject squads(Store store, String matchId) {
        JsonObject match = store.find("match", matchId);
        if (match == null) {
            throw new BackendStandIn.Failure(404, "No match " + matchId);
        }
        JsonObject record = store.find("match-playing-squad", matchId);
        JsonObject answer = record == null ? new JsonObject() : record.deepCopy();
        for (String side : new String[]{"a", "b"}) {
            answer.add("team_" + side + "_id", match.get("team_" + side + "id"));
            if (record != null) continue;
            JsonArray players = new JsonArray();
            for (JsonObject squad : store.all("playing-squad")) {
                if (!squad.get("match_id").getAsString().equals(matchId) || !squad.get("team_id").getAsString().equals(match.get("team_" + side + "id").getAsString())) continue;
                for (JsonElement playerId : squad.getAsJsonArray("player_ids")) {
                    JsonObject found = store.findBy("player", "player_id", playerId.getAsString());
                    JsonObject player = found == null ? new JsonObject() : found.deepCopy();
                    player.add("player_id", playerId);
                    player.addProperty("is_in_squad", 1);
                    players.add(player);
                }
            }
            answer.add("team_" + side, players);
        }
        return BackendStandIn.ok("OK", answer);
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

    /**
     * The commentary of a match's innings: its record of the match, team and inning asked for (match_id, team_id,
     * inning); wickets=1 keeps the balls that took a wicket (is_out), boundaries=1 the fours and sixes (is_boundry).
     */
    private static JsonObject commentary(Store store, String matchId, JsonObject query) {
        List<String> asked = Arrays.asList(matchId, text(query, "teamId"), text(query, "inning"));
        JsonObject record = null;
        for (JsonObject held : store.all("commentary")) {
            if (asked.equals(Arrays.asList(text(held, "match_id"), text(held, "team_id"), text(held, "inning")))) {
                record = held;
            }
        }
        if (record == null) {
            throw new BackendStandIn.Failure(404, "No commentary for match " + matchId);
        }
        return filtered(record, query);
    }

    /** A commentary with only the balls that the query's wickets=1 (is_out) or boundaries=1 (is_boundry) keeps. */
    static JsonObject filtered(JsonObject record, JsonObject query) {
        String kept = text(query, "wickets").equals("1") ? "is_out" : text(query, "boundaries").equals("1") ? "is_boundry" : null;
        if (kept == null) {
            return BackendStandIn.ok("OK", record);
        }
        JsonObject answer = record.deepCopy();
        JsonArray balls = new JsonArray();
        for (JsonElement item : record.getAsJsonArray("commentary_with_extended_summary")) {
            JsonElement data = item.getAsJsonObject().get("data");
            if (data != null && data.isJsonObject() && text(data.getAsJsonObject(), kept).equals("1")) {
                balls.add(item);
            }
        }
        answer.add("commentary_with_extended_summary", balls);
        return BackendStandIn.ok("OK", answer);
    }

    /**
     * A match's officials, each with the signed-in user's latest rating of it (the user's rating record of its service
     * and type: user_rating, user_rating_id, user_comment), else 0.
     */
    private static JsonObject officials(Store store, String matchId, JsonObject me) {
        JsonObject answer = list(store, "match-official", Map.of("match_id", matchId));
        answer.add("data", withMyRatings(store, answer.getAsJsonArray("data"), me));
        return answer;
    }

    /** A match summary whose officials (match_official) each carry the signed-in user's rating, as get-match-official's. */
    static JsonObject withMyRatings(Store store, JsonObject summary, String token) {
        if (summary.has("match_official") && summary.get("match_official").isJsonArray()) {
            summary.add("match_official", withMyRatings(store, summary.getAsJsonArray("match_official"), token == null ? null : store.findBy("user", "access_token", token)));
        }
        return summary;
    }

    private static JsonArray withMyRatings(Store store, JsonArray held, JsonObject me) {
        JsonArray officials = new JsonArray();
        for (JsonElement each : held) {
            JsonObject official = each.getAsJsonObject().deepCopy();
            JsonObject mine = mine(store, me, text(official, "service_id"), text(official, "match_service_type"));
            official.addProperty("user_rating", mine == null ? 0 : mine.get("rating").getAsFloat());
            official.addProperty("user_rating_id", mine == null ? 0 : mine.get("id").getAsInt());
            official.addProperty("user_comment", mine == null ? "" : java.util.Objects.toString(MarketRoutes.text(mine, "comment"), ""));
            officials.add(official);
        }
        return officials;
    }

    /** The user's latest rating record of the ecosystem item (its id and type), else null. */
    static JsonObject mine(Store store, JsonObject me, String id, String type) {
        List<String> rated = Arrays.asList(me == null ? "" : MarketRoutes.text(me, "user_id"), id, type);
        JsonObject mine = null;
        for (JsonObject rating : store.all("rating")) {
            if (rated.equals(Arrays.asList(MarketRoutes.text(rating, "user_id"), MarketRoutes.text(rating, "ecosystem_id"), MarketRoutes.text(rating, "ecosystem_type")))) {
                mine = rating;
            }
        }
        return mine;
    }

    /**
     * What the match's rating sheet rates: its ground (match_ground: the match's ground_id and ground_name, the ground's
     * first photo) and its officials grouped by type (match_umpires, match_scorers, match_commentators), each
     * {title, data}, each item with the signed-in user's latest rating of it (rating, rating_id, comment), else 0.
     */
    private static JsonObject ecoSystemRating(Store store, String matchId, JsonObject me) {
        JsonObject match = store.find("match", matchId);
        if (match == null) {
            throw new BackendStandIn.Failure(404, "No match " + matchId);
        }
        JsonObject answer = new JsonObject();
        JsonArray grounds = new JsonArray();
        if (match.has("ground_id")) {
            JsonObject held = store.findBy("ground", "ground_id", text(match, "ground_id"));
            JsonArray photos = held != null && held.has("media") ? held.getAsJsonArray("media") : new JsonArray();
            JsonObject ground = new JsonObject();
            ground.add("ground_id", match.get("ground_id"));
            ground.addProperty("name", text(match, "ground_name"));
            ground.addProperty("media", photos.size() == 0 ? "" : text(photos.get(0).getAsJsonObject(), "media"));
            grounds.add(rated(ground, mine(store, me, text(match, "ground_id"), "GROUND")));
        }
        answer.add("match_ground", group("Ground", grounds));
        Map<String, JsonArray> types = Map.of("Umpire", new JsonArray(), "Scorer", new JsonArray(), "Commentator", new JsonArray());
        for (JsonObject official : store.all("match-official")) {
            String type = text(official, "match_service_type");
            if (text(official, "match_id").equals(matchId) && types.containsKey(type)) {
                JsonObject item = new JsonObject();
                item.add("service_id", official.get("service_id"));
                item.add("name", official.get("name"));
                item.addProperty("profile_photo", text(official, "profile_photo"));
                item.addProperty("match_service_type_name", type);
                types.get(type).add(rated(item, mine(store, me, text(official, "service_id"), type)));
            }
        }
        for (Map.Entry<String, JsonArray> type : types.entrySet()) {
            answer.add("match_" + type.getKey().toLowerCase() + "s", group(type.getKey() + "s", type.getValue()));
        }
        return BackendStandIn.ok("OK", answer);
    }

    private static JsonObject rated(JsonObject item, JsonObject mine) {
        item.addProperty("rating", mine == null ? 0 : mine.get("rating").getAsFloat());
        item.addProperty("rating_id", mine == null ? 0 : mine.get("id").getAsInt());
        item.addProperty("comment", mine == null ? "" : text(mine, "comment"));
        return item;
    }

    private static JsonObject group(String title, JsonArray data) {
        JsonObject group = new JsonObject();
        group.addProperty("title", title);
        group.add("data", data);
        return group;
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

    /** A match's heroes: its heroes record, else (none chosen yet) the empty heroes object of the match. */
    private static JsonObject heroes(Store store, JsonObject match) {
        JsonObject record = store.find(Store.singular("match-heroes"), match.get("id").getAsString());
        if (record == null) {
            record = new JsonObject();
            record.add("id", match.get("id"));
        }
        return record;
    }

    /**
     * The bonus point dialog of a match: its popup record (match-bonus-point-popup naming the match), else one made
     * from the match's teams, each with the bonus points it was given in the match's tournament (add-bonus-point-in-match).
     */
    private static JsonObject bonusPoints(Store store, JsonObject match) {
        JsonObject popup = store.findBy("match-bonus-point-popup", "match_id", match.get("id").getAsString());
        if (popup != null) {
            return popup;
        }
        popup = new JsonObject();
        popup.add("match_id", match.get("id"));
        popup.add("tournament_id", match.get("tournament_id"));
        popup.addProperty("header_text", "Bonus points: " + text(match, "team_a") + " v " + text(match, "team_b"));
        popup.addProperty("button_1_text", "Cancel");
        popup.addProperty("button_2_text", "Give points");
        for (String side : new String[]{"a", "b"}) {
            String teamId = text(match, "team_" + side + "id");
            int points = 0;
            for (JsonObject given : store.all("bonus-point-in-match")) {
                if (given.has("tournament_id") && given.get("tournament_id").getAsString().equals(text(match, "tournament_id"))) {
                    for (JsonElement bonus : given.getAsJsonArray("bonus_points")) {
                        if (bonus.getAsJsonObject().get("team_id").getAsString().equals(teamId)) {
                            points += bonus.getAsJsonObject().get("bonus_point").getAsInt();
                        }
                    }
                }
            }
            popup.add("team_" + side + "_id", match.get("team_" + side + "id"));
            popup.add("team_" + side + "_name", match.get("team_" + side));
            popup.addProperty("team_" + side + "_points", points);
        }
        return popup;
    }

    /** The scorer's new player of the match (body matchId, playerId): the match's heroes record takes that player. */
    private static JsonObject changeHero(Store store, JsonObject body) {
        String heroes = Store.singular("match-heroes");
        JsonObject match = body.has("matchId") ? store.find("match", body.get("matchId").getAsString()) : null;
        JsonObject player = body.has("playerId") ? store.findBy("player", "player_id", body.get("playerId").getAsString()) : null;
        if (match == null || player == null) {
            throw new BackendStandIn.Failure(404, "No such match or player");
        }
        JsonObject record = store.find(heroes, match.get("id").getAsString());
        if (record == null) {
            record = store.add(heroes, new JsonObject());
            record.add("id", match.get("id"));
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

    /**
     * A batsman's (or bowler's) innings in a match: his figures from the match's scorecard row of that inning, and
     * from the inning's balls (match-innings-balls: batsman_id, bowler_id, run, extra_run, is_out, wagon_degrees,
     * wagon_percentage) the ones he faced (bowled) as the wagon wheel and, by bowler (batsman), the head to head.
     * With an opponent (against) the wagon wheel holds only the balls between the two. The off side is the half from 0 to
     * 180 degrees.
     */
    private static JsonObject playerInnings(Store store, String matchId, int inning, String playerId, boolean batsman, String against) {
        JsonObject scoreCard = store.find("match-score-card", matchId), row = null;
        for (String team : new String[]{"team_a", "team_b"}) {
            for (JsonElement each : scoreCard == null ? new JsonArray() : scoreCard.getAsJsonObject(team).getAsJsonArray("innings")) {
                JsonArray rows = each.getAsJsonObject().get("inning").getAsInt() == inning
                        ? each.getAsJsonObject().getAsJsonArray(batsman ? "batting" : "bowling") : new JsonArray();
                for (JsonElement candidate : rows) {
                    if (candidate.getAsJsonObject().get("player_id").getAsString().equals(playerId)) row = candidate.getAsJsonObject();
                }
            }
        }
        if (row == null) {
            throw new BackendStandIn.Failure(404, "The player has no " + (batsman ? "batting" : "bowling") + " in that inning");
        }
        JsonObject balls = null;
        for (JsonObject record : store.all("match-innings-ball")) {
            if (record.get("match_id").getAsString().equals(matchId) && record.get("inning").getAsInt() == inning) balls = record;
        }
        JsonArray shots = new JsonArray(), filter = new JsonArray(), headToHead = new JsonArray();
        Map<String, JsonObject> opponents = new java.util.LinkedHashMap<>();
        int[] byRuns = new int[7], sideRuns = new int[2], sideShots = new int[2];
        for (JsonElement each : balls == null ? new JsonArray() : balls.getAsJsonArray("balls")) {
            JsonObject ball = each.getAsJsonObject();
            if (!ball.get(batsman ? "batsman_id" : "bowler_id").getAsString().equals(playerId)) continue;
            String opponentId = ball.get(batsman ? "bowler_id" : "batsman_id").getAsString();
            JsonObject opponent = opponents.get(opponentId);
            if (opponent == null) {
                JsonObject player = store.findBy("player", "player_id", opponentId);
                opponent = new JsonObject();
                opponent.add("name", player.get("name"));
                opponent.add("batting_hand", player.get("batting_hand"));
                opponent.add("bowling_style", player.get("bowling_style"));
                opponent.addProperty("runs", 0);
                opponent.addProperty("balls", 0);
                opponent.addProperty("dots", 0);
                opponent.add("data", new JsonArray());
                opponents.put(opponentId, opponent);
                JsonObject option = new JsonObject();
                option.addProperty("id", opponentId);
                option.add("name", player.get("name"));
                filter.add(option);
            }
            if (against != null && !against.equals(opponentId)) continue;
            JsonObject shot = ball.deepCopy();
            int run = ball.get("run").getAsInt();
            shot.addProperty("inning", inning);
            shot.addProperty("is_boundary", run == 4 || run == 6 ? 1 : 0);
            shots.add(shot);
            byRuns[Math.min(run, 6)]++;
            int side = Double.parseDouble(ball.get("wagon_degrees").getAsString()) <= 180 ? 0 : 1;
            sideRuns[side] += run;
            sideShots[side]++;
            opponent.addProperty("runs", opponent.get("runs").getAsInt() + run);
            opponent.addProperty("balls", opponent.get("balls").getAsInt() + 1);
            opponent.addProperty("dots", opponent.get("dots").getAsInt() + (run == 0 ? 1 : 0));
        }
        for (JsonObject opponent : opponents.values()) {
            headToHead.add(opponent);
        }
        JsonArray legend = new JsonArray(), statistics = new JsonArray();
        String[] kinds = {"dots", "1's", "2's", "3's", "4's", "", "6's"};
        for (int run = 0; run <= 6; run++) {
            if (!kinds[run].isEmpty()) legend.add(stat(kinds[run], String.valueOf(byRuns[run])));
        }
        for (String field : batsman ? new String[]{"runs", "balls", "4s", "6s", "SR"} : new String[]{"overs", "maidens", "runs", "wickets", "economy_rate"}) {
            statistics.add(stat(field, row.get(field).getAsString()));
        }
        JsonObject area = new JsonObject();
        for (int side = 0; side < 2; side++) {
            JsonObject half = new JsonObject();
            half.addProperty("runs", sideRuns[side]);
            JsonArray parts = new JsonArray();
            parts.add(stat("Shots", String.valueOf(sideShots[side])));
            half.add("area", parts);
            area.add(side == 0 ? "off_side" : "on_side", half);
        }
        String name = row.get("name").getAsString();
        JsonObject wagonWheel = new JsonObject();
        wagonWheel.addProperty("title", name + "'s wagon wheel");
        wagonWheel.addProperty("share_text", name + "'s innings");
        wagonWheel.add("wagon_wheel_data", shots);
        wagonWheel.add("wagon_wheel_player_filter", filter);
        wagonWheel.add("wagon_wheel_statistics", legend);
        wagonWheel.add("statistics", statistics);
        wagonWheel.add("wagon_wheel_area", area);
        JsonObject answer = row.deepCopy();
        answer.addProperty("player_name", name);
        answer.addProperty("share_text", name + "'s innings");
        answer.addProperty("ball_summary", batsman ? row.get("4s").getAsString() + " fours, " + row.get("6s").getAsString() + " sixes"
                : row.get("wickets").getAsString() + " wickets");
        answer.add("wagon_wheel", wagonWheel);
        answer.add("head_to_head", headToHead);
        return BackendStandIn.ok("OK", answer);
    }

    private static String text(JsonObject record, String key) {
        JsonElement value = record.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject stat(String title, String value) {
        JsonObject stat = new JsonObject();
        stat.addProperty("title", title);
        stat.addProperty("value", value);
        return stat;
    }
}
