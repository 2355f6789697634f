/*
 * Part of the backend stand-in (see BackendStandIn, AreaRoutes): the routes of the insights screens whose
 * answers the generic routing can't give. A team's insights (insights/get-team-profile-insights/{teamId},
 * insights/get-team-stat-insights/{teamId}) and a player's (insights/get-player-batting-insights/{playerId},
 * insights/get-player-bowling-insights/{playerId}) are one object, the team's or player's record; one without
 * it gets the error envelope; in the player's mini profile (player/get-player-profile-mini/{id}) a user without a
 * player record (a new sign-up) is the player of that id. A live match's score (insights/match/live/get-match-score) is the one LiveScore makes from its
 * last sync, else from its mini-score record. A match's suggested batting or bowling order (upcoming or live) is one
 * object, the suggested-batting-/suggested-bowling-order-insight record naming the match by match_id (else by its id);
 * so are its upcoming quick, toss and outcome insights and its live fighting total, target, over-wise runs, actual
 * batting order, attacking batsmen and wicket-taking bowlers, each the record of the collection its route names (get-match-toss-insights: match-toss-insight).
 * A tournament's insights at a ground are one object: the tournament-ground-insights record naming
 * both, else the one naming fewer of them (none: all tournaments and grounds); its grounds are those of its matches. Two
 * players' batting or bowling face-off is one object, the record naming the first as player_id and the second as
 * second_player_id (player-faceoff-batting-insights.json, player-faceoff-bowling-insights.json). Two
 * teams' face-off counts their past matches against each other and the wins of each. The signed-in user's own profile (player/get-player-profile) is the Pro landing content
 * (pro-landing-screen.json) with the user's player record and the review the user gave of Pro
 * (insights/set-insights-review-feedback-data, one "pro-review" record a user). The user's insights history
 * (insights/get-insights-history/{type}, insights/match/get-match-insights-history,
 * insights/tournament/get-tournament-insights-history) is the list of the history's records naming the user (and,
 * for players and teams, of that type): empty for a user who has seen none. A Pro T-shirt claim is kept and answered
 * with its success screen's texts made from it.
 */
package com.norvirex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

public class InsightsRoutes implements AreaRoutes {

