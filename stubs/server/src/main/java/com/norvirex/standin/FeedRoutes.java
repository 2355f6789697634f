/*
 * Part of the backend stand-in (see BackendStandIn, AreaRoutes): the routes of the feed screens whose answers
 * the generic routing can't give. A "looking for" post is a "looking-for-feed" record, the card that the
 * Looking feed and the poster's own list read, made from the post type chosen (looking-for-type-list) and the
 * values sent; the feed lists the cards of the cities (city_ids), types (type_id) and ball types (ball_type) chosen; its edit form is that type with the post's values selected; close marks it closed, remove
 * deletes it. The posts relevant to one of mine are the others' open posts in its cities of the type that
 * answers it (a player wanted answers those looking for a team, and the other way round; a match, a match).
 * Quizzes and polls are "survey" records (category quiz or poll); the user's answer to one is a
 * "survey-answer" record, which moves it to the user's attempted ones and counts the answer's vote. The home's
 * shortcuts the user sets are kept in their order (one "user-popular-action" record a user) and read back first,
 * before the other actions of popular-actions.json.
 * A story is a "story" record whose cards are the pages the story viewer shows; the daily top performers
 * are the "daily-top-performer" records of the city, ball type and day asked for; a news item is the
 * "local-news" record of that news_id.
 */
