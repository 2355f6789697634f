/*
 * Part of the backend stand-in (see BackendStandIn): the routes of tournaments whose answers join or compute.
 * A tournament (collection "tournament") holds its teams, its group standings ("standings": [{group,
 * standing: [rows]}], a row with the runs and overs it scored and conceded) and its share PIN; its maker
 * (creator_id) is its organiser and scorer; a new one keeps its pictures and its organiser's name, number and country
 * code (the form's, else the maker's). Its rounds, groups, officials, heroes and awards (an edit finds its award
 * by tournamentAwardMappingId) are records that name it (tournament_id), and so are its matches (those of the teams and statuses picked in its filter). Officials
 * are found among the service providers ("book-service", contactType = the official type). The NRR statement is
 * computed from the group's rows: net run rate = runs scored / overs faced - runs conceded / overs bowled. An association's news are the local news naming it (else, naming
 * none, of its city); its child associations those whose parent_id is its id, and its teams, players, grounds and
 * tournaments those whose association_id is its id (tournaments of the years and categories checked; the years to
 * choose are those its tournaments start in).
 */
package com.norvirex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class TournamentRoutes implements AreaRoutes {

    @Override
    public JsonObject answer(String method, List<String> segments, JsonObject query, JsonObject body, String token, Store store) {
        if (segments.size() < 2) {
            return null;
        }
        List<String> ids = segments.subList(2, segments.size());
        switch (segments.get(0) + "/" + segments.get(1)) {
            case "tournament/get-tournaments":
                return BackendStandIn.ok("OK", tournaments(store, query));
            case "tournament/get-my-tournaments":
                return BackendStandIn.ok("OK", naming(store, "tournament", "creator_id", user(token, store) == null ? "" : text(user(token, store), "user_id")));
            case "tournament/create-tournament":
                return BackendStandIn.ok("Created", register(store, body, user(token, store)));
            case "tournament/get-tournament-matches": {
                // the tournament's matches that a picked team plays in (filterValue: team ids) and of a picked status (filterKey)
                List<JsonObject> matches = new ArrayList<>();
                String teams = text(query, "filterValue");
                for (JsonObject match : store.all("match")) {
                    if (text(match, "tournament_id").equals(ids.get(0)) && anyOf(text(query, "filterKey"), text(match, "status"))
                            && (anyOf(teams, text(match, "team_aid")) || anyOf(teams, text(match, "team_bid")))) {
                        matches.add(match);
                    }
                }
                return BackendStandIn.page(matches, paging(query));
            }
            case "tournament/get-tournament-teams":
                return BackendStandIn.ok("OK", teamsOf(tournament(store, ids.get(0))));
            case "tournament/get-tournament-detail":
                return BackendStandIn.ok("OK", detail(store, ids.get(0), user(token, store)));
            case "tournament/add-teams-in-tournament":
                return BackendStandIn.ok("Teams added", addTeams(store, text(body, "tournamentId"), body.getAsJsonArray("teamIds")));
            case "tournament/delete-team-from-tournament":
                return BackendStandIn.ok("Team removed", removeTeam(store, ids.get(0), text(query, "teamId")));
            case "tournament/get-tournament-officials":
                return BackendStandIn.ok("OK", officials(store, ids.get(0), ids.get(1)));
            case "tournament/set-tournament-officials":
                return BackendStandIn.ok("Official added", addOfficial(store, body));
            case "tournament/remove-tournament-officials":
                return BackendStandIn.ok("Official removed", removed(store, "tournament-official", ids.get(0)));
            case "match/search-match-official":
                return BackendStandIn.ok("OK", searchOfficials(store, ids.get(0), ids.get(1), ids.get(2)));
            case "match/search-association-match-official":
                return BackendStandIn.ok("OK", searchOfficials(store, ids.get(1), ids.get(2), ids.get(3)));
            case "tournament/get-group-standing-by-tournament-and-team":
                return BackendStandIn.ok("OK", groupOf(store, ids.get(0), ids.get(1)));
            case "tournament/generate-nrr":
                return BackendStandIn.ok("OK", nrr(store, body));
            case "tournament/share-tournament-pin":
            case "tournament/get-tournament-share-pin":
                return BackendStandIn.ok("OK", sharePin(store, tournament(store, ids.get(0))));
            case "tournament/enable-tournament-share-pin":
                return BackendStandIn.ok("Updated", enablePin(store, text(body, "tournament_id"), text(body, "is_enable")));
            case "tournament/verify-tournament-pin":
                return BackendStandIn.ok("PIN verified", verifyPin(store, text(body, "tournament_id"), text(body, "pin")));
            case "tournament/all-rounds":
                return BackendStandIn.ok("OK", allRounds(store, text(query, "tournamentId")));
            case "tournament/add-tournament-round":
                return BackendStandIn.ok("Rounds added", addRounds(store, text(body, "tournamentId"), body.getAsJsonArray("roundArray")));
            case "tournament/tournament-rounds":
                return BackendStandIn.ok("OK", naming(store, "tournament-round", "tournament_id", ids.get(0)));
            case "tournament/delete-tournament-round":
                return BackendStandIn.ok("Round deleted", removed(store, "tournament-round", ids.get(0)));
            case "tournament/add-tournament-group-and-teams":
                return BackendStandIn.ok("Group saved", saveGroup(store, body));
            case "tournament/get-tournament-round-group-teams":
                return BackendStandIn.ok("OK", naming(store, "tournament-group", "tournament_id", ids.get(0)));
            case "tournament/tournament-groups":
                return BackendStandIn.ok("OK", ids.size() == 1 ? naming(store, "tournament-group", "tournament_id", ids.get(0))
                        : groupsOfRound(store, ids.get(2), ids.get(0)));
            case "tournament/delete-group-from-round":
                return BackendStandIn.ok("Group deleted", removed(store, "tournament-group", ids.get(0)));
            case "leaderboard/get-batting-leaderboard":
            case "leaderboard/get-bowling-leaderboard":
                return BackendStandIn.ok("OK", leaderboard(store, segments.get(1).split("-")[1], text(query, "tournamentid")));
            case "tournament/get-tournament-leaderboard-heroes":
                return BackendStandIn.ok("OK", heroes(store, ids.get(0)));
            case "tournament/update-tournament-heroes":
                return BackendStandIn.ok("Heroes updated", setHeroes(store, body));
            case "tournament/get-tournament-awards":
                return BackendStandIn.ok("OK", naming(store, "tournament-award", "tournament_id", ids.get(0)));
            case "tournament/set-tournament-award":
                return BackendStandIn.ok("Awards saved", addAwards(store, body.getAsJsonArray("items")));
            case "tournament/edit-tournament-award":
                return BackendStandIn.ok("Award updated", editAward(store, body));
            case "tournament/remove-tournament-player-award":
                return BackendStandIn.ok("Award removed", removed(store, "tournament-award", text(body, "tournamentAwardMappingId")));
            case "association/get-local-association":
            case "association/get-local-association-filter": {
                // the associations, or (filtered) the child associations of the one the filter names
                List<JsonObject> associations = new ArrayList<>();
                for (JsonObject association : store.all("association")) {
                    if (!query.has("filterValue") || text(association, "parent_id").equals(text(query, "filterValue"))) {
                        associations.add(association);
                    }
                }
                return BackendStandIn.page(associations, paging(query));
            }
            case "association/get-association-filter":
                return BackendStandIn.ok("OK", associationFilter(store, ids.get(0)));
            case "tournament/get-association-tournaments":
            case "association/get-tournaments-by-association": {
                // the association's tournaments (association_id) of the years (from_date) and categories checked, with the filter choices its tab keeps
                List<JsonObject> tournaments = new ArrayList<>();
                for (JsonObject tournament : store.all("tournament")) {
                    if (text(tournament, "association_id").equals(ids.get(0)) && anyOf(text(query, "yearId"), year(tournament))
                            && anyOf(text(query, "tournamentCategory"), text(tournament, "tournament_category"))) {
                        tournaments.add(tournament);
                    }
                }
                JsonObject answer = BackendStandIn.page(tournaments, paging(query));
                answer.add("filter", associationFilter(store, ids.get(0)));
                return answer;
            }
            case "association/get-teams-by-association":
            case "association/get-all-players-by-association":
            case "association/get-association-grounds": {
                // the association's teams, players or grounds: those whose association_id is its id
                String kind = segments.get(1).contains("teams") ? "team" : segments.get(1).contains("players") ? "player" : "ground";
                List<JsonObject> members = new ArrayList<>();
                for (JsonObject record : store.all(kind)) {
                    if (text(record, "association_id").equals(ids.get(0))) {
                        members.add(record);
                    }
                }
                return BackendStandIn.page(members, paging(query));
            }
            case "association-news/news":
                return ids.size() == 2 && ids.get(0).equals("get-news-data") ? BackendStandIn.page(associationNews(store, ids.get(1)), paging(query)) : null;
            case "tournament/search-tournament-players":
                return BackendStandIn.ok("OK", players(store, ids.get(0), ids.size() > 1 ? ids.get(1) : ""));
            default:
                return null;
        }
    }

    /** An association's filter choices: those of tournaments-filter.json and the years its tournaments start in. */
    private static JsonObject associationFilter(Store store, String associationId) {
        JsonObject filter = store.object("tournaments-filter").deepCopy();
        JsonArray years = new JsonArray();
        for (JsonObject tournament : store.all("tournament")) {
            JsonObject year = new JsonObject();
            year.addProperty("association_year_id", year(tournament));
            year.addProperty("year", year(tournament));
            if (text(tournament, "association_id").equals(associationId) && !year(tournament).isEmpty() && !years.contains(year)) {
                years.add(year);
            }
        }
        filter.add("years", years);
        return filter;
    }

    private static String year(JsonObject tournament) {
        return text(tournament, "from_date").length() < 4 ? "" : text(tournament, "from_date").substring(0, 4);
    }

    /** Whether a comma list of values checked (none: all) holds the value. */
    private static boolean anyOf(String checked, String value) {
        for (String part : checked.split(",")) {
            if (checked.isEmpty() || part.trim().equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    /** association-news/news/get-news-data/{associationId}: the news naming the association, else (naming none) of its city. */
    private static List<JsonObject> associationNews(Store store, String associationId) {
        JsonObject association = store.findBy("association", "association_id", associationId);
        List<JsonObject> news = new ArrayList<>();
        for (JsonObject item : store.all("local-news")) {
            if (item.has("association_id") ? text(item, "association_id").equals(associationId)
                    : association != null && text(item, "city_name").equals(text(association, "city_name"))) {
                news.add(item);
            }
        }
        return news;
    }

    /** The query's paging fields alone. */
    private static JsonObject paging(JsonObject query) {
        JsonObject paging = new JsonObject();
        for (String field : List.of("pageno", "pagesize", "datetime")) {
            if (query.has(field)) {
                paging.add(field, query.get(field));
            }
        }
        return paging;
    }

    /** The signed-in user, whose access token the app sends. */
    private static JsonObject user(String token, Store store) {
        return token == null ? null : store.findBy("user", "access_token", token);
    }

    private static String text(JsonObject fields, String key) {
        JsonElement value = fields.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static boolean same(JsonObject record, String key, String value) {
        JsonElement held = record.get(key);
        return held != null && held.isJsonPrimitive() && held.getAsString().equalsIgnoreCase(value);
    }

    private static JsonObject tournament(Store store, String id) {
        JsonObject tournament = store.find("tournament", id);
        if (tournament == null) {
            throw new BackendStandIn.Failure(404, "No tournament with id " + id);
        }
        return tournament;
    }

    private static JsonArray array(List<JsonObject> records) {
        JsonArray array = new JsonArray();
        records.forEach(array::add);
        return array;
    }

    /** The records of a collection whose field holds the value, in the order they came. */
    private static JsonArray naming(Store store, String collection, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : store.all(collection)) {
            if (same(record, field, value)) {
                found.add(record);
            }
        }
        return array(found);
    }

    private static JsonObject removed(Store store, String collection, String id) {
        JsonObject record = store.remove(collection, id);
        if (record == null) {
            throw new BackendStandIn.Failure(404, "No " + collection + " with id " + id);
        }
        return record;
    }

    /** The tournaments whose filtered fields (ballType, city, status, category) hold one of the values sent. */
    private static JsonArray tournaments(Store store, JsonObject query) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject tournament : store.all("tournament")) {
            boolean match = true;
            for (String key : List.of("ballType", "city", "status", "tournament_category")) {
                String wanted = text(query, key);
                if (!wanted.isEmpty() && tournament.has(key)) {
                    boolean any = false;
                    for (String part : wanted.split(",")) {
                        any |= same(tournament, key, part.trim());
                    }
                    match &= any;
                }
            }
            if (match) {
                found.add(tournament);
            }
        }
        return array(found);
    }

    /** A new tournament made by the signed-in user, or the changes to the one named by tournament_id. */
    private static JsonObject register(Store store, JsonObject body, JsonObject me) {
        String id = text(body, "tournament_id");
        if (!id.isEmpty()) {
            tournament(store, id);
            return store.update("tournament", id, body);
        }
        JsonObject fields = body.deepCopy();
        if (me != null) {
            fields.add("creator_id", me.get("user_id"));
        }
        fields.addProperty("type", 1);
        // the page reads its pictures and its organiser (the form's name and number, the maker's country code)
        fields.addProperty("tournament_logo", text(body, "tournament_logo"));
        fields.addProperty("tournament_cover", text(body, "tournament_cover"));
        fields.addProperty("organizer_name", text(body, "organizer_name").isEmpty() && me != null ? text(me, "name") : text(body, "organizer_name"));
        fields.addProperty("organizer_contact_number", text(body, "organizer_number").isEmpty() && me != null ? text(me, "mobile") : text(body, "organizer_number"));
        fields.addProperty("organizer_country_code", me == null ? "" : text(me, "country_code"));
        for (String part : List.of("teams", "standings", "sponsors", "media", "boundary_teams")) {
            fields.add(part, new JsonArray());
        }
        JsonObject tournament = store.add("tournament", fields);
        tournament.add("tournament_id", tournament.get("id"));
        return tournament;
    }

    /** The tournament as its reader sees it: its maker is its organiser and scorer. */
    private static JsonObject detail(Store store, String id, JsonObject me) {
        JsonObject tournament = tournament(store, id).deepCopy();
        if (me != null && same(tournament, "creator_id", me.get("user_id").getAsString())) {
            tournament.addProperty("user_is_tournament_scores", 1);
            tournament.addProperty("is_organiser", 1);
        }
        return tournament;
    }

    private static JsonArray teamsOf(JsonObject tournament) {
        return tournament.has("teams") ? tournament.getAsJsonArray("teams") : new JsonArray();
    }

    private static JsonArray addTeams(Store store, String tournamentId, JsonArray teamIds) {
        JsonObject tournament = tournament(store, tournamentId);
        JsonArray teams = teamsOf(tournament);
        for (JsonElement element : teamIds) {
            JsonObject sent = element.getAsJsonObject();
            String teamId = text(sent, "team_id");
            boolean known = false;
            for (JsonElement held : teams) {
                known |= same(held.getAsJsonObject(), "team_id", teamId);
            }
            if (known) {
                continue;
            }
            JsonObject record = store.find("team", teamId);
            JsonObject team = new JsonObject();
            team.addProperty("team_id", Integer.parseInt(teamId));
            team.addProperty("team_name", record != null ? text(record, "name") : text(sent, "name"));
            team.addProperty("logo", record != null ? text(record, "logo") : "");
            teams.add(team);
        }
        tournament.add("teams", teams);
        return teams;
    }

    private static JsonArray removeTeam(Store store, String tournamentId, String teamId) {
        JsonObject tournament = tournament(store, tournamentId);
        JsonArray teams = new JsonArray();
        for (JsonElement held : teamsOf(tournament)) {
            if (!same(held.getAsJsonObject(), "team_id", teamId)) {
                teams.add(held);
            }
        }
        if (teams.size() == teamsOf(tournament).size()) {
            throw new BackendStandIn.Failure(404, "No team " + teamId + " in this tournament");
        }
        tournament.add("teams", teams);
        return teams;
    }

    private static JsonArray officials(Store store, String tournamentId, String type) {
        JsonArray found = new JsonArray();
        for (JsonElement official : naming(store, "tournament-official", "tournament_id", tournamentId)) {
            if (same(official.getAsJsonObject(), "type", type)) {
                found.add(official);
            }
        }
        return found;
    }

    /** A service provider as an official of a match or tournament. */
    private static JsonObject official(JsonObject service, String type) {
        JsonObject official = new JsonObject();
        official.add("service_id", service.get("service_id"));
        official.addProperty("name", text(service, "name"));
        official.addProperty("profile_photo", text(service, "profile_photo"));
        official.addProperty("city_name", text(service, "city_name"));
        official.addProperty("primary_number", text(service, "primary_mobile"));
        official.addProperty("country_code", "+91");
        official.addProperty("service_type", Integer.parseInt(type));
        return official;
    }

    private static JsonArray addOfficial(Store store, JsonObject body) {
        String tournamentId = text(body, "tournament_id");
        String type = text(body, "type");
        tournament(store, tournamentId);
        JsonObject service = store.findBy("book-service", "service_id", text(body, "service_user_id"));
        if (service == null) {
            throw new BackendStandIn.Failure(404, "No official with id " + text(body, "service_user_id"));
        }
        for (JsonElement held : officials(store, tournamentId, type)) {
            if (same(held.getAsJsonObject(), "service_id", text(body, "service_user_id"))) {
                throw new BackendStandIn.Failure(409, text(service, "name") + " is already an official of this tournament");
            }
        }
        JsonObject fields = official(service, type);
        fields.addProperty("tournament_id", Integer.parseInt(tournamentId));
        fields.addProperty("type", Integer.parseInt(type));
        JsonObject added = store.add("tournament-official", fields);
        added.add("tournament_official_id", added.get("id"));
        JsonArray answer = new JsonArray();
        answer.add(added);
        return answer;
    }

    /** The providers of that official type whose number (searchBy "mobile") or name holds the keyword. */
    private static JsonArray searchOfficials(Store store, String type, String searchBy, String keyword) {
        JsonArray found = new JsonArray();
        for (JsonObject service : store.all("book-service")) {
            String field = text(service, searchBy.equals("mobile") ? "primary_mobile" : "name");
            if (same(service, "contactType", type) && field.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT))) {
                found.add(official(service, type));
            }
        }
        if (found.size() == 0) {
            throw new BackendStandIn.Failure(404, "No official found for " + keyword);
        }
        return found;
    }

    /** The standing rows of the tournament's group that holds the team. */
    private static JsonArray groupOf(Store store, String tournamentId, String teamId) {
        JsonObject tournament = tournament(store, tournamentId);
        for (JsonElement group : tournament.has("standings") ? tournament.getAsJsonArray("standings") : new JsonArray()) {
            JsonArray rows = group.getAsJsonObject().getAsJsonArray("standing");
            for (JsonElement row : rows) {
                if (same(row.getAsJsonObject(), "team_id", teamId)) {
                    return rows;
                }
            }
        }
        throw new BackendStandIn.Failure(404, "Team " + teamId + " plays in no group of this tournament");
    }

    private static double number(JsonObject row, String key) {
        return row.has(key) ? row.get(key).getAsDouble() : 0;
    }

    private static double netRunRate(JsonObject row) {
        return number(row, "overs_for") == 0 || number(row, "overs_against") == 0 ? number(row, "net_rr")
                : number(row, "runs_for") / number(row, "overs_for") - number(row, "runs_against") / number(row, "overs_against");
    }

    /**
     * What my team needs from its next match to climb to a position: the net run rate of the team now at that
     * position (the others ranked by points, then net run rate) is the mark to pass. Batting first with R runs
     * in O overs, the opponent may score at most the largest total that keeps my new rate above it; chasing R
     * in at most O overs, the chase must end within the most balls that keep it above.
     */
    private static JsonObject nrr(Store store, JsonObject body) {
        String myTeamId = text(body, "myTeamId");
        int runs = body.get("runs").getAsInt();
        int overs = body.get("overs").getAsInt();
        int position = body.get("position").getAsInt();
        if (runs <= 0 || overs <= 0) {
            throw new BackendStandIn.Failure(400, "Runs and overs must be more than 0");
        }
        JsonArray rows = groupOf(store, text(body, "tournamentId"), myTeamId);
        JsonObject mine = null;
        JsonObject opponent = null;
        List<JsonObject> others = new ArrayList<>();
        for (JsonElement element : rows) {
            JsonObject row = element.getAsJsonObject();
            if (same(row, "team_id", myTeamId)) {
                mine = row;
            } else {
                others.add(row);
            }
            if (same(row, "team_id", text(body, "oppositeTeamId"))) {
                opponent = row;
            }
        }
        if (opponent == null || opponent == mine) {
            throw new BackendStandIn.Failure(404, "The opponent plays in another group");
        }
        if (position < 1 || position > others.size() + 1) {
            throw new BackendStandIn.Failure(400, "No position " + position + " in this group");
        }
        others.sort(Comparator.comparingDouble((JsonObject row) -> -number(row, "points")).thenComparingDouble(row -> -netRunRate(row)));
        double mark = position <= others.size() ? netRunRate(others.get(position - 1)) : Double.NEGATIVE_INFINITY;
        double runsFor = number(mine, "runs_for");
        double oversFor = number(mine, "overs_for");
        double runsAgainst = number(mine, "runs_against");
        double oversAgainst = number(mine, "overs_against");
        String me = text(mine, "team_name");
        String statement = null;
        if (text(body, "positionFlag").equals("1")) {
            double limit = (oversAgainst + overs) * ((runsFor + runs) / (oversFor + overs) - mark) - runsAgainst;
            int most = (int) Math.min(runs - 1, Math.ceil(limit) - 1);
            if (most >= 0) {
                statement = me + " must restrict " + text(opponent, "team_name") + " to " + most + " runs in " + overs
                        + " overs to reach position " + position;
            }
        } else {
            double rate = mark + (runsAgainst + runs - 1) / (oversAgainst + overs);
            int balls = rate <= 0 ? overs * 6 : (int) Math.min(overs * 6, Math.ceil(((runsFor + runs) / rate - oversFor) * 6) - 1);
            if (balls > 0) {
                statement = me + " must chase " + runs + " in " + balls / 6 + "." + balls % 6 + " overs to reach position " + position;
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("statement", statement != null ? statement : me + " cannot reach position " + position + " with this result");
        answer.addProperty("is_share", statement != null ? 1 : 0);
        answer.addProperty("required_nrr", Math.round(mark * 1000) / 1000.0);
        return answer;
    }

    /** The tournament's share PIN and its texts; a tournament without one gets a PIN of four digits, kept. */
    private static JsonObject sharePin(Store store, JsonObject tournament) {
        if (!tournament.has("share_pin")) {
            JsonObject pin = new JsonObject();
            pin.addProperty("pin", String.format(Locale.ROOT, "%04d", tournament.get("id").getAsInt() * 7919 % 10000));
            pin.addProperty("popup_header", "Share PIN");
            pin.addProperty("popup_title", "Team PIN");
            pin.addProperty("popup_text", "Captains enter this PIN to add their team");
            pin.addProperty("popup_text1", "Teams join with the PIN");
            pin.addProperty("popup_title1", "Enable PIN");
            pin.addProperty("positive_button", "Share");
            pin.addProperty("share_text", "Join " + text(tournament, "name") + " with PIN " + text(pin, "pin"));
            pin.addProperty("help_video", "");
            tournament.add("share_pin", pin);
        }
        JsonObject pin = tournament.getAsJsonObject("share_pin");
        pin.addProperty("is_share_pin_enabled", tournament.has("is_share_pin_enabled") ? tournament.get("is_share_pin_enabled").getAsInt() : 0);
        return pin;
    }

    private static JsonObject enablePin(Store store, String tournamentId, String enable) {
        JsonObject tournament = tournament(store, tournamentId);
        tournament.addProperty("is_share_pin_enabled", Integer.parseInt(enable));
        return sharePin(store, tournament);
    }

    private static JsonObject verifyPin(Store store, String tournamentId, String pin) {
        JsonObject shared = sharePin(store, tournament(store, tournamentId));
        if (shared.get("is_share_pin_enabled").getAsInt() != 1) {
            throw new BackendStandIn.Failure(403, "Teams can't join this tournament with a PIN");
        }
        if (!same(shared, "pin", pin)) {
            throw new BackendStandIn.Failure(400, "Wrong PIN");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("tournament_id", Integer.parseInt(tournamentId));
        answer.addProperty("is_verified", 1);
        return answer;
    }

    /** The rounds a tournament can have (data file all-rounds.json), with the tournament's bonus point switch. */
    private static JsonObject allRounds(Store store, String tournamentId) {
        JsonObject rounds = store.object("all-round").deepCopy();
        JsonObject tournament = store.find("tournament", tournamentId);
        rounds.addProperty("is_bonus_point_enable", tournament != null && tournament.has("is_bonus_point") ? tournament.get("is_bonus_point").getAsInt() : 0);
        return rounds;
    }

    private static JsonObject masterRound(Store store, String roundId) {
        JsonObject all = store.object("all-round");
        for (String kind : List.of("roundRobin", "knockOut")) {
            for (JsonElement round : all.getAsJsonArray(kind)) {
                if (same(round.getAsJsonObject(), "round_id", roundId)) {
                    return round.getAsJsonObject();
                }
            }
        }
        throw new BackendStandIn.Failure(404, "No round with id " + roundId);
    }

    /** The tournament's rounds become the ones sent (each a master round, under a new mapping id). */
    private static JsonArray addRounds(Store store, String tournamentId, JsonArray roundArray) {
        tournament(store, tournamentId);
        List<JsonObject> kept = new ArrayList<>();
        for (JsonElement held : naming(store, "tournament-round", "tournament_id", tournamentId)) {
            kept.add(held.getAsJsonObject());
        }
        JsonArray rounds = new JsonArray();
        for (JsonElement element : roundArray) {
            JsonObject master = masterRound(store, text(element.getAsJsonObject(), "round_id"));
            JsonObject round = null;
            for (JsonObject held : kept) {
                if (same(held, "master_round_id", text(master, "round_id"))) {
                    round = held;
                }
            }
            if (round == null) {
                JsonObject fields = new JsonObject();
                fields.addProperty("tournament_id", Integer.parseInt(tournamentId));
                fields.add("master_round_id", master.get("round_id"));
                fields.add("round_name", master.get("round_name"));
                fields.add("has_group", master.get("has_group"));
                round = store.add("tournament-round", fields);
                round.add("round_id", round.get("id"));
            }
            kept.remove(round);
            rounds.add(round);
        }
        for (JsonObject dropped : kept) {
            store.remove("tournament-round", dropped.get("id").getAsString());
        }
        return rounds;
    }

    /** A new group of a round (groupId 0) or the changes to one, with its teams named from the tournament's. */
    private static JsonObject saveGroup(Store store, JsonObject body) {
        String tournamentId = text(body, "tournamentId");
        JsonObject tournament = tournament(store, tournamentId);
        if (text(body, "groupName").trim().isEmpty()) {
            throw new BackendStandIn.Failure(400, "Enter the group's name");
        }
        JsonObject round = store.find("tournament-round", text(body, "roundId"));
        if (round == null) {
            throw new BackendStandIn.Failure(404, "No round with id " + text(body, "roundId"));
        }
        JsonArray teams = new JsonArray();
        for (JsonElement sent : body.getAsJsonArray("teams")) {
            for (JsonElement team : teamsOf(tournament)) {
                if (same(team.getAsJsonObject(), "team_id", text(sent.getAsJsonObject(), "team_id"))) {
                    teams.add(team);
                }
            }
        }
        JsonObject fields = new JsonObject();
        fields.addProperty("tournament_id", Integer.parseInt(tournamentId));
        fields.add("round_id", round.get("round_id"));
        fields.add("round_name", round.get("round_name"));
        fields.addProperty("group_name", text(body, "groupName").trim());
        fields.add("teams", teams);
        String groupId = text(body, "groupId");
        if (groupId.isEmpty() || groupId.equals("0")) {
            JsonObject group = store.add("tournament-group", fields);
            group.add("group_id", group.get("id"));
            return group;
        }
        JsonObject group = store.update("tournament-group", groupId, fields);
        if (group == null) {
            throw new BackendStandIn.Failure(404, "No group with id " + groupId);
        }
        return group;
    }

    /** The tournament's groups of a round, named by its mapping id or its master round's id. */
    private static JsonArray groupsOfRound(Store store, String tournamentId, String roundId) {
        JsonArray found = new JsonArray();
        for (JsonElement element : naming(store, "tournament-group", "tournament_id", tournamentId)) {
            JsonObject group = element.getAsJsonObject();
            JsonObject round = store.find("tournament-round", text(group, "round_id"));
            if (same(group, "round_id", roundId) || round != null && same(round, "master_round_id", roundId)) {
                found.add(group);
            }
        }
        return found;
    }

    /** A tournament's batting or bowling leaderboard (data files batting-leaderboards.json, bowling-...), best first. */
    private static JsonArray leaderboard(Store store, String kind, String tournamentId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.all(kind + "-leaderboard")) {
            if (tournamentId.isEmpty() || same(row, "tournament_id", tournamentId)) {
                rows.add(row);
            }
        }
        String measure = kind.equals("bowling") ? "total_wickets" : "total_runs";
        rows.sort(Comparator.comparingDouble(row -> -number(row, measure)));
        return array(rows);
    }

    private static JsonObject leader(Store store, String kind, String tournamentId, String playerId) {
        JsonArray rows = leaderboard(store, kind, tournamentId);
        for (JsonElement row : rows) {
            if (playerId.isEmpty() || same(row.getAsJsonObject(), "player_id", playerId)) {
                return row.getAsJsonObject().deepCopy();
            }
        }
        return null;
    }

    /**
     * The tournament's heroes: the ones the organiser declared (is_set 1), else the leaderboards' best
     * (player of the tournament and best batsman: most runs; best bowler: most wickets).
     */
    private static JsonObject heroes(Store store, String tournamentId) {
        tournament(store, tournamentId);
        JsonObject set = store.findBy("tournament-hero", "tournament_id", tournamentId);
        JsonObject heroes = new JsonObject();
        String[][] kinds = {{"player_of_tournament", "batting", "hero_id"}, {"player_of_tournament_batsman", "batting", "batsman_id"},
                {"player_of_tournament_bowler", "bowling", "bowler_id"}};
        for (String[] kind : kinds) {
            String chosen = set == null ? "" : text(set, kind[2]);
            JsonObject hero = leader(store, kind[1], tournamentId, chosen.equals("0") ? "" : chosen);
            if (hero != null) {
                hero.addProperty("is_set", chosen.isEmpty() || chosen.equals("0") ? 0 : 1);
                heroes.add(kind[0], hero);
            }
        }
        return heroes;
    }

    /** Type 0 declares the three heroes sent; another type clears the one named by position (POT, BBOT, BBOWT). */
    private static JsonObject setHeroes(Store store, JsonObject body) {
        String tournamentId = text(body, "tournamentId");
        tournament(store, tournamentId);
        JsonObject set = store.findBy("tournament-hero", "tournament_id", tournamentId);
        if (set == null) {
            JsonObject fields = new JsonObject();
            fields.addProperty("tournament_id", Integer.parseInt(tournamentId));
            set = store.add("tournament-hero", fields);
        }
        if (text(body, "type").equals("0")) {
            set.add("hero_id", body.get("heroId"));
            set.add("batsman_id", body.get("batsmanId"));
            set.add("bowler_id", body.get("bowlerId"));
        } else {
            String position = text(body, "position").toUpperCase(Locale.ROOT);
            set.remove(position.equals("POT") ? "hero_id" : position.equals("BBOT") ? "batsman_id" : "bowler_id");
        }
        return heroes(store, tournamentId);
    }

    private static JsonObject addAwards(Store store, JsonArray awards) {
        JsonArray added = new JsonArray();
        for (JsonElement element : awards) {
            JsonObject award = store.add("tournament-award", award(store, element.getAsJsonObject()));
            award.add("tournament_award_mapping_id", award.get("id"));
            added.add(award);
        }
        JsonObject answer = new JsonObject();
        answer.add("awards", added);
        return answer;
    }

    /** The award of tournamentAwardMappingId takes the kind, name and player sent. */
    private static JsonObject editAward(Store store, JsonObject body) {
        JsonObject sent = new JsonObject();
        sent.add("tournament_id", body.get("tournamentId"));
        sent.add("tournament_award_id", body.get("tournamentAwardId"));
        sent.add("player_id", body.get("pkPlayerId"));
        sent.add("award_text", body.get("awardText"));
        JsonObject award = store.update("tournament-award", text(body, "tournamentAwardMappingId"), award(store, sent));
        if (award == null) {
            throw new BackendStandIn.Failure(404, "No award with id " + text(body, "tournamentAwardMappingId"));
        }
        return award;
    }

    /** An award sent (its tournament, player and name checked) with its player's name, photo and team. */
    private static JsonObject award(Store store, JsonObject sent) {
        tournament(store, text(sent, "tournament_id"));
        JsonObject player = store.find("player", text(sent, "player_id"));
        if (player == null) {
            throw new BackendStandIn.Failure(404, "No player with id " + text(sent, "player_id"));
        }
        if (text(sent, "award_text").trim().isEmpty()) {
            throw new BackendStandIn.Failure(400, "Name the award");
        }
        JsonObject fields = sent.deepCopy();
        fields.addProperty("player_name", text(player, "name"));
        fields.addProperty("profile_photo", text(player, "profile_photo"));
        JsonObject team = store.find("team", text(player, "team_id"));
        fields.addProperty("team_name", team != null ? text(team, "name") : "");
        return fields;
    }

    /** The players of the tournament's teams whose name holds the text. */
    private static JsonArray players(Store store, String tournamentId, String name) {
        JsonArray found = new JsonArray();
        for (JsonElement team : teamsOf(tournament(store, tournamentId))) {
            for (JsonObject player : store.all("player")) {
                if (same(player, "team_id", text(team.getAsJsonObject(), "team_id"))
                        && text(player, "name").toLowerCase(Locale.ROOT).contains(name.toLowerCase(Locale.ROOT))) {
                    JsonObject row = player.deepCopy();
                    row.add("player_id", player.get("id"));
                    row.addProperty("player_name", text(player, "name"));
                    row.add("team_name", team.getAsJsonObject().get("team_name"));
                    found.add(row);
                }
            }
        }
        return found;
    }
}