    @Override
    public JsonObject answer(String method, List<String> segments, JsonObject query, JsonObject body, String token, Store store) {
        String path = String.join("/", segments);
        if (path.matches("insights/get-(team-(profile|stat)|player-(batting|bowling))-insights/\\d+")) {
            String collection = Store.singular(segments.get(1).substring(4));
            JsonObject record = store.find(collection, segments.get(2));
            if (record == null) {
                throw new BackendStandIn.Failure(404, "No insights of " + segments.get(1).split("-")[1] + " " + segments.get(2));
            }
            return BackendStandIn.ok("OK", record);
        }
        if (path.matches("player/get-player-profile-mini/\\d+") && store.find("player", segments.get(2)) == null
                && store.find("user", segments.get(2)) != null) {
            // a user with no player record yet (a new sign-up) is the player of that id: its name and photo
            JsonObject user = store.find("user", segments.get(2)), player = new JsonObject();
            for (String key : List.of("id", "name", "profile_photo")) {
                player.add(key, user.get(key));
            }
            return BackendStandIn.ok("OK", player);
        }
        if (path.matches("insights/match/live/get-match-score/\\d+")) {
            return BackendStandIn.ok("OK", LiveScore.matchScore(store, segments.get(4)));
        }
        if (path.matches("insights/match/(upcoming|live)/get-(suggested-(batting|bowling)-order|quick|match-quick|match-toss"
                + "|outcome-of-all-matches|fighting-total|set-target-score|over-wise-runs-comparison|actual-batting-order"
                + "|attacking-batsmen|wicket-taking-bowlers)-insights/\\d+")) {
            // a match's one suggested order (upcoming or live) or other insights: the record naming it by match_id (else by its id)
            String route = segments.get(segments.size() - 2);
            String collection = !route.contains("suggested") ? Store.singular(route.substring(4))
                    : "suggested-" + (path.contains("batting") ? "batting" : "bowling") + "-order-insight";
            for (JsonObject record : store.all(collection)) {
                if (text(record, record.has("match_id") ? "match_id" : "id").equals(segments.get(segments.size() - 1))) {
                    return BackendStandIn.ok("OK", record);
                }
            }
            throw new BackendStandIn.Failure(404, "No " + collection + " of match " + segments.get(segments.size() - 1));
        }
        if (path.matches("insights/tournament/get-tournament-ground-insights-data/-?\\d+/-?\\d+")) {
            // the record of that tournament and ground, else the one naming neither (all tournaments and grounds)
            JsonObject all = null;
            for (JsonObject record : store.all("tournament-ground-insight")) {
                boolean tournament = record.has("tournament_id"), ground = record.has("ground_id");
                if ((!tournament || record.get("tournament_id").getAsString().equals(segments.get(3)))
                        && (!ground || record.get("ground_id").getAsString().equals(segments.get(4)))) {
                    if (tournament && ground) {
                        return BackendStandIn.ok("OK", record);
                    }
                    all = all == null || tournament || ground ? record : all;
                }
            }
            if (all == null) {
                throw new BackendStandIn.Failure(404, "No insights of that tournament and ground");
            }
            return BackendStandIn.ok("OK", all);
        }
        if (path.matches("insights/tournament/get-tournament-ground-details-data/\\d+")) {
            // the grounds that the tournament's matches are played at, each once
            JsonArray grounds = new JsonArray();
            List<String> seen = new java.util.ArrayList<>();
            for (JsonObject match : store.all("match")) {
                if (text(match, "tournament_id").equals(segments.get(3)) && !text(match, "ground_id").isEmpty() && !seen.contains(text(match, "ground_id"))) {
                    seen.add(text(match, "ground_id"));
                    JsonObject ground = new JsonObject();
                    ground.add("ground_id", match.get("ground_id"));
                    ground.add("name", match.get("ground_name"));
                    grounds.add(ground);
                }
            }
            return BackendStandIn.ok("OK", grounds);
        }
        if (path.matches("insights/get-player-faceoff-(batting|bowling)-insights/\\d+/\\d+")) {
            // the one record of the two players: the first the path names as player_id, the second as second_player_id
            for (JsonObject record : store.all(Store.singular(segments.get(1).substring(4)))) {
                if (text(record, "player_id").equals(segments.get(2)) && text(record, "second_player_id").equals(segments.get(3))) {
                    return BackendStandIn.ok("OK", record);
                }
            }
            throw new BackendStandIn.Failure(404, "No face-off of these players yet");
        }
        if (path.matches("team/get-team-face-off/\\d+") && query.has("pk_teamID2")) {
            return BackendStandIn.ok("OK", faceOff(store, segments.get(2), text(query, "pk_teamID2")));
        }
        JsonObject me = token == null ? null : store.findBy("user", "access_token", token);
        if (me == null) {
            return null;
        }
        String userId = me.get("id").getAsString();
        JsonObject review = store.findBy("pro-review", "user_id", userId);
        if (path.equals("player/get-player-profile")) {
            JsonObject profile = store.object("pro-landing-screen").deepCopy();
            JsonObject player = store.findBy("player", "user_id", userId);
            (player != null ? player : me).entrySet().forEach(field -> profile.add(field.getKey(), field.getValue()));
            profile.addProperty("is_user_already_given_review", review == null ? 0 : 1);
            if (review != null) {
                profile.add("review_text", review.get("comment"));
            }
            return BackendStandIn.ok("OK", profile);
        }
        if (path.matches("insights/(get-insights-history/\\w+|match/get-match-insights-history|tournament/get-tournament-insights-history)")) {
            String noun = path.replaceAll(".*get-((\\w+-)?insights-history).*", "$1");
            String type = noun.equals("insights-history") ? segments.get(2) : null;
            JsonArray mine = new JsonArray();
            for (JsonObject record : store.all(noun)) {
                if (record.has("user_id") && record.get("user_id").getAsString().equals(userId)
                        && (type == null || type.equalsIgnoreCase(record.has("type") ? record.get("type").getAsString() : ""))) {
                    mine.add(record);
                }
            }
            return BackendStandIn.ok("OK", mine);
        }
        if (path.equals("insights/tshirtoffer/add-claim-tshirt-data")) {
            // the claim kept, answered with the success screen's texts made from it
            JsonObject fields = body.deepCopy();
            fields.addProperty("user_id", userId);
            JsonObject claim = store.add("claim-tshirt", fields);
            String size = "";
            JsonObject offer = store.object("claim-tshirts-data");
            for (com.google.gson.JsonElement each : offer == null ? new JsonArray() : offer.getAsJsonArray("t_shirt_sizes")) {
                if (each.getAsJsonObject().get("size_id").getAsString().equals(text(body, "size_id"))) {
                    size = text(each.getAsJsonObject(), "size");
                }
            }
            String shirt = (text(body, "tshirt_name") + " " + text(body, "tshirt_number")).trim();
            JsonObject answer = claim.deepCopy();
            answer.addProperty("success_screen_title", "Your T-shirt " + shirt + " is claimed");
            answer.addProperty("success_screen_body", "<p>Size " + size + ", to " + text(body, "first_name") + " " + text(body, "last_name")
                    + ", " + text(body, "street_apartment") + ", " + text(body, "street_area") + " " + text(body, "pincode") + ".</p>");
            answer.addProperty("success_screen_primary_button_text", "Done");
            answer.addProperty("success_screen_secondary_button_text", "Share");
            answer.addProperty("success_screen_share_text", "I claimed my Pro T-shirt <b>" + shirt + "</b>");
            return BackendStandIn.ok("Claimed", answer);
        }
        if (path.equals("insights/set-insights-review-feedback-data")) {
            JsonObject fields = body.deepCopy();
            fields.addProperty("user_id", userId);
            return BackendStandIn.ok("Thank you for your feedback", review == null ? store.add("pro-review", fields)
                    : store.update("pro-review", review.get("id").getAsString(), fields));
        }
        return null;
    }

