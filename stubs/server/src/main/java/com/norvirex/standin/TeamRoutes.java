/*
 * Part of the backend stand-in (see BackendStandIn, AreaRoutes): the routes of the teams and players screens
 * whose answers the generic routing can't give. A team's players are the players whose team_id is the team's
 * and those that a "team-player" record puts on it (a player may play for several teams); a follow is a
 * "team-follow" or "player-follow" record of the signed-in user (also marking the players that the For-you feed's
 * cards suggest); a challenge between two teams is an
 * "arrange-match" record (its status SEND until the challenged team accepts it, then ACCEPTED). The opponents
 * offered are the teams the signed-in user didn't make. A team's statistics are counted from its matches.
 */
package com.norvirex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class TeamRoutes implements AreaRoutes {

    @Override
    public JsonObject answer(String method, List<String> segments, JsonObject query, JsonObject body, String token, Store store) {
        String path = String.join("/", segments);
        JsonObject me = token == null ? null : store.findBy("user", "access_token", token);
        String last = segments.get(segments.size() - 1);
        if (path.equals("team/add-team")) {
            return addTeam(body, me, store);
        }
        if (path.matches("team/get-similar-teams-exists/[^/]+/\\d+")) {
            // the city's teams whose name shares a word with the one typed; none is an error, on which the app creates it
            JsonArray similar = new JsonArray();
            List<String> words = List.of(segments.get(2).toLowerCase().split("\\s+"));
            for (JsonObject team : store.all("team")) {
                for (String word : text(team, "name", "").toLowerCase().split("\\s+")) {
                    if (text(team, "city_id", "").equals(last) && words.contains(word)) {
                        similar.add(team);
                        break;
                    }
                }
            }
            if (similar.size() == 0) {
                throw new BackendStandIn.Failure(404, "No similar team");
            }
            return list(similar);
        }
        if (path.matches("team/get-team-players/\\d+") || path.matches("team/get-team-with-players/\\d+")) {
            JsonArray players = new JsonArray();
            players(store, last).forEach(players::add);
            if (segments.get(1).equals("get-team-players")) {
                return list(players);
            }
            JsonObject team = team(store, last).deepCopy();
            team.add("players", players);
            return BackendStandIn.ok("OK", team);
        }
        if (path.matches("team/get-team-statistic/\\d+")) {
            return BackendStandIn.ok("OK", statistics(store, team(store, last)));
        }
        if (path.equals("team/get-opponent-teams")) {
            // the teams to play against: all but the signed-in user's own
            List<JsonObject> others = new ArrayList<>();
            for (JsonObject team : store.all("team")) {
                if (me == null || !text(team, "created_by", "").equals(me.get("user_id").getAsString())) {
                    others.add(team);
                }
            }
            return BackendStandIn.page(others, query);
        }
        if (path.equals("player/create-player")) {
            return createPlayer(body, store);
        }
        if (path.equals("player/check-player-exist") || path.equals("player/get-player-profile-by-mobile")) {
            JsonObject player = byMobile(store, text(body.size() > 0 ? body : query, "mobile", text(query, "number", "")));
            if (player == null) {
                throw new BackendStandIn.Failure(404, "No player with that mobile number");
            }
            return BackendStandIn.ok("OK", withPlayerId(player));
        }
        if (path.equals("player/get-my-players") || path.equals("player/search-my-players")) {
            // the players of the teams the signed-in user made (not the user), by name for a search
            signedIn(me);
            JsonArray players = new JsonArray();
            List<String> seen = new ArrayList<>(List.of(me.get("user_id").getAsString()));
            String search = text(query, "searchQuery", "").toLowerCase();
            for (JsonObject team : store.all("team")) {
                for (JsonObject player : text(team, "created_by", "").equals(seen.get(0)) ? players(store, id(team)) : List.<JsonObject>of()) {
                    if (!seen.contains(text(player, "player_id", "")) && text(player, "name", "").toLowerCase().contains(search)) {
                        seen.add(text(player, "player_id", ""));
                        players.add(player);
                    }
                }
            }
            return list(players);
        }
        if (path.equals("player/add-players-to-team")) {
            return addPlayers(body, store);
        }
        if (path.equals("player/join-player-to-team")) {
            signedIn(me);
            String teamId = text(body, "team_id", "");
            team(store, teamId);
            JsonObject player = store.find("player", me.get("user_id").getAsString());
            if (!isMember(store, teamId, me.get("user_id").getAsString())) {
                JsonObject member = new JsonObject();
                member.addProperty("team_id", teamId);
                member.add("player_id", me.get("user_id"));
                member.add("name", player != null ? player.get("name") : me.get("name"));
                store.add("team-player", member);
            }
            return BackendStandIn.ok("Joined the team", team(store, teamId));
        }
        if (path.matches("team/(get|delete)-team-player/\\d+")) {
            JsonObject squad = new JsonObject();
            squad.addProperty("message", "Squad updated");
            squad.addProperty("player_id", text(query, "playerId", ""));
            return BackendStandIn.ok("OK", squad);
        }
        if (path.matches("team/follow-unfollow-team/\\d+/[01]") || path.equals("team/follow-team")) {
            signedIn(me);
            boolean follow = path.equals("team/follow-team") ? text(query, "value4", "1").equals("1") : last.equals("1");
            String teamId = path.equals("team/follow-team") ? text(query, "teamId", "") : segments.get(2);
            team(store, teamId);
            follow(store, "team", teamId, me, follow);
            return BackendStandIn.ok(follow ? "Following the team" : "Unfollowed the team", team(store, teamId));
        }
        if (path.equals("team/get-my-follow-team")) {
            signedIn(me);
            JsonArray teams = new JsonArray();
            for (JsonObject team : store.all("team")) {
                if (follows(store, "team", id(team), me)) {
                    teams.add(team);
                }
            }
            return list(teams);
        }
        if (path.matches("team/get-team-profile-info/\\d+")) {
            JsonObject team = team(store, last).deepCopy();
            team.addProperty("is_follow", follows(store, "team", last, me) ? 1 : 0);
            return BackendStandIn.ok("OK", team);
        }
        if (path.equals("player/follow-player") || path.matches("player/un-?follow-player")) {
            signedIn(me);
            String playerId = text(body, "pkPlayerId", "");
            follow(store, "player", playerId, me, path.endsWith("/follow-player"));
            JsonObject answer = new JsonObject();
            answer.addProperty("player_id", playerId);
            return BackendStandIn.ok("OK", answer);
        }
        if (path.equals("player/remove-suggested-player")) {
            // a dismissed suggestion, which the user's For-you cards no longer suggest
            signedIn(me);
            JsonObject dismissal = new JsonObject();
            dismissal.addProperty("player_id", text(body, "pkPlayerId", ""));
            dismissal.add("user_id", me.get("user_id"));
            return BackendStandIn.ok("Removed", store.add("suggested-player-dismissal", dismissal));
        }
        if (path.matches("player/get-player-profile/\\d+") && store.find("player", last) != null) {
            JsonObject player = withPlayerId(store.find("player", last));
            player.addProperty("is_follow", follows(store, "player", last, me) ? 1 : 0);
            return BackendStandIn.ok("OK", player);
        }
        if (path.matches("newsfeed/get-news-feeds-for-you/(-?\\d+|all)")) {
            // the city's cards (-1, 0 and all: every city's), their suggested players followed or not by the signed-in user,
            // less those the user dismissed
            List<JsonObject> cards = new ArrayList<>();
            for (JsonObject card : store.all("news-feeds-for-you")) {
                if (last.matches("-1|0|all") || text(card, "city_id", "").equals(last)) {
                    JsonObject shown = card.deepCopy();
                    if (text(card, "type", "").equals("suggested")) {
                        JsonArray suggested = new JsonArray();
                        for (JsonElement player : shown.getAsJsonArray("data")) {
                            String playerId = text(player.getAsJsonObject(), "player_id", "");
                            player.getAsJsonObject().addProperty("is_follow", follows(store, "player", playerId, me) ? 1 : 0);
                            if (!holds(store, "suggested-player-dismissal", "player_id", playerId, me)) {
                                suggested.add(player);
                            }
                        }
                        shown.add("data", suggested);
                    }
                    cards.add(shown);
                }
            }
            JsonObject paging = new JsonObject();
            for (String field : List.of("pageno", "pagesize", "datetime")) {
                if (query.has(field)) {
                    paging.add(field, query.get(field));
                }
            }
            return BackendStandIn.page(cards, paging);
        }
        if (path.matches("player/get-player-stats/\\d+") && store.find("player-stat", last) == null && store.find("player", last) != null) {
            // a player who has played no match yet: the stats record with nothing in it
            JsonObject stats = new JsonObject();
            stats.addProperty("id", last);
            JsonObject statistics = new JsonObject();
            for (String kind : List.of("batting", "bowling", "fielding")) {
                statistics.add(kind, new JsonArray());
            }
            stats.add("statistics", statistics);
            return BackendStandIn.ok("OK", stats);
        }
        if (path.matches("player/get-player-awards/\\d+")) {
            JsonArray awards = new JsonArray();
            for (JsonObject award : store.has("player-award") ? store.all("player-award") : List.<JsonObject>of()) {
                if (text(award, "player_id", "").equals(last) && text(award, "type", "").equals(text(query, "type", ""))) {
                    awards.add(award);
                }
            }
            return list(awards);
        }
        if (path.matches("team/get-team-match/\\d+")) {
            JsonArray matches = new JsonArray();
            for (JsonObject match : store.all("match")) {
                if (text(match, "team_aid", "").equals(last) || text(match, "team_bid", "").equals(last)) {
                    matches.add(match);
                }
            }
            return list(matches);
        }
        if (path.equals("team/get-team-media")) {
            JsonArray media = new JsonArray();
            for (JsonObject item : store.has("media") ? store.all("media") : List.<JsonObject>of()) {
                if (text(item, "team_id", "").equals(text(query, "parseInt", ""))) {
                    media.add(item);
                }
            }
            return list(media);
        }
        if (path.matches("leaderboard/get-(batting|bowling|fielding)-leader-board/\\d+")) {
            JsonArray rows = new JsonArray();
            for (JsonObject player : players(store, last)) {
                JsonObject row = new JsonObject();
                row.add("player_id", player.get("player_id"));
                row.add("name", player.get("name"));
                row.addProperty("team_id", last);
                row.addProperty("team_name", teamName(team(store, last)));
                // the figures of the player's stats record (player-stats.json), 0 where it has none
                JsonObject stats = store.find("player-stat", text(player, "player_id", ""));
                String[][] figures = {{"total_match", "batting", "Matches"}, {"total_runs", "batting", "Runs"},
                        {"total_wickets", "bowling", "Wickets"}, {"total_dismissal", "fielding", "Catches"}};
                for (String[] figure : figures) {
                    String value = "0";
                    JsonObject statistics = stats == null ? null : stats.getAsJsonObject("statistics");
                    for (JsonElement item : statistics != null && statistics.has(figure[1]) ? statistics.getAsJsonArray(figure[1]) : new JsonArray()) {
                        if (text(item.getAsJsonObject(), "title", "").equals(figure[2])) {
                            value = text(item.getAsJsonObject(), "value", "0");
                        }
                    }
                    row.addProperty(figure[0], value);
                }
                for (String zero : List.of("innings", "highest_run", "average", "strike_rate", "economy", "balls", "catches")) {
                    row.addProperty(zero, "0");
                }
                rows.add(row);
            }
            return list(rows);
        }
        if (segments.size() > 2 && segments.get(0).equals("match") && segments.get(1).equals("arrange")) {
            return arrange(method, segments.subList(2, segments.size()), me, store);
        }
        if (path.matches("videoanalysis/get-batch-list/[^/]+")) {
            JsonArray batches = new JsonArray();
            for (JsonObject batch : store.all("batch")) {
                if (text(batch, "type", "").equals(last)) {
                    batches.add(batch);
                }
            }
            return list(batches);
        }
        if (path.matches("videoanalysis/get-batch-player-list/\\d+")) {
            JsonArray players = new JsonArray();
            for (JsonObject player : store.all("batch-player")) {
                if (text(player, "batch_id", "").equals(last)) {
                    players.add(player);
                }
            }
            return list(players);
        }
        return null;
    }

    /** A user's second team of the same name is refused; any other is left to the generic create. */
    private static JsonObject addTeam(JsonObject body, JsonObject me, Store store) {
        String name = text(body, "teamName", "").trim();
        for (JsonObject team : me == null ? List.<JsonObject>of() : store.all("team")) {
            if (text(team, "team_name", text(team, "name", "")).equalsIgnoreCase(name)
                    && text(team, "created_by", "").equals(me.get("user_id").getAsString())) {
                throw new BackendStandIn.Failure(409, "You already have a team named " + name);
            }
        }
        return null;
    }

    private static JsonObject createPlayer(JsonObject body, Store store) {
        String mobile = text(body, "mobile", "");
        if (mobile.isEmpty() || byMobile(store, mobile) != null) {
            throw new BackendStandIn.Failure(409, "A player with that mobile number is already there");
        }
        JsonObject player = new JsonObject();
        player.addProperty("name", text(body, "name", ""));
        player.addProperty("mobile", mobile);
        player.addProperty("country_code", text(body, "countryCode", ""));
        player.addProperty("country_id", text(body, "countryId", ""));
        player = store.add("player", player);
        player.add("player_id", player.get("id"));
        String teamId = text(body, "teamId", "");
        if (teamId.matches("\\d+") && store.find("team", teamId) != null) {
            JsonObject member = new JsonObject();
            member.addProperty("team_id", teamId);
            member.add("player_id", player.get("id"));
            store.add("team-player", member);
        }
        return BackendStandIn.ok("Player created", player);
    }

    private static JsonObject addPlayers(JsonObject body, Store store) {
        String teamId = text(body, "teamId", "");
        team(store, teamId);
        JsonArray notAdded = new JsonArray();
        JsonArray alreadyAdded = new JsonArray();
        JsonArray ids = body.has("playerIds") && body.get("playerIds").isJsonArray() ? body.getAsJsonArray("playerIds") : new JsonArray();
        for (JsonElement id : ids) {
            String playerId = id.getAsString();
            if (store.find("player", playerId) == null) {
                notAdded.add(id);
            } else if (isMember(store, teamId, playerId)) {
                alreadyAdded.add(id);
            } else {
                JsonObject member = new JsonObject();
                member.addProperty("team_id", teamId);
                member.add("player_id", id);
                store.add("team-player", member);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("message", (ids.size() - notAdded.size() - alreadyAdded.size()) + " players added to the team");
        answer.add("not_added_players", notAdded);
        answer.add("already_added_players", alreadyAdded);
        return BackendStandIn.ok("OK", answer);
    }

    /** match/arrange/...: the signed-in user's teams, and the challenges between teams. */
    private static JsonObject arrange(String method, List<String> route, JsonObject me, Store store) {
        signedIn(me);
        String action = route.get(0);
        List<String> mine = new ArrayList<>();
        for (JsonObject team : store.all("team")) {
            if (text(team, "created_by", "").equals(me.get("user_id").getAsString())) {
                mine.add(id(team));
            }
        }
        if (action.equals("get-my-team-list")) {
            JsonArray teams = new JsonArray();
            for (String id : mine) {
                teams.add(team(store, id));
            }
            return list(teams);
        }
        if (action.equals("get-team-list-by-city")) {
            JsonArray teams = new JsonArray();
            for (JsonObject team : store.all("team")) {
                if (text(team, "city_id", "").equals(route.get(1)) && !mine.contains(id(team))) {
                    teams.add(team);
                }
            }
            return list(teams);
        }
        if (action.equals("check-active-challenge")) {
            JsonObject open = challenge(store, route.get(1), route.get(2));
            if (open == null) {
                throw new BackendStandIn.Failure(404, "No open challenge between these teams");
            }
            return BackendStandIn.ok("A challenge between these teams is still open", open);
        }
        if (action.equals("arrange-match")) {
            if (!mine.contains(route.get(1))) {
                throw new BackendStandIn.Failure(403, "Only the team's maker can challenge with it");
            }
            JsonObject challenge = new JsonObject();
            challenge.addProperty("team_s_id", route.get(1));
            challenge.addProperty("team_r_id", route.get(2));
            challenge.addProperty("status", "SEND");
            challenge.addProperty("created_at", System.currentTimeMillis());
            return BackendStandIn.ok("Challenge sent to " + teamName(team(store, route.get(2))), store.add("arrange-match", challenge));
        }
        if (action.equals("history-arrange-match")) {
            boolean sent = route.get(1).equals("YOUR_CHALLENGES");
            JsonArray challenges = new JsonArray();
            for (JsonObject challenge : store.has("arrange-match") ? store.all("arrange-match") : List.<JsonObject>of()) {
                String own = text(challenge, sent ? "team_s_id" : "team_r_id", "");
                String other = text(challenge, sent ? "team_r_id" : "team_s_id", "");
                if (!mine.contains(own)) {
                    continue;
                }
                boolean accepted = text(challenge, "status", "").equals("ACCEPTED");
                JsonObject otherTeam = team(store, other);
                JsonObject row = new JsonObject();
                row.add("arrange_match_id", challenge.get("id"));
                row.addProperty("team_id", other);
                row.addProperty("team_name", teamName(otherTeam));
                row.addProperty("logo", text(otherTeam, "logo", ""));
                row.addProperty("status", accepted ? "CALL" : sent ? "SEND" : "ACCEPT");
                JsonObject maker = store.findBy("user", "user_id", text(otherTeam, "created_by", "-"));
                row.addProperty("mobile", accepted && maker != null ? text(maker, "mobile", "") : "");
                row.addProperty("statement", (sent ? "You challenged " : "Challenged by ") + teamName(otherTeam));
                row.addProperty("ago", "just now");
                challenges.add(row);
            }
            return list(challenges);
        }
        if (action.matches("(accept|reject|cancel)-challenge") && route.size() > 1) {
            JsonObject challenge = store.find("arrange-match", route.get(1));
            if (challenge == null) {
                throw new BackendStandIn.Failure(404, "No challenge " + route.get(1));
            }
            if (action.startsWith("accept")) {
                JsonObject accepted = new JsonObject();
                accepted.addProperty("status", "ACCEPTED");
                store.update("arrange-match", route.get(1), accepted);
            } else {
                store.remove("arrange-match", route.get(1));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("message", "Challenge " + action.replace("-challenge", "") + "ed");
            return BackendStandIn.ok(text(answer, "message", ""), answer);
        }
        return null;
    }

    private static JsonObject challenge(Store store, String teamS, String teamR) {
        for (JsonObject challenge : store.has("arrange-match") ? store.all("arrange-match") : List.<JsonObject>of()) {
            if (text(challenge, "team_s_id", "").equals(teamS) && text(challenge, "team_r_id", "").equals(teamR)) {
                return challenge;
            }
        }
        return null;
    }

    /** The team's players: those whose team_id is the team's, then those that a team-player record adds. */
    private static List<JsonObject> players(Store store, String teamId) {
        List<JsonObject> players = new ArrayList<>();
        for (JsonObject player : store.all("player")) {
            if (text(player, "team_id", "").equals(teamId)) {
                players.add(withPlayerId(player));
            }
        }
        for (JsonObject member : store.has("team-player") ? store.all("team-player") : List.<JsonObject>of()) {
            if (text(member, "team_id", "").equals(teamId)) {
                JsonObject player = store.find("player", text(member, "player_id", ""));
                players.add(withPlayerId(player != null ? player : member));
            }
        }
        return players;
    }

    private static JsonObject withPlayerId(JsonObject player) {
        JsonObject copy = player.deepCopy();
        if (!copy.has("player_id")) {
            copy.add("player_id", copy.get("id"));
        }
        return copy;
    }

    private static boolean isMember(Store store, String teamId, String playerId) {
        for (JsonObject player : players(store, teamId)) {
            if (text(player, "player_id", "").equals(playerId)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject byMobile(Store store, String mobile) {
        return mobile.isEmpty() ? null : store.findBy("player", "mobile", mobile);
    }

    private static void follow(Store store, String kind, String id, JsonObject me, boolean follow) {
        String collection = kind + "-follow";
        for (JsonObject record : store.has(collection) ? new ArrayList<>(store.all(collection)) : List.<JsonObject>of()) {
            if (text(record, kind + "_id", "").equals(id) && text(record, "user_id", "").equals(me.get("user_id").getAsString())) {
                store.remove(collection, id(record));
            }
        }
        if (follow) {
            JsonObject record = new JsonObject();
            record.addProperty(kind + "_id", id);
            record.add("user_id", me.get("user_id"));
            store.add(collection, record);
        }
    }

    static boolean follows(Store store, String kind, String id, JsonObject me) {
        return holds(store, kind + "-follow", kind + "_id", id, me);
    }

    /** Whether the collection holds a record of the signed-in user's whose field names that id. */
    private static boolean holds(Store store, String collection, String field, String id, JsonObject me) {
        if (me == null || !store.has(collection)) {
            return false;
        }
        for (JsonObject record : store.all(collection)) {
            if (text(record, field, "").equals(id) && text(record, "user_id", "").equals(me.get("user_id").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A team's statistics from its matches (team_aid or team_bid its id), each a title and its value: all its matches,
     * those finished (type 3), won and lost (winning_team_id), finished without a winner, and its wins per hundred played.
     */
    private static JsonObject statistics(Store store, JsonObject team) {
        String id = text(team, "id", "");
        int matches = 0, played = 0, won = 0, lost = 0;
        for (JsonObject match : store.all("match")) {
            if (id.equals(text(match, "team_aid", "")) || id.equals(text(match, "team_bid", ""))) {
                matches++;
                boolean over = text(match, "type", "").equals("3");
                String winner = over ? text(match, "winning_team_id", "") : "";
                played += over ? 1 : 0;
                won += winner.equals(id) ? 1 : 0;
                lost += !winner.isEmpty() && !winner.equals(id) ? 1 : 0;
            }
        }
        JsonObject stats = new JsonObject();
        stats.addProperty("Matches", matches);
        stats.addProperty("Played", played);
        stats.addProperty("Won", won);
        stats.addProperty("Lost", lost);
        stats.addProperty("No result", played - won - lost);
        stats.addProperty("Win %", played == 0 ? 0 : Math.round(100f * won / played));
        return stats;
    }

    private static JsonObject team(Store store, String id) {
        JsonObject team = store.find("team", id);
        if (team == null) {
            throw new BackendStandIn.Failure(404, "No team with id " + id);
        }
        return team;
    }

    private static String teamName(JsonObject team) {
        return text(team, "team_name", text(team, "name", ""));
    }

    private static void signedIn(JsonObject me) {
        if (me == null) {
            throw new BackendStandIn.Failure(401, "Not signed in");
        }
    }

    private static String id(JsonObject record) {
        return record.get("id").getAsString();
    }

    private static String text(JsonObject record, String key, String otherwise) {
        JsonElement value = record.get(key);
        return value == null || !value.isJsonPrimitive() ? otherwise : value.getAsString();
    }

    /** A whole list as one page, in the envelope the app reads. */
    private static JsonObject list(JsonArray records) {
        JsonObject answer = BackendStandIn.ok("OK", records);
        JsonObject page = new JsonObject();
        page.addProperty("nextpage", 0);
        page.addProperty("datetime", System.currentTimeMillis());
        page.addProperty("serverdatetime", System.currentTimeMillis());
        answer.add("page", page);
        answer.addProperty("total_count", records.size());
        return answer;
    }
}
