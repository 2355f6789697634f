/*
 * Part of the backend stand-in (see BackendStandIn): the routes of the booking area whose answers the generic
 * routing can't give. The ecosystem's kinds mark those the signed-in user has a listing of (is_my_display), and
 * a ground that the user lists is theirs (created_by), among their grounds. The grounds to book (shops, organisers, commentators) are those of the
 * cities whose ids the path names (the device's place only orders them); cities without grounds get the error envelope. A service's details are read by the service id that the lists give (service_id), or by
 * the record's own id (the ecosystem kinds name the user's own listing by it), and answered as one object; the
 * live-stream providers are listed for the cities whose ids the path names (-1: all); the steps to be
 * certified are those of the kind (UMPIRE, SCORER, COMMENTATOR) the path names, spaces aside. A review is kept with its
 * writer's name and listed with the other reviews of the same listing; a match's bulk rating keeps each item rated as
 * such a review, the writer's earlier one of the same item updated. A ground's booking ranges are listed by
 * its id, and a range's days hold its slots, each marked booked once the app has booked it. An academy's details
 * are read by its center_id, an organiser's and another provider's by their own ids (tournament_organizer_id, service_provider_id), and a call to a listing is logged with its caller.
 * An academy, shop or ground that the user registers is listed among the others under the names the lists read, with
 * no photos yet (media []); the user's
 * own academies, grounds and shops are listed, and one of them deleted, by its id. A user registered as an umpire,
 * scorer, commentator or other provider is kept among that kind's records, and the kind names their own record by its id;
 * the user's own live-stream and other providers (of the kind asked) are listed like their academies. A user who hosts a
 * tournament is an organiser: the organisers' kind names their organiser record (the tournament's organiser name, the
 * user's number), made when first asked. The user's own ground, academy or shop is published by its id and kind; a
 * coach added to an academy is kept as an academy-coach record, and the academy's details list its coaches.
 * An academy's details give its city's name (of city_id), its facilities as a list and its fees table (fees_detail)
 * as price_data; an update of an academy sets the sent fields on the record of its coaching_center_id.
 */
