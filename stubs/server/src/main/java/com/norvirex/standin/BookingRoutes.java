/*
 * Part of the backend stand-in (see BackendStandIn): the routes of the booking area whose answers the generic
 * routing can't give. A service's details are read by the service id that the lists give (service_id), or by
 * the record's own id (the ecosystem kinds name the user's own listing by it), and answered as one object; the
 * live-stream providers are listed for the cities whose ids the path names (-1: all); the steps to be
 * certified are those of the kind (UMPIRE, SCORER, COMMENTATOR) the path names.
 */
package com.norvirex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

public class BookingRoutes implements AreaRoutes {

    @Override
    public JsonObject answer(String method, List<String> segments, JsonObject query, JsonObject body, String token, Store store) {
        if (segments.size() == 3 && (segments.get(0) + "/" + segments.get(1)).equals("booking/get-services-detail")) {
            String id = segments.get(2);
            JsonObject service = store.findBy("book-service", "service_id", id);
            if (service == null) {
                service = store.find("book-service", id);
            }
            if (service == null) {
                throw new BackendStandIn.Failure(404, "No service with id " + id);
            }
            return BackendStandIn.ok("OK", service);
        }
        if (segments.size() == 3 && (segments.get(0) + "/" + segments.get(1)).equals("booking/get-live-stream-provider-list")) {
            List<String> cities = Arrays.asList(segments.get(2).split(","));
            JsonArray providers = new JsonArray();
            for (JsonObject provider : store.all("live-stream-provider")) {
                if (cities.contains("-1") || cities.contains(provider.get("city_id").getAsString())) {
                    providers.add(provider);
                }
            }
            return BackendStandIn.ok("OK", providers);
        }
        if (segments.size() == 3 && (segments.get(0) + "/" + segments.get(1)).equals("booking/get-ecosystem-certification-details")) {
            JsonObject steps = store.findBy("ecosystem-certification", "type", segments.get(2));
            if (steps == null) {
                throw new BackendStandIn.Failure(404, "No certification for " + segments.get(2));
            }
            return BackendStandIn.ok("OK", steps);
        }
        return null;
    }
}
