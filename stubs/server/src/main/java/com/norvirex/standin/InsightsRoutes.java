/*
 * Part of the backend stand-in (see BackendStandIn, AreaRoutes): the routes of the insights screens whose
 * answers the generic routing can't give. A team's insights (insights/get-team-profile-insights/{teamId},
 * insights/get-team-stat-insights/{teamId}) are one object, the team's record; a team without one gets the
 * error envelope.
 */
package com.norvirex.standin;

import com.google.gson.JsonObject;

import java.util.List;

public class InsightsRoutes implements AreaRoutes {

    @Override
    public JsonObject answer(String method, List<String> segments, JsonObject query, JsonObject body, String token, Store store) {
        String path = String.join("/", segments);
        if (path.matches("insights/get-team-(profile|stat)-insights/\\d+")) {
            String collection = Store.singular(segments.get(1).substring(4));
            JsonObject record = store.find(collection, segments.get(2));
            if (record == null) {
                throw new BackendStandIn.Failure(404, "No insights of team " + segments.get(2));
            }
            return BackendStandIn.ok("OK", record);
        }
        return null;
    }
}