package com.norvirex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BookingRoutes implements AreaRoutes {

    /** The collections of the listings a user makes, by the kind they are of. */
    private static final Map<String, String> LISTINGS = Map.of("GROUND", "ground", "ACADEMY", "book-coach", "SHOP", "cricket-shop",
            "LIVE_STREAM_PROVIDER", "live-stream-provider", "OTHER_SERVICE_PROVIDER", "other-service-provider");

    /** The services a user registers as, by the number of their type (serviceType 1, 2, 3). */
    private static final List<String> SERVICES = List.of("UMPIRE", "SCORER", "COMMENTATOR");

    /** The user's own listings of a kind, by the route that lists them. */
    private static final Map<String, String> MINE = Map.of("booking/get-grounds", "GROUND", "booking/get-academies", "ACADEMY", "booking/get-shops", "SHOP",
            "booking/get-stream-providers", "LIVE_STREAM_PROVIDER", "booking/get-other-service-providers", "OTHER_SERVICE_PROVIDER");

    /** The kind and id field of the user's own listing that a route deletes by that id. */
    private static final Map<String, String[]> OWN_ID = Map.of("booking/delete-academy", new String[] {"ACADEMY", "center_id"},
            "booking/delete-shop", new String[] {"SHOP", "shop_id"}, "booking/delete-ground", new String[] {"GROUND", "ground_id"});

    /** A listing's photos, by the route that reads (get-) or deletes (remove-) them: its kind's collection, its id field and the upload's part naming it. */
    private static final Map<String, String[]> MEDIA = Map.of("ground", new String[] {"ground", "ground_id", "ground_id"},
            "shop", new String[] {"cricket-shop", "shop_id", "shop_id"}, "coaching-center", new String[] {"book-coach", "center_id", "coach_center_id"});

    /** The id field that names a listing of a kind when it is published (set-eco-system-publish/{id}/{kind}). */
    private static final Map<String, String> PUBLISHED_BY = Map.of("GROUND", "ground_id", "ACADEMY", "center_id", "SHOP", "shop_id");

    /** The lists of a kind read by the ids of cities that the path names (-1: all), a service's by its contactType too. */
    private static final Map<String, String> BY_CITY = Map.of("booking/get-book-grounds", "ground", "booking/get-cricket-shops", "cricket-shop",
            "tournament/get-tournament-organizers", "tournament-organizer", "other/get-book-service-data", "book-service",
            "booking/get-book-coaches", "book-coach");

    @Override
    public JsonObject answer(String method, List<String> segments, JsonObject query, JsonObject body, String token, Store store) {
        String route = segments.size() < 2 ? "" : segments.get(0) + "/" + segments.get(1);
        if (route.equals("other/get-eco-system-details")) {
            JsonObject me = user(token, store);
            JsonArray kinds = new JsonArray();
            for (JsonObject kind : store.all("eco-system")) {
                JsonObject shown = kind.deepCopy();
                String listings = LISTINGS.get(kind.get("type_text").getAsString());
                if (me != null && listings != null && store.findBy(listings, "created_by", me.get("user_id").getAsString()) != null) {
                    shown.addProperty("is_my_display", 1);
                }
                String type = kind.get("type_text").getAsString();
                for (JsonObject service : me == null ? List.<JsonObject>of() : store.all(SERVICES.contains(type) ? "book-service" : "other-service-provider")) {
                    if (me.get("user_id").equals(service.get("created_by"))
                            && type.equals(service.get(SERVICES.contains(type) ? "type" : "service_type").getAsString())) {
                        shown.addProperty("is_my_display", 1);
                        shown.add("id", service.get("id"));
                    }
                }
                JsonObject organiser = type.equals("ORGANISER") && me != null ? organiser(me, store) : null;
                if (organiser != null) {
                    shown.addProperty("is_my_display", 1);
                    shown.add("id", organiser.get("id"));
                }
                kinds.add(shown);
            }
            return BackendStandIn.ok("OK", kinds);
        }
        if (route.matches("booking/(get|remove)-(ground|shop|coaching-center)-media") && segments.size() == 3) {
            String[] kind = MEDIA.get(segments.get(1).replaceAll("^(get|remove)-|-media$", ""));
            if (route.startsWith("booking/get")) {
                JsonObject listing = store.findBy(kind[0], kind[1], segments.get(2));
                return BackendStandIn.ok("OK", listing != null && listing.has("media") ? listing.get("media") : new JsonArray());
            }
            for (JsonObject listing : store.all(kind[0])) {
                JsonArray media = listing.has("media") ? listing.getAsJsonArray("media") : new JsonArray();
                for (int i = 0; i < media.size(); i++) {
                    if (media.get(i).getAsJsonObject().get("media_id").getAsString().equals(segments.get(2))) {
                        return BackendStandIn.ok("Deleted", media.remove(i));
                    }
                }
            }
            throw new BackendStandIn.Failure(404, "No photo with id " + segments.get(2));
        }
        if (route.equals("booking/get-booking-detail-by-ground-user-id") && segments.size() == 3) {
            return BackendStandIn.ok("OK", bookings(store, segments.get(2), user(token, store)));
        }
        if (route.equals("booking/cancel-booking") && segments.size() == 3) {
            JsonObject booking = store.find("slot", segments.get(2));
            JsonObject me = user(token, store);
            if (booking == null || me == null || !me.get("user_id").equals(booking.get("created_by"))) {
                throw new BackendStandIn.Failure(404, "None of your bookings has id " + segments.get(2));
            }
            return BackendStandIn.ok("Your booking is cancelled", store.remove("slot", segments.get(2)));
        }
        if (route.equals("other/upload")) {
            for (String[] kind : MEDIA.values()) {
                if (body.has(kind[2])) {
                    return BackendStandIn.ok("Uploaded", upload(store, kind, body, user(token, store)));
                }
            }
        }
        if (BY_CITY.containsKey(route) && segments.size() == 3) {
            List<String> cities = Arrays.asList(segments.get(2).split(","));
            JsonArray grounds = new JsonArray();
            for (JsonObject ground : store.all(BY_CITY.get(route))) {
                if ((cities.contains("-1") || (ground.has("city_id") && cities.contains(ground.get("city_id").getAsString())))
                        && (!query.has("contactType") || query.get("contactType").getAsString().equals(ground.get("contactType").getAsString()))) {
                    grounds.add(ground);
                }
            }
            if (grounds.size() == 0 && route.equals("booking/get-book-grounds")) {
                throw new BackendStandIn.Failure(404, "No grounds in this city yet");
            }
            return BackendStandIn.ok("OK", grounds);
        }
        if (route.equals("booking/add-ground")) {
            JsonObject fields = body.deepCopy();
            fields.remove("ground_id");
            fields.add("media", new JsonArray());
            JsonObject me = user(token, store);
            if (me != null) {
                fields.add("created_by", me.get("user_id"));
            }
            JsonObject ground = store.add("ground", fields);
            ground.add("ground_id", ground.get("id"));
            return BackendStandIn.ok("Your ground is listed", ground);
        }
        if (route.equals("booking/get-coaching-center-detail") && segments.size() == 3) {
            JsonObject center = store.findBy("book-coach", "center_id", segments.get(2));
            if (center == null) {
                throw new BackendStandIn.Failure(404, "No academy with id " + segments.get(2));
            }
            JsonObject detail = center.deepCopy();
            JsonArray coaches = new JsonArray();
            for (JsonObject coach : store.all("academy-coach")) {
                if (text(coach, "center_id").equals(text(center, "center_id"))) {
                    coaches.add(coach);
                }
            }
            detail.add("coaches", coaches);
            // as the edit form reads it: its city's name, its facilities as a list, its fees table as price_data
            JsonObject metadata = store.object("metadata");
            for (JsonElement city : metadata == null ? new JsonArray() : metadata.getAsJsonArray("city")) {
                if (text(city.getAsJsonObject(), "pk_city_id").equals(text(center, "city_id"))) {
                    detail.add("city_name", city.getAsJsonObject().get("city_name"));
                }
            }
            JsonArray facilities = new JsonArray();
            for (String facility : text(center, "facilities").split(",")) {
                if (!facility.isBlank()) {
                    facilities.add(facility);
                }
            }
            detail.add("facilities", facilities);
            detail.add("price_data", center.has("fees_detail") ? JsonParser.parseString(text(center, "fees_detail")) : new JsonArray());
            return BackendStandIn.ok("OK", detail);
        }
        if (route.equals("booking/set-eco-system-publish") && segments.size() == 4 && PUBLISHED_BY.containsKey(segments.get(3))) {
            String kind = segments.get(3);
            JsonObject listing = store.findBy(LISTINGS.get(kind), PUBLISHED_BY.get(kind), segments.get(2));
            JsonObject me = user(token, store);
            if (listing == null || me == null || !me.get("user_id").equals(listing.get("created_by"))) {
                throw new BackendStandIn.Failure(404, "None of your listings has id " + segments.get(2));
            }
            listing.addProperty("is_publish", 1);
            return BackendStandIn.ok("Your listing is published", listing);
        }
        if (route.equals("booking/add-services") && body.has("academyId")) {
            JsonObject academy = store.findBy("book-coach", "center_id", body.get("academyId").getAsString());
            if (academy == null) {
                throw new BackendStandIn.Failure(404, "No academy with id " + body.get("academyId"));
            }
            JsonObject coach = new JsonObject();
            coach.add("center_id", academy.get("center_id"));
            coach.add("contact_person_name", body.get("name"));
            coach.add("city_id", body.get("cityId"));
            coach.add("mobile", body.get("mobile"));
            coach.add("coach_profile", body.get("description"));
            coach.addProperty("profile_photo", "");
            JsonObject stored = store.add("academy-coach", coach);
            stored.add("service_id", stored.get("id"));
            return BackendStandIn.ok("The coach is added", stored);
        }
        if (route.equals("booking/services-contact-log") || route.equals("other/save-services-contact-log")) {
            JsonObject log = body.deepCopy();
            JsonObject me = user(token, store);
            if (me != null) {
                log.add("user_id", me.get("user_id"));
            }
            return BackendStandIn.ok("OK", store.add("services-contact-log", log));
        }
        if (route.equals("booking/get-other-service-provider-detail-by-id") && segments.size() == 3) {
            JsonObject provider = store.findBy("other-service-provider", "service_provider_id", segments.get(2));
            if (provider == null) {
                throw new BackendStandIn.Failure(404, "No service provider with id " + segments.get(2));
            }
            return BackendStandIn.ok("OK", provider);
        }
        if (route.equals("organizer/get-tournament-organizer-detail") && segments.size() == 3) {
            JsonObject organizer = store.findBy("tournament-organizer", "tournament_organizer_id", segments.get(2));
            if (organizer == null) {
                throw new BackendStandIn.Failure(404, "No organiser with id " + segments.get(2));
            }
            return BackendStandIn.ok("OK", organizer);
        }
        if (route.matches("booking/(add|update)-coaching-center|booking/create-shop-registration")) {
            boolean academy = route.endsWith("center");
            JsonObject fields = body.deepCopy();
            fields.remove(academy ? "coaching_center_id" : "shop_id");
            fields.add(academy ? "center_name" : "shop_name", body.get("name"));
            fields.add(academy ? "contact_number" : "primary_mobile", body.get("mobile"));
            fields.add("price", body.get("fees"));
            if (route.startsWith("booking/update")) {
                // the academy's changes, on the record of its coaching_center_id
                JsonObject center = store.findBy("book-coach", "center_id", text(body, "coaching_center_id"));
                if (center == null) {
                    throw new BackendStandIn.Failure(404, "No academy with id " + text(body, "coaching_center_id"));
                }
                return BackendStandIn.ok("Your academy is updated", store.update("book-coach", text(center, "id"), fields));
            }
            fields.add("media", new JsonArray());
            JsonObject me = user(token, store);
            if (me != null) {
                fields.add("created_by", me.get("user_id"));
            }
            JsonObject listing = store.add(academy ? "book-coach" : "cricket-shop", fields);
            listing.add(academy ? "center_id" : "shop_id", listing.get("id"));
            listing.add(academy ? "coaching_center_id" : "shop_id", listing.get("id"));
            return BackendStandIn.ok(academy ? "Your academy is listed" : "Your shop is listed", listing);
        }
        if (route.equals("booking/create-umpire") || route.equals("booking/add-services")) {
            int type = body.get("serviceType").getAsInt();
            JsonObject service = new JsonObject();
            service.add("name", body.get("name"));
            service.add("city_id", body.get("cityId"));
            service.add("primary_mobile", body.get("phone"));
            service.add("match_count", body.get("matchCount"));
            service.add("price_per_match", body.get("pricePerMatch"));
            service.add("price_per_day", body.get("pricePerDay"));
            service.add("experience", body.get("experience"));
            service.addProperty("type", SERVICES.get(type - 1));
            service.addProperty("type_id", type);
            service.addProperty("contactType", String.valueOf(type));
            JsonObject me = user(token, store);
            if (me != null) {
                service.add("created_by", me.get("user_id"));
            }
            JsonObject stored = store.add("book-service", service);
            stored.add("service_id", stored.get("id"));
            return BackendStandIn.ok("You are registered", stored);
        }
        if (route.equals("booking/add-update-other-service-provider")) {
            JsonObject fields = body.deepCopy();
            fields.remove("update_id");
            JsonObject me = user(token, store);
            if (me != null) {
                fields.add("created_by", me.get("user_id"));
            }
            JsonObject provider = store.add("other-service-provider", fields);
            provider.add("service_provider_id", provider.get("id"));
            return BackendStandIn.ok("You are registered", provider);
        }
        if (OWN_ID.containsKey(route) && segments.size() == 3) {
            JsonObject listing = store.findBy(LISTINGS.get(OWN_ID.get(route)[0]), OWN_ID.get(route)[1], segments.get(2));
            JsonObject me = user(token, store);
            if (listing == null || me == null || !me.get("user_id").equals(listing.get("created_by"))) {
                throw new BackendStandIn.Failure(404, "None of your listings has id " + segments.get(2));
            }
            return BackendStandIn.ok("Deleted", store.remove(LISTINGS.get(OWN_ID.get(route)[0]), listing.get("id").getAsString()));
        }
        if (MINE.containsKey(route)) {
            JsonObject me = user(token, store);
            JsonArray mine = new JsonArray();
            for (JsonObject ground : store.all(LISTINGS.get(MINE.get(route)))) {
                if (me != null && ground.has("created_by") && ground.get("created_by").equals(me.get("user_id"))
                        && (!query.has("typeText") || query.get("typeText").equals(ground.get("service_type")))) {
                    mine.add(ground);
                }
            }
            return BackendStandIn.ok("OK", mine);
        }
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
            JsonObject steps = store.findBy("ecosystem-certification", "type", segments.get(2).trim());
            if (steps == null) {
                throw new BackendStandIn.Failure(404, "No certification for " + segments.get(2));
            }
            return BackendStandIn.ok("OK", steps);
        }
        if (segments.size() == 2 && (segments.get(0) + "/" + segments.get(1)).equals("other/give-rating")) {
            JsonObject review = review(user(token, store), body.get("ecosystemId"), body.get("ecosystemType"), body.get("rating"), body.get("reviewMessage"));
            JsonObject stored = store.add("rating", review);
            stored.add("rating_id", stored.get("id"));
            return BackendStandIn.ok("Thank you for your review", stored);
        }
        if (String.join("/", segments).equals("booking/rating/give-rate-bulk")) {
            JsonObject me = user(token, store);
            JsonObject bulk = body.deepCopy();
            if (me != null) {
                bulk.add("created_by", me.get("user_id"));
            }
            for (JsonElement each : body.getAsJsonArray("rating")) {
                JsonObject item = each.getAsJsonObject();
                JsonObject review = review(me, item.get("eco_system_id"), item.get("type"), item.get("rating"), item.get("comment"));
                JsonObject mine = MatchRoutes.mine(store, me, text(item, "eco_system_id"), text(item, "type"));
                if (mine != null) {
                    store.update("rating", text(mine, "id"), review);
                } else {
                    JsonObject stored = store.add("rating", review);
                    stored.add("rating_id", stored.get("id"));
                }
            }
            return BackendStandIn.ok("Thank you for your rating", store.add("give-rate-bulk", bulk));
        }
        if (segments.size() == 5 && String.join("/", segments.subList(0, 3)).matches("booking/rating/rating-information(-detail)?-by-type")) {
            JsonArray reviews = new JsonArray();
            for (JsonObject review : store.all("rating")) {
                if (review.get("ecosystem_id").getAsString().equals(segments.get(3))
                        && review.get("ecosystem_type").getAsString().equalsIgnoreCase(segments.get(4))) {
                    reviews.add(review);
                }
            }
            return BackendStandIn.ok("OK", reviews);
        }
        if (segments.size() == 3 && (segments.get(0) + "/" + segments.get(1)).equals("booking/get-booking-app-range-list")) {
            JsonArray ranges = new JsonArray();
            for (JsonObject range : store.all("booking-app-range")) {
                if (range.get("ground_id").getAsString().equals(segments.get(2))) {
                    ranges.add(range);
                }
            }
            return BackendStandIn.ok("OK", ranges);
        }
        if (segments.size() == 3 && (segments.get(0) + "/" + segments.get(1)).equals("booking/get-booking-app-range-detail-by-id")) {
            JsonObject range = store.find("booking-app-range", segments.get(2));
            if (range == null) {
                throw new BackendStandIn.Failure(404, "No range with id " + segments.get(2));
            }
            String date = query.has("date") ? query.get("date").getAsString() : "-1";
            return BackendStandIn.ok("OK", days(range, date, store));
        }
        return null;
    }

    /** The user's organiser record: a user who hosts a tournament is its organiser, under the name that the tournament gives. */
    private static JsonObject organiser(JsonObject me, Store store) {
        JsonObject organiser = store.findBy("tournament-organizer", "created_by", me.get("user_id").getAsString());
        JsonObject tournament = store.findBy("tournament", "creator_id", me.get("user_id").getAsString());
        if (organiser != null || tournament == null) {
            return organiser;
        }
        JsonObject fields = new JsonObject();
        fields.add("name", tournament.get("organizer_name"));
        fields.add("country_code", me.get("country_code"));
        fields.add("mobile", me.get("mobile"));
        fields.add("primary_mobile", me.get("mobile"));
        fields.add("cities", tournament.get("city_name"));
        fields.addProperty("type", "ORGANISER");
        fields.add("created_by", me.get("user_id"));
        organiser = store.add("tournament-organizer", fields);
        organiser.add("tournament_organizer_id", organiser.get("id"));
        organiser.add("service_id", organiser.get("id"));
        return organiser;
    }

    /**
     * The signed-in user's bookings of a ground (by its booking_app_ground_id, as the booking names it) with the number to
     * call to confirm them (the ground's, else its lister's): each booked slot (book-slot, a "slot" record) with its day
     * and time from the ground's range (the slot's id: range id * 100000 + day * 100 + place).
     */
    private static JsonObject bookings(Store store, String groundId, JsonObject me) {
        JsonObject ground = store.findBy("ground", "booking_app_ground_id", groundId);
        ground = ground != null ? ground : store.findBy("ground", "ground_id", groundId);
        if (ground == null || me == null) {
            throw new BackendStandIn.Failure(404, "No booking with that ground user id");
        }
        JsonObject lister = ground.has("created_by") ? store.findBy("user", "user_id", ground.get("created_by").getAsString()) : null;
        String number = ground.has("contact_number") ? ground.get("contact_number").getAsString()
                : lister != null ? lister.get("mobile").getAsString() : "";
        JsonArray booked = new JsonArray();
        for (JsonObject slot : store.all("slot")) {
            if (!me.get("user_id").equals(slot.get("created_by")) || !slot.has("ground_id")
                    || !slot.get("ground_id").getAsString().equals(groundId)) {
                continue;
            }
            int slotId = slot.get("slot_day_price_config_id").getAsInt();
            JsonObject range = store.find("booking-app-range", String.valueOf(slotId / 100000));
            JsonObject booking = new JsonObject();
            booking.add("user_booking_id", slot.get("id"));
            booking.add("team_name", slot.get("team_name"));
            booking.add("contact_name", slot.get("contact_name"));
            booking.add("contact_number", slot.get("mobile"));
            booking.add("is_booked_both_team", slot.get("is_full_slot_book"));
            booking.addProperty("status", "Requested");
            booking.addProperty("status_flag", 0);
            if (range != null) {
                DateTimeFormatter shown = DateTimeFormatter.ofPattern("dd-MM-yyyy");
                booking.addProperty("slot_date", LocalDate.parse(range.get("from_date").getAsString(), shown).plusDays(slotId / 100 % 1000 - 1).format(shown));
                JsonArray times = range.getAsJsonArray("slots");
                booking.add("title", slotId % 100 <= times.size() ? times.get(slotId % 100 - 1) : null);
            }
            booked.add(booking);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("contact_title_text", "Call " + text(ground, "name") + " on " + number + " to confirm");
        answer.addProperty("title_highlight_text", number);
        answer.addProperty("contact_numer", number);
        answer.add("bookings", booked);
        return answer;
    }

    private static String text(JsonObject record, String key) {
        return record.has(key) && !record.get(key).isJsonNull() ? record.get(key).getAsString() : "";
    }

    /** A photo uploaded for a listing (the part kind[2] names it): kept among the listing's media, numbered after all listings' photos. */
    private static JsonObject upload(Store store, String[] kind, JsonObject body, JsonObject me) {
        JsonObject listing = store.findBy(kind[0], kind[1], body.get(kind[2]).getAsString());
        if (listing == null) {
            throw new BackendStandIn.Failure(404, "No listing with id " + body.get(kind[2]).getAsString());
        }
        int last = 0;
        for (String[] each : MEDIA.values()) {
            for (JsonObject other : store.all(each[0])) {
                for (com.google.gson.JsonElement held : other.has("media") ? other.getAsJsonArray("media") : new JsonArray()) {
                    last = Math.max(last, held.getAsJsonObject().get("media_id").getAsInt());
                }
            }
        }
        JsonObject media = new JsonObject();
        media.addProperty("media_id", last + 1);
        media.addProperty("media_type", "image");
        for (com.google.gson.JsonElement part : body.entrySet().stream().map(Map.Entry::getValue).toArray(com.google.gson.JsonElement[]::new)) {
            if (part.isJsonObject() && part.getAsJsonObject().has("name")) {
                media.add("media", part.getAsJsonObject().get("name"));
            }
        }
        media.add("uploaded_by", me == null ? null : me.get("name"));
        media.addProperty("orientation", "landscape");
        if (!listing.has("media")) {
            listing.add("media", new JsonArray());
        }
        listing.getAsJsonArray("media").add(media);
        return media;
    }

    /** A user's rating record of an ecosystem item (its id and type), with the user's id and name. */
    private static JsonObject review(JsonObject me, JsonElement id, JsonElement type, JsonElement rating, JsonElement comment) {
        JsonObject review = new JsonObject();
        review.add("ecosystem_id", id);
        review.add("ecosystem_type", type);
        review.add("rating", rating);
        review.add("comment", comment);
        if (me != null) {
            review.add("user_id", me.get("user_id"));
            review.add("name", me.get("name"));
        }
        return review;
    }

    /** The signed-in user, whose access token the app sends. */
    private static JsonObject user(String token, Store store) {
        for (JsonObject user : store.all("user")) {
            if (token != null && user.has("access_token") && token.equals(user.get("access_token").getAsString())) {
                return user;
            }
        }
        return null;
    }

    /**
     * The range's days (or the one day asked for, yyyy-MM-dd) with their slots; a slot's id is its day's id
     * times 100 plus its place, and it is booked (1) by a whole-slot booking of that id, half booked (3) by a
     * booking of one team.
     */
    private static JsonArray days(JsonObject range, String date, Store store) {
        DateTimeFormatter shown = DateTimeFormatter.ofPattern("dd-MM-yyyy");
        LocalDate to = LocalDate.parse(range.get("to_date").getAsString(), shown);
        JsonArray days = new JsonArray();
        LocalDate day = LocalDate.parse(range.get("from_date").getAsString(), shown);
        for (int d = 1; !day.isAfter(to); d++, day = day.plusDays(1)) {
            if (!date.equals("-1") && !date.equals(day.toString())) {
                continue;
            }
            int dayId = range.get("id").getAsInt() * 1000 + d;
            JsonObject perDay = new JsonObject();
            perDay.add("slot_config_id", range.get("slot_config_id"));
            perDay.addProperty("slot_day_config_id", dayId);
            perDay.addProperty("slot_date", day.format(shown));
            perDay.addProperty("day_name", day.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH));
            perDay.addProperty("is_avail_booking", 1);
            perDay.addProperty("is_cancel", 0);
            JsonArray slots = new JsonArray();
            JsonArray times = range.getAsJsonArray("slots");
            for (int i = 0; i < times.size(); i++) {
                int slotId = dayId * 100 + i + 1;
                JsonObject slot = new JsonObject();
                slot.addProperty("slot_day_price_config_id", slotId);
                slot.add("slot_text", times.get(i));
                slot.add("slot_start_time", times.get(i));
                slot.add("slot_price", range.get("slot_price"));
                slot.addProperty("is_slot_book", 0);
                slot.addProperty("is_cancel", 0);
                for (JsonObject booking : store.all("slot")) {
                    if (booking.has("slot_day_price_config_id") && booking.get("slot_day_price_config_id").getAsInt() == slotId) {
                        slot.addProperty("is_slot_book", booking.get("is_full_slot_book").getAsInt() == 1 ? 1 : 3);
                        slot.add("user_booking_id", booking.get("id"));
                    }
                }
                slots.add(slot);
            }
            perDay.add("slot_data", slots);
            days.add(perDay);
        }
        return days;
    }
}