    /** Two teams' past matches against each other: for each, the matches, its wins and its losses, and who leads. */
    private static JsonObject faceOff(Store store, String teamA, String teamB) {
        int played = 0, winsA = 0, winsB = 0;
        for (JsonObject match : store.all("match")) {
            List<String> sides = List.of(text(match, "team_aid"), text(match, "team_bid"));
            if (sides.contains(teamA) && sides.contains(teamB) && !teamA.equals(teamB) && text(match, "type").equals("3")) {
                played++;
                winsA += text(match, "winning_team_id").equals(teamA) ? 1 : 0;
                winsB += text(match, "winning_team_id").equals(teamB) ? 1 : 0;
            }
        }
        JsonObject graph = new JsonObject();
        graph.addProperty("name", "Face-off");
        JsonObject faceOff = new JsonObject();
        faceOff.add("graph_config", graph);
        faceOff.add("face_off_data", rows(played, winsA, winsB));
        faceOff.add("team_b", rows(played, winsB, winsA));
        JsonObject a = store.find("team", teamA), b = store.find("team", teamB);
        JsonObject statement = new JsonObject();
        statement.addProperty("title", (a == null ? teamA : text(a, "name")) + " won " + winsA + " and " + (b == null ? teamB : text(b, "name"))
                + " won " + winsB + " of their " + played + " matches");
        statement.addProperty("value", "");
        JsonArray statements = new JsonArray();
        statements.add(statement);
        faceOff.add("statements", statements);
        return faceOff;
    }

    private static JsonArray rows(int played, int won, int lost) {
        JsonArray rows = new JsonArray();
        String[][] values = {{"Matches", String.valueOf(played)}, {"Won", String.valueOf(won)}, {"Lost", String.valueOf(lost)}};
        for (String[] value : values) {
            JsonObject row = new JsonObject();
            row.addProperty("title", value[0]);
            row.addProperty("value", value[1]);
            rows.add(row);
        }
        return rows;
    }

    private static String text(JsonObject record, String key) {
        return record.has(key) && !record.get(key).isJsonNull() ? record.get(key).getAsString() : "";
    }
}
