/*
 * Part of the backend stand-in (see BackendStandIn): the routes of one area of the app whose answers the
 * generic routing can't give (a computed answer, a record joined from several collections...). Each area
 * keeps its own class, com.norvirex.standin.<Area>Routes (Home, Start, Scoring, Match, Team, Tournament, Insights,
 * Market, Booking, Feed), with a public no-argument constructor; BackendStandIn asks each one that exists
 * before its generic routing.
 */
package com.norvirex.standin;

import com.google.gson.JsonObject;

import java.util.List;

public interface AreaRoutes {

    /**
     * The whole answer envelope (BackendStandIn.ok(...)) for a route this area serves, or null to leave it to
     * the generic routing; throw BackendStandIn.Failure for the error envelope.
     *
     * @param method   the HTTP method
     * @param segments the path's segments, decoded
     * @param query    the query's fields
     * @param body     the body's fields (a JSON array body stands under "items")
     * @param token    the Authorization header the app sends (the signed-in user's access token), or null
     */
    JsonObject answer(String method, List<String> segments, JsonObject query, JsonObject body, String token, Store store);
}