package com.norvirex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class FeedRoutes implements AreaRoutes {

    private static final String POSTS = "looking-for-feed";

    @Override
    public JsonObject answer(String method, List<String> segments, JsonObject query, JsonObject body, String token, Store store) {
        String path = String.join("/", segments);
        JsonObject me = token == null ? null : store.findBy("user", "access_token", token);
        String last = segments.get(segments.size() - 1);
        if (path.equals("looking/add-looking-for")) {
            return BackendStandIn.ok("Your post is live", added(store.add(POSTS, post(store, HomeRoutes.signedIn(me), body))));
        }
        if (path.equals("other/update-looking-for")) {
            JsonObject post = store.update(POSTS, body.get("_id").getAsString(), post(store, HomeRoutes.signedIn(me), body));
            return BackendStandIn.ok("Updated", added(existing(post, body.get("_id").getAsString())));
        }
        if (path.matches("looking/get-edit-looking-for/\\d+")) {
            return BackendStandIn.ok("OK", editForm(store, existing(store.find(POSTS, last), last)));
        }
        if (path.matches("looking/close-looking-for/\\d+")) {
            JsonObject closed = new JsonObject();
            closed.addProperty("is_closed", 1);
            return BackendStandIn.ok("Closed", existing(store.update(POSTS, last, closed), last));
        }
        if (path.matches("looking/remove-looking-for/\\d+")) {
            return BackendStandIn.ok("Removed", existing(store.remove(POSTS, last), last));
        }
        if (path.equals("looking/get-looking-for-feed")) {
            // the cards of one of the cities, types and ball types chosen (a comma list each; none: all)
            List<JsonObject> cards = new ArrayList<>();
            for (JsonObject card : store.all(POSTS)) {
                if (chosen(card, "city_ids", text(query, "cityid")) && chosen(card, "type_id", text(query, "typeid"))
                        && chosen(card, "ball_type", text(query, "balltypeid"))) {
                    cards.add(card);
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
        if (path.equals("feed/set-popular-action")) {
            // the user's shortcuts, in the order chosen: one record a user
            JsonObject choice = new JsonObject();
            choice.add("user_id", HomeRoutes.signedIn(me).get("user_id"));
            choice.add("action", body.getAsJsonArray("action"));
            JsonObject kept = store.findBy("user-popular-action", "user_id", user(me));
            return BackendStandIn.ok("Your shortcuts are saved", kept == null ? store.add("user-popular-action", choice) : store.update("user-popular-action", text(kept, "id"), choice));
        }
        if (path.equals("feed/get-popular-action")) {
            // the user's chosen shortcuts in their order, then the other actions
            JsonObject kept = me == null ? null : store.findBy("user-popular-action", "user_id", user(me));
            List<JsonObject> actions = store.all("popular-action");
            JsonArray shown = new JsonArray();
            for (JsonElement chosen : kept == null ? new JsonArray() : kept.getAsJsonArray("action")) {
                for (JsonObject action : new ArrayList<>(actions)) {
                    if (text(action, "action").equals(text(chosen.getAsJsonObject(), "action"))) {
                        shown.add(action);
                        actions.remove(action);
                    }
                }
            }
            actions.forEach(shown::add);
            return paged(shown);
        }
        if (path.startsWith("newsfeed/get-relevent-looking-for-feed/")) {
            return relevant(store, me, last, query.has("postType") ? query.get("postType").getAsString() : "");
        }
        if (path.matches("association-news/news/get-news-detail/\\d+")) {
            return BackendStandIn.ok("OK", existing(store.findBy("local-news", "news_id", last), last));
        }
        if (path.matches("story/get-save-story-detail/\\d+")) {
            return BackendStandIn.ok("OK", existing(store.find("story", last), last).get("cards"));
        }
        if (path.matches("story/get-story-detail/\\d+/\\d+")) {
            for (JsonObject story : store.all("story")) {
                if (text(story, "type_code").equals(segments.get(2)) && text(story, "type_id").equals(last)) {
                    return BackendStandIn.ok("OK", story.get("cards"));
                }
            }
            throw new BackendStandIn.Failure(404, "No story " + segments.get(2) + "/" + last);
        }
        if (path.startsWith("leaderboard/get-daily-top-performers/") && segments.size() == 6) {
            JsonArray performers = new JsonArray();
            for (JsonObject performer : store.all("daily-top-performer")) {
                if (text(performer, "ball_type").equalsIgnoreCase(segments.get(2)) && text(performer, "date").equals(segments.get(4))
                        && text(performer, "city_id").equals(last)) {
                    performers.add(performer);
                }
            }
            return BackendStandIn.ok("OK", performers);
        }
        if (path.equals("quiz/get-all-quiz-poll-data")) {
            return surveys(store, HomeRoutes.signedIn(me), query);
        }
        if (path.equals("quiz/submit-quiz")) {
            return answerSurvey(store, me, body);
        }
        return null;
    }

    private static JsonObject surveys(Store store, JsonObject me, JsonObject query) {
        boolean attempted = text(query, "type").equals("attempted");
        JsonArray surveys = new JsonArray();
        for (JsonObject survey : store.all("survey")) {
            if (text(survey, "category").equalsIgnoreCase(text(query, "category")) && answered(store, me, survey) == attempted) {
                surveys.add(withVotes(store, me, survey));
            }
        }
        return paged(surveys);
    }

    private static JsonObject answerSurvey(Store store, JsonObject me, JsonObject body) {
        JsonObject survey = existing(store.findBy("survey", "user_engagement_id", text(body, "user_survey_id")), text(body, "user_survey_id"));
        if (answered(store, me, survey)) {
            throw new BackendStandIn.Failure(409, "Already answered");
        }
        JsonObject answer = new JsonObject();
        answer.add("survey_id", survey.get("id"));
        answer.addProperty("user_id", user(me));
        answer.add("answer_id", body.get("answer_id"));
        store.add("survey-answer", answer);
        return BackendStandIn.ok("Thanks for answering", withVotes(store, me, survey));
    }

    private static boolean answered(Store store, JsonObject me, JsonObject survey) {
        for (JsonObject answer : store.all("survey-answer")) {
            if (text(answer, "survey_id").equals(text(survey, "id")) && text(answer, "user_id").equals(user(me))) {
                return true;
            }
        }
        return false;
    }

    /** The survey as the user sees it: answered or not, each answer's votes (the users' answers with it) as a share. */
    private static JsonObject withVotes(Store store, JsonObject me, JsonObject survey) {
        JsonObject shown = survey.deepCopy();
        int total = 0;
        for (JsonObject answer : store.all("survey-answer")) {
            total += text(answer, "survey_id").equals(text(survey, "id")) ? 1 : 0;
        }
        for (JsonElement question : shown.has("questions") ? shown.getAsJsonArray("questions") : new JsonArray()) {
            for (JsonElement option : question.getAsJsonObject().getAsJsonArray("answers")) {
                int votes = 0;
                boolean mine = false;
                for (JsonObject answer : store.all("survey-answer")) {
                    if (text(answer, "survey_id").equals(text(survey, "id")) && text(answer, "answer_id").equals(text(option.getAsJsonObject(), "answer_id"))) {
                        votes++;
                        mine |= text(answer, "user_id").equals(user(me));
                    }
                }
                option.getAsJsonObject().addProperty("percentage", total == 0 ? 0 : votes * 100 / total);
                option.getAsJsonObject().addProperty("is_answered", mine ? 1 : 0);
            }
        }
        shown.addProperty("total_votes", total);
        shown.addProperty("is_applied", answered(store, me, survey) ? 1 : 0);
        return shown;
    }

    private static String user(JsonObject me) {
        return me == null ? "" : text(me, "user_id");
    }

    private static JsonObject paged(JsonArray records) {
        JsonObject answer = BackendStandIn.ok("OK", records);
        JsonObject page = new JsonObject();
        page.addProperty("nextpage", 0);
        page.addProperty("datetime", System.currentTimeMillis());
        page.addProperty("serverdatetime", System.currentTimeMillis());
        answer.add("page", page);
        return answer;
    }

    /** The card of a post: the chosen type's title and colours, the values sent, the poster and how to reach them. */
    private static JsonObject post(Store store, JsonObject me, JsonObject body) {
        JsonObject type = type(store, body.get("type").getAsString());
        JsonObject post = new JsonObject();
        post.add("user_id", me.get("user_id"));
        post.addProperty("user_name", text(me, "name"));
        post.addProperty("profile_photo", text(me, "profile_photo"));
        post.addProperty("country_code", text(me, "country_code"));
        post.addProperty("mobile", text(me, "mobile"));
        post.addProperty("post_type", text(body, "type").toLowerCase());
        post.add("type_id", body.get("type_id"));
        post.addProperty("title", text(type, "i_am_value_text"));
        post.addProperty("type_color", text(type, "type_color"));
        post.addProperty("type_icon", text(type, "type_icon"));
        List<String> parts = new ArrayList<>();
        for (String field : List.of("what_value", "when_value", "how_value")) {
            if (!text(body, field).isEmpty()) {
                parts.add(text(body, field));
            }
        }
        JsonArray cities = body.has("city_id") ? body.getAsJsonArray("city_id") : new JsonArray();
        for (JsonElement city : cities) {
            parts.add(cityName(store, city.getAsString()));
        }
        post.addProperty("message", String.join(" · ", parts));
        post.addProperty("more_detail", text(body, "comment_value"));
        post.add("city_ids", cities);
        JsonArray grounds = new JsonArray();
        if (body.has("ground_id") && body.get("ground_id").getAsInt() > 0) {
            grounds.add(body.get("ground_id"));
        }
        post.add("ground_ids", grounds);
        post.add("ball_type", body.has("ball_type_id") ? body.get("ball_type_id") : new JsonArray());
        post.addProperty("contact_by", text(body, "how_value"));
        post.addProperty("contact_type", text(body, "how_value").toLowerCase());
        for (String field : List.of("what_value", "when_value", "how_value", "comment_value")) {
            post.addProperty(field, text(body, field));
        }
        post.addProperty("time_ago", "Just now");
        post.addProperty("share_type", "looking");
        post.addProperty("is_closed", 0);
        post.addProperty("is_disabled", 0);
        post.addProperty("item_type", 1);
        return post;
    }

    /** The answer to a new or changed post: the post (its feed_id that of its record) with the pop-up it offers. */
    private static JsonObject added(JsonObject post) {
        post.add("feed_id", post.get("id"));
        post.addProperty("share_id", post.get("id").getAsString());
        JsonObject answer = post.deepCopy();
        answer.addProperty("sub_title", text(post, "message"));
        answer.addProperty("message", "We will let you know when someone answers your post.");
        answer.addProperty("button_text", "OK");
        return answer;
    }

    /** The post's type with the post's values selected, as the edit form reads it. */
    private static JsonObject editForm(Store store, JsonObject post) {
        JsonObject form = type(store, text(post, "post_type")).deepCopy();
        form.addProperty("what_selected_value", text(post, "what_value"));
        form.addProperty("when_selected_value", text(post, "when_value"));
        form.addProperty("how_selected_value", text(post, "how_value"));
        form.addProperty("comment_selected_value", text(post, "comment_value"));
        form.add("where_selected_value", post.get("city_ids"));
        form.add("ground_selected_value", post.get("ground_ids"));
        form.add("ball_type_id", post.get("ball_type"));
        return form;
    }

    private static JsonObject relevant(Store store, JsonObject me, String cities, String postType) {
        String wanted = postType.equalsIgnoreCase("player") ? "team" : postType.equalsIgnoreCase("team") ? "player" : postType;
        List<String> mine = List.of(cities.split(","));
        JsonArray posts = new JsonArray();
        for (JsonObject post : store.all(POSTS)) {
            boolean near = false;
            for (JsonElement city : post.has("city_ids") ? post.getAsJsonArray("city_ids") : new JsonArray()) {
                near |= mine.contains(city.getAsString());
            }
            boolean others = me == null || !text(post, "user_id").equals(me.get("user_id").getAsString());
            if (near && others && text(post, "post_type").equalsIgnoreCase(wanted) && !text(post, "is_closed").equals("1")) {
                posts.add(post);
            }
        }
        return paged(posts);
    }

    /** Whether the card's field (a value or a list of them) holds one of the comma list's values; a card without the field, or no values, is chosen. */
    private static boolean chosen(JsonObject card, String field, String values) {
        if (values.isEmpty() || !card.has(field)) {
            return true;
        }
        JsonArray held = card.get(field).isJsonArray() ? card.getAsJsonArray(field) : new JsonArray();
        if (!card.get(field).isJsonArray()) {
            held.add(card.get(field));
        }
        for (String value : values.split(",")) {
            for (JsonElement each : held) {
                if (!each.isJsonNull() && each.getAsString().equalsIgnoreCase(value.trim())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static JsonObject type(Store store, String name) {
        for (JsonElement type : store.object("looking-for-type-list").getAsJsonArray("list")) {
            if (text(type.getAsJsonObject(), "type").equalsIgnoreCase(name)) {
                return type.getAsJsonObject();
            }
        }
        throw new BackendStandIn.Failure(400, "No post type " + name);
    }

    private static String cityName(Store store, String id) {
        for (JsonElement city : store.object("looking-for-city").getAsJsonArray("city")) {
            if (text(city.getAsJsonObject(), "city_id").equals(id)) {
                return text(city.getAsJsonObject(), "city_name");
            }
        }
        return id;
    }

    private static JsonObject existing(JsonObject post, String id) {
        if (post == null) {
            throw new BackendStandIn.Failure(404, "No record with id " + id);
        }
        return post;
    }

    private static String text(JsonObject record, String field) {
        JsonElement value = record.get(field);
        return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }
}
