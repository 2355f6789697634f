/*
 * Part of the backend stand-in (see BackendStandIn, AreaRoutes): the routes of the home and the account that
 * the generic routing can't answer. The signed-in user's notification alerts (the categories and kinds of
 * notification-subcategories.json, each kind on or off for the user), the count of the user's unread
 * notifications, how far the user's profile is filled in, and a change of the user's number (a code sent to
 * the new number; the number changes once the code comes back), and the user's phone contacts: kept when
 * uploaded (and removed), those not on the app offered to invite (the invite's message the invitation sent to the
 * contact), those on the app offered to follow; and the user's
 * rating of the app; the user's notifications (v2: by type, read and deleted one by one); the user's own profile as its screen reads it.
 */
package com.norvirex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HomeRoutes implements AreaRoutes {

    /** The profile fields whose share filled in is the user's progress. */
    private static final List<String> PROFILE = List.of("name", "email", "city_id", "dob", "gender", "player_role",
            "batting_hand", "bowling_type", "profile_photo");

    @Override
    public JsonObject answer(String method, List<String> segments, JsonObject query, JsonObject body, String token, Store store) {
        if (segments.size() < 2) {
            return null;
        }
        String route = segments.get(1);
        JsonObject me = token == null ? null : store.findBy("user", "access_token", token);
        switch (route) {
            case "get-notifications-settings":
                return BackendStandIn.ok("OK", categories(store));
            case "get-notifications-settings-by-category":
                return BackendStandIn.ok("OK", kinds(store, me, "category_id", segments.size() > 2 ? segments.get(2) : ""));
            case "get-association-notification-pref-setting":
                // type/match/tournament: the kinds of alerts for that type ("" when the path gives none)
                return BackendStandIn.ok("OK", kinds(store, me, "type", segments.size() > 4 ? segments.get(2) : ""));
            case "update-notifications-settings-for-user":
            case "set-check-uncheck-association-notification-pref":
                return saveChoices(store, signedIn(me), body);
            case "get-notification-count":
                return BackendStandIn.ok("OK", count(store, signedIn(me)));
            case "change-number":
                return changeNumber(store, signedIn(me), body);
            case "verify-user-otp":
                return verifyNewNumber(store, body);
            case "check-user-already-upload-contact":
                if (contacts(store, signedIn(me)).isEmpty()) {
                    throw new BackendStandIn.Failure(404, "No contacts uploaded yet");
                }
                return BackendStandIn.ok("OK", new JsonObject());
            case "upload-contact":
                return uploadContacts(store, signedIn(me), body);
            case "upload-contact-remove": {
                List<JsonObject> removed = contacts(store, signedIn(me));
                removed.forEach(contact -> store.remove("uploaded-contact", text(contact, "id")));
                JsonObject answer = new JsonObject();
                answer.addProperty("message", removed.size() + " contacts removed");
                return BackendStandIn.ok(text(answer, "message"), answer);
            }
            case "uploaded-contact-invite-player":
                return BackendStandIn.ok("OK", contactsOnTheApp(store, signedIn(me), false));
            case "get-contact-follow-players":
                return BackendStandIn.ok("OK", contactsOnTheApp(store, signedIn(me), true));
            case "uploaded-contact-invite-to-player":
                return invite(store, signedIn(me), segments.size() > 2 ? segments.get(2) : "");
            case "set-app-rating":
                return rate(store, signedIn(me), segments);
            case "get-notifications-v2":
                return notifications(store, signedIn(me), query);
            case "read-notification-v2":
            case "delete-notification-v2": {
                JsonObject notification = store.find("notification", route.startsWith("read") ? text(body, "notificationId") : segments.get(segments.size() - 1));
                if (notification == null || !text(notification, "user_id").equals(text(signedIn(me), "id"))) {
                    throw new BackendStandIn.Failure(404, "No such notification of yours");
                }
                if (route.startsWith("delete")) {
                    return BackendStandIn.ok("Deleted", store.remove("notification", text(notification, "id")));
                }
                notification.addProperty("is_read", 1);
                return BackendStandIn.ok("Read", notification);
            }
            case "get-player-profile":
                return segments.size() == 3 && me != null && segments.get(2).equals(text(me, "id")) ? ownProfile(store, me) : null;
            case "get-player-progress":
                return BackendStandIn.ok("OK", progress(store.find("user", segments.size() > 2 ? segments.get(2) : "")));
            default:
                return null;
        }
    }

    static JsonObject signedIn(JsonObject me) {
        if (me == null) {
            throw new BackendStandIn.Failure(401, "Not signed in");
        }
        return me;
    }

    static String text(JsonObject record, String field) {
        JsonElement value = record.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** One record per category of the alert kinds. */
    static JsonArray categories(Store store) {
        Map<String, JsonObject> categories = new LinkedHashMap<>();
        for (JsonObject kind : store.all("notification-subcategory")) {
            JsonObject category = new JsonObject();
            for (String field : List.of("category_id", "category_name", "category_description")) {
                category.add(field, kind.get(field));
            }
            categories.putIfAbsent(text(kind, "category_id"), category);
        }
        JsonArray answer = new JsonArray();
        categories.values().forEach(answer::add);
        return answer;
    }

    /** The alert kinds whose field has the value, each on or off as the user chose (else as it comes). */
    static JsonArray kinds(Store store, JsonObject me, String field, String value) {
        JsonArray answer = new JsonArray();
        for (JsonObject kind : store.all("notification-subcategory")) {
            if (!text(kind, field).equals(value)) {
                continue;
            }
            JsonObject shown = kind.deepCopy();
            JsonObject choice = me == null ? null : choice(store, me, text(kind, "sub_category_id"));
            if (choice != null) {
                shown.add("is_active", choice.get("is_active"));
            }
            answer.add(shown);
        }
        return answer;
    }

    static JsonObject choice(Store store, JsonObject me, String kind) {
        for (JsonObject choice : store.all("notification-choice")) {
            if (text(choice, "user_id").equals(text(me, "id")) && text(choice, "sub_category_id").equals(kind)) {
                return choice;
            }
        }
        return null;
    }

    /** notification_setting_data: [{sub_category_id or subcategory_id, is_active or is_enable}] kept for the user. */
    static JsonObject saveChoices(Store store, JsonObject me, JsonObject body) {
        JsonElement items = body.get("notification_setting_data");
        if (items == null || !items.isJsonArray()) {
            throw new BackendStandIn.Failure(400, "No settings sent");
        }
        for (JsonElement item : items.getAsJsonArray()) {
            JsonObject sent = item.getAsJsonObject();
            String kind = sent.has("sub_category_id") ? text(sent, "sub_category_id") : text(sent, "subcategory_id");
            JsonObject fields = new JsonObject();
            fields.addProperty("user_id", text(me, "id"));
            fields.addProperty("sub_category_id", kind);
            fields.addProperty("is_active", Integer.parseInt(sent.has("is_active") ? text(sent, "is_active") : text(sent, "is_enable")));
            JsonObject choice = choice(store, me, kind);
            if (choice == null) {
                store.add("notification-choice", fields);
            } else {
                store.update("notification-choice", text(choice, "id"), fields);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "Your alert settings are saved");
        return BackendStandIn.ok("Your alert settings are saved", answer);
    }

    /** A code for the new number ("mobile" sent), kept with it until it comes back; a number in use is refused. */
    static JsonObject changeNumber(Store store, JsonObject me, JsonObject body) {
        String mobile = text(body, "mobile");
        if (mobile.isEmpty() || store.findBy("user", "mobile", mobile) != null) {
            throw new BackendStandIn.Failure(17065, "This number is already in use");
        }
        me.addProperty("new_mobile", mobile);
        me.addProperty("new_country_code", text(body, "countryCode"));
        me.addProperty("otp", String.valueOf(10000 + (int) (System.nanoTime() % 90000)));
        JsonObject answer = new JsonObject();
        answer.addProperty("is_new", false);
        answer.addProperty("is_pin", me.has("pin"));
        answer.addProperty("message", "The code " + text(me, "otp") + " is sent to " + mobile);
        return BackendStandIn.ok(text(answer, "message"), answer);
    }

    /** The code sent for a new number: the user's number becomes it; null for the codes of a sign-in. */
    static JsonObject verifyNewNumber(Store store, JsonObject body) {
        JsonObject me = store.findBy("user", "new_mobile", text(body, "mobile"));
        if (me == null) {
            return null;
        }
        if (!text(body, "otp").equals(text(me, "otp"))) {
            throw new BackendStandIn.Failure(400, "The code is not the one sent");
        }
        me.add("mobile", me.remove("new_mobile"));
        me.add("country_code", me.remove("new_country_code"));
        me.remove("otp");
        JsonObject shown = me.deepCopy();
        shown.remove("pin");
        JsonObject answer = BackendStandIn.ok("Your number is changed", shown);
        answer.add("access_token", me.get("access_token"));
        return answer;
    }

    static List<JsonObject> contacts(Store store, JsonObject me) {
        List<JsonObject> mine = new java.util.ArrayList<>();
        for (JsonObject contact : store.all("uploaded-contact")) {
            if (text(contact, "user_id").equals(text(me, "id"))) {
                mine.add(contact);
            }
        }
        return mine;
    }

    /** A number as its last ten digits, to match a contact with a user. */
    static String digits(String mobile) {
        String d = mobile.replaceAll("[^0-9]", "");
        return d.length() > 10 ? d.substring(d.length() - 10) : d;
    }

    /** contacts: [{name, mobile}] replace the user's uploaded contacts. */
    static JsonObject uploadContacts(Store store, JsonObject me, JsonObject body) {
        for (JsonObject old : contacts(store, me)) {
            store.remove("uploaded-contact", text(old, "id"));
        }
        JsonElement sent = body.get("contacts");
        int count = 0;
        for (JsonElement item : sent != null && sent.isJsonArray() ? sent.getAsJsonArray() : new JsonArray()) {
            JsonObject contact = new JsonObject();
            contact.addProperty("user_id", text(me, "id"));
            contact.addProperty("contact_name", text(item.getAsJsonObject(), "name"));
            contact.addProperty("mobile", digits(text(item.getAsJsonObject(), "mobile")));
            contact.addProperty("country_code", text(me, "country_code"));
            contact.addProperty("is_invite", 0);
            store.add("uploaded-contact", contact);
            count++;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("count", count);
        return BackendStandIn.ok(count + " contacts uploaded", answer);
    }

    /** The user's contacts that are users of the app (as players to follow, followed or not), or the others (to invite). */
    static JsonArray contactsOnTheApp(Store store, JsonObject me, boolean onTheApp) {
        JsonArray answer = new JsonArray();
        for (JsonObject contact : contacts(store, me)) {
            JsonObject user = null;
            for (JsonObject candidate : store.all("user")) {
                if (candidate != me && digits(text(candidate, "mobile")).equals(text(contact, "mobile"))) {
                    user = candidate;
                }
            }
            if (onTheApp && user != null) {
                JsonObject player = user.deepCopy();
                player.remove("access_token");
                player.remove("pin");
                player.remove("otp");
                player.add("player_id", user.get("id"));
                player.addProperty("is_follow", TeamRoutes.follows(store, "player", text(user, "id"), me) ? 1 : 0);
                answer.add(player);
            } else if (!onTheApp && user == null) {
                answer.add(contact);
            }
        }
        return answer;
    }

    /** The contact of that number is invited: the message is the invitation the app sends the contact. */
    static JsonObject invite(Store store, JsonObject me, String mobile) {
        for (JsonObject contact : contacts(store, me)) {
            if (text(contact, "mobile").equals(digits(mobile))) {
                contact.addProperty("is_invite", 1);
                JsonObject answer = new JsonObject();
                answer.addProperty("message", "Hi " + text(contact, "contact_name") + ", " + text(me, "name")
                        + " invites you to Norvirex Cricket: score your matches and follow your teams.");
                return BackendStandIn.ok("Invitation sent to " + text(contact, "contact_name"), answer);
            }
        }
        throw new BackendStandIn.Failure(404, "No contact with that number");
    }

    /** set-app-rating/{rating}/{comment}: the user's rating (1-10) with the comment ("-" for none) kept. */
    static JsonObject rate(Store store, JsonObject me, List<String> segments) {
        int rating = segments.size() > 2 && segments.get(2).matches("\\d+") ? Integer.parseInt(segments.get(2)) : 0;
        if (rating < 1 || rating > 10) {
            throw new BackendStandIn.Failure(400, "A rating is 1 to 10");
        }
        JsonObject fields = new JsonObject();
        fields.addProperty("user_id", text(me, "id"));
        fields.addProperty("rating", rating);
        fields.addProperty("comment", segments.size() > 3 ? segments.get(3) : "-");
        return BackendStandIn.ok("Thanks for rating the app", store.add("app-rating", fields));
    }

    /** The user's notifications of the type asked (ALL: every type), each with its id and status (READ once read), paged. */
    static JsonObject notifications(Store store, JsonObject me, JsonObject query) {
        String type = text(query, "type");
        List<JsonObject> mine = new java.util.ArrayList<>();
        for (JsonObject notification : store.all("notification")) {
            if (text(notification, "user_id").equals(text(me, "id")) && (type.isEmpty() || type.equals("ALL") || type.equals(text(notification, "type")))) {
                JsonObject shown = notification.deepCopy();
                shown.add("notification_id", notification.get("id"));
                shown.addProperty("status", text(notification, "is_read").equals("1") ? "READ" : "UNREAD");
                mine.add(shown);
            }
        }
        JsonObject paging = query.deepCopy();
        paging.remove("type");
        return BackendStandIn.page(mine, paging);
    }

    /** The user's notifications not read yet. */
    static JsonObject count(Store store, JsonObject me) {
        int unread = 0;
        for (JsonObject notification : store.all("notification")) {
            if (text(notification, "user_id").equals(text(me, "id")) && !text(notification, "is_read").equals("1")) {
                unread++;
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("count", unread);
        return answer;
    }

    /**
     * The signed-in user's own profile (player/get-player-profile/{own id}): the user's fields as a player at the top
     * (as the other readers of the route read a player), and the profile's cards: my_profile_data{data} (the user's
     * player fields, follows and progress), the Pro card and colour of pro-landing-screen.json, the texts of
     * user-profile-cards.json, the PIN card's button as the user has a PIN or not, and my_connections' data the players
     * the user follows.
     */
    static JsonObject ownProfile(Store store, JsonObject me) {
        JsonObject data = me.deepCopy();
        for (String secret : List.of("access_token", "pin", "otp")) {
            data.remove(secret);
        }
        data.add("player_id", me.get("id"));
        data.add("playing_role", me.get("player_role"));
        data.add("playing_role_id", me.get("pk_playing_role_id"));
        data.add("bowling_style", me.get("bowling_type"));
        data.add("bowling_type_id", me.get("pk_bowling_type_id"));
        JsonObject metadata = store.object("metadata");
        for (JsonElement city : metadata == null ? new JsonArray() : metadata.getAsJsonArray("city")) {
            if (text(city.getAsJsonObject(), "pk_city_id").equals(text(me, "city_id"))) {
                data.add("city_name", city.getAsJsonObject().get("city_name"));
            }
        }
        JsonArray following = new JsonArray();
        int followers = 0;
        for (JsonObject follow : store.all("player-follow")) {
            if (text(follow, "user_id").equals(text(me, "id"))) {
                JsonObject player = store.findBy("player", "player_id", text(follow, "player_id"));
                following.add(player != null ? player : follow);
            }
            followers += text(follow, "player_id").equals(text(me, "id")) ? 1 : 0;
        }
        data.addProperty("following_count", following.size());
        data.addProperty("follower_count", followers);
        data.add("progress", progress(me).get("progress"));
        JsonObject pro = store.object("pro-landing-screen");
        data.add("pro_screen_color", pro == null ? null : pro.get("pro_screen_color"));
        JsonObject profile = data.deepCopy();
        JsonObject myProfile = new JsonObject();
        myProfile.add("data", data);
        myProfile.addProperty("is_trial_pro", 0);
        myProfile.addProperty("is_profile_lock", 0);
        profile.add("my_profile_data", myProfile);
        profile.add("my_pro_membership", pro == null ? null : pro.get("my_pro_membership"));
        JsonObject cards = store.object("user-profile-card");
        for (String card : cards == null ? List.<String>of() : cards.keySet()) {
            profile.add(card, cards.get(card).deepCopy());
        }
        JsonObject pin = profile.getAsJsonObject("my_pin_info");
        if (pin != null && me.has("pin")) {
            pin.add("footer_button_1_text", pin.get("footer_button_1_text_when_set"));
        }
        JsonObject connections = profile.getAsJsonObject("my_connections");
        if (connections != null) {
            connections.add("data", following);
        }
        return BackendStandIn.ok("OK", profile);
    }

    /** The share (0-100) of the profile's fields that the user has filled in. */
    static JsonObject progress(JsonObject user) {
        if (user == null) {
            throw new BackendStandIn.Failure(404, "No such player");
        }
        int filled = 0;
        for (String field : PROFILE) {
            String value = text(user, field);
            if (!value.isEmpty() && !value.equals("0")) {
                filled++;
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("progress", filled * 100 / PROFILE.size());
        answer.add("country_id", user.get("country_id"));
        return answer;
    }
}
