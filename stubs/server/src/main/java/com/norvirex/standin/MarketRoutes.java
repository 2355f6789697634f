/*
 * Part of the backend stand-in (see BackendStandIn): the routes of the market place screens whose answers the
 * generic routing can't give. The posts for sale (market-places.json) are listed as feed cards (type, likes,
 * views, whether the reader liked or saved one, the post under "data") by city, category, brand or words;
 * likes, saves and views are kept per reader, who gets the saved posts listed; the filter's cities are the cities that posts are offered in.
 * A seller's post is saved from the posting steps, gets its pictures, and goes live when activated unless the
 * seller is past the free posts (then a plan must be paid for, and payments stay unpaid). A seller's own profile
 * shows the latest posts and a weekly report of them, and is edited by the seller; a buyer sees a seller's profile with
 * the seller's latest live posts. A seller's live posts, all of a seller's posts and the reader's saved posts are listed
 * page by page; a seller's post is copied as a new draft of the seller's. The chat's sign-in
 * token names the signed-in user. The jobs (job-posts.json) are listed the same way by city, sub type or words,
 * and shortlisted per reader; a poster deletes their own job; a job is posted free of charge up to the job form data's free_post_limit, past it the
 * payment check asks for a plan (and the job waits for it). A job profile's posts (all for its owner, the live ones for others; its page shows the latest
 * 3, with its labels: job-user-setting.json) and the reader's saved jobs are listed. A brand's seller has its ad banners (the custom ads it made, each with the
 * picture uploaded for it) on its profile. A brand's custom ad is kept with its custom_ad_id.
 */
package com.norvirex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MarketRoutes implements AreaRoutes {

    private static final String POST = "market-place";
    private static final String JOB = "job-post";
    /** The routes that hand out the chat's sign-in token (the market, job and chat screens call them). */
    private static final List<String> CUSTOM_TOKEN = List.of("get-custom-token", "get-firebase-custom-token", "firebase-custom-auth-token");

    @Override
    public JsonObject answer(String method, List<String> segments, JsonObject query, JsonObject body, String token, Store store) {
        if (segments.size() > 1 && segments.get(0).equals("other") && segments.get(1).equals("upload") && body.has("market_place_id")) {
            return upload(store, body);
        }
        if (segments.size() > 1 && segments.get(0).equals("other") && segments.get(1).equals("upload") && body.has("market_brand_ad_id")) {
            // a brand ad's banner: the file's name becomes the ad's picture
            JsonObject ad = found(store.find("market-brand-custom-ad", text(body, "market_brand_ad_id")), "brand ad");
            for (Map.Entry<String, JsonElement> part : body.entrySet()) {
                if (part.getValue().isJsonObject() && part.getValue().getAsJsonObject().has("name")) {
                    ad.add("market_brand_ad_media", part.getValue().getAsJsonObject().get("name"));
                }
            }
            return BackendStandIn.ok("Uploaded", ad);
        }
        JsonObject me = token == null ? null : store.findBy("user", "access_token", token);
        if (segments.size() == 2 && segments.get(0).equals("user") && CUSTOM_TOKEN.contains(segments.get(1))) {
            return customToken(signedIn(me));
        }
        if (segments.size() > 1 && segments.get(0).equals("job")) {
            return job(store, me, segments.get(1), segments.subList(2, segments.size()), query, body);
        }
        if (!segments.get(0).equals("marketplace") || segments.size() < 2) {
            return null;
        }
        String route = segments.get(1);
        List<String> ids = segments.subList(2, segments.size());
        switch (route) {
            case "get-market-place-feed":
                return feed(store, me, query, text(query, "locationIds"), text(query, "categoryIds"), null, null);
            case "get-market-feeds":
                return feed(store, me, query, text(query, "cityId"), text(query, "subCategoryId"), text(query, "marketBrandId"), null);
            case "market-place-search":
                search(store, me, ids.get(0));
                String sub = text(query, "sub_category_id");
                return feed(store, me, query, null, "-1".equals(sub) ? null : sub, null, ids.get(0).trim());
            case "get-recent-search-data":
                return recentSearches(store, me);
            case "set-market-place-feed-like":
            case "market-place-like":
                return mark(store, me, ids.get(0), "liked_by", ids.size() > 1 ? ids.get(1) : text(query, "action"));
            case "set-market-place-feed-bookmark":
            case "market-place-bookmark":
                return mark(store, me, ids.get(0), "saved_by", ids.size() > 1 ? ids.get(1) : text(query, "action"));
            case "get-saved-marketplace-post":
                return BackendStandIn.ok("OK", array(saved(store, signedIn(me))));
            case "get-saved-marketplace-post-all":
                return BackendStandIn.page(saved(store, signedIn(me)), query);
            case "set-market-place-feed-view-and-click":
                return viewed(store, body);
            case "get-marketplace-brand-data": {
                JsonObject brands = new JsonObject();
                brands.add("data", array(store.all("marketplace-brand")));
                return BackendStandIn.ok("OK", brands);
            }
            case "get-marketplace-brand-detail-info":
                return BackendStandIn.ok("OK", found(store.findBy("marketplace-brand", "marketplace_brand_id", ids.get(0)), "brand"));
            case "get-market-place-cities-data":
                return filterData(store);
            case "get-market-place-post-detail":
            case "get-market-place-post-details":
            case "get-marketplace-detail-data":
                return BackendStandIn.ok("OK", details(store, found(store.find(POST, ids.get(0)), "market place post")));
            case "get-related-market-place-posts":
                return BackendStandIn.ok("OK", related(store, found(store.find(POST, ids.get(0)), "market place post")));
            case "check-marketplace-country-enable":
                if (signedIn(me) == null || number(me, "country_id") != 1) {
                    throw new BackendStandIn.Failure(403, "The market place isn't open in your country yet");
                }
                return BackendStandIn.ok("OK", new JsonObject());
            case "get-marketplace-cities-with-active-users":
                return BackendStandIn.ok("OK", cities(store, text(query, "cityIds")));
            case "check-seller-payment-flow":
                return BackendStandIn.ok("OK", payment(store, ids.get(0), ids.get(1)));
            case "check-seller-payment":
                return BackendStandIn.ok("OK", payment(store, ids.get(0), text(query, "submittedMarketPlaceId")));
            case "get-plan-detail":
                return BackendStandIn.ok("OK", array(store.all("marketplace-plan")));
            case "add-market-place":
            case "add-market-place-post":
            case "update-market-place":
            case "update-market-place-post":
                return save(store, signedIn(me), body);
            case "activate-market-place-post":
                return activate(store, signedIn(me), ids.get(0));
            case "get-marketplace-seller-profile":
                return BackendStandIn.ok("OK", sellerProfile(store, seller(store, signedIn(me)), false));
            case "get-seller-buyer-view-profile":
                return BackendStandIn.ok("OK", sellerProfile(store, sellerOf(store, ids.get(0)), true));
            case "get-seller-active-posts":
            case "get-marketplace-whole-data":
                // a seller's live posts (a buyer's See all), or all of them in every state (the seller's own See all)
                return BackendStandIn.page(sellerPosts(store, sellerOf(store, ids.get(0)), route.equals("get-seller-active-posts")), query);
            case "copy-market-place":
            case "copy-market-place-post":
                return copy(store, signedIn(me), ids.isEmpty() ? text(query, "id") : ids.get(0));
            case "update-seller-profile":
                return updateSeller(store, signedIn(me), body);
            case "mark-market-place-post-as-sold": {
                JsonObject post = found(store.find(POST, text(body, "market_place_id")), "market place post");
                if (!text(post, "seller_id").equals(text(seller(store, signedIn(me)), "seller_id"))) {
                    throw new BackendStandIn.Failure(403, "Not your post");
                }
                post.addProperty("is_available", number(body, "is_sold") == 1 ? 0 : 1);
                return BackendStandIn.ok("Marked as sold", post);
            }
            case "add-update-market-brand-custom-ad": {
                // a brand's ad banner, new (update_id 0) or changed, answered with its custom_ad_id for its picture
                JsonObject fields = body.deepCopy();
                fields.add("created_by", signedIn(me).get("user_id"));
                JsonObject ad = number(body, "update_id") > 0 ? store.update("market-brand-custom-ad", text(body, "update_id"), fields)
                        : store.add("market-brand-custom-ad", fields);
                if (ad == null) {
                    throw new BackendStandIn.Failure(404, "No brand ad with id " + text(body, "update_id"));
                }
                ad.add("custom_ad_id", ad.get("id"));
                ad.add("market_brand_ad_id", ad.get("id"));
                ad.add("market_place_brand_id", body.get("marketplace_brand_id"));
                ad.add("market_brand_ad_position", body.get("position"));
                ad.addProperty("market_brand_sub_category_id", Integer.parseInt("0" + text(body, "marketplace_sub_category_id").split(",")[0].trim()));
                ad.addProperty("is_available", 1);
                return BackendStandIn.ok("Saved", ad);
            }
            case "get-market-place-brand-ad-details":
                return BackendStandIn.ok("OK", found(store.find("market-brand-custom-ad", ids.get(0)), "brand ad"));
                        case "get-seller-job-posts":
                // a job profile's own posts, drafts and closed ones too
                return BackendStandIn.page(jobPosts(store, found(store.findBy("job-user-profile", "job_user_profile_id", ids.get(0)), "job user profile"), true, ""), query);
            case "get-marketplace-brand-ad-form-data":
                return BackendStandIn.ok("OK", store.object("marketplace-form-data"));
            case "get-marketplace-form-data": {
                // the posting form; for a post being edited (marketPlaceId), that post as its page shows it
                JsonObject form = store.object("marketplace-form-data").deepCopy();
                JsonObject post = store.find(POST, text(query, "marketPlaceId"));
                if (post != null) {
                    form.add("market_place_data", details(store, post));
                }
                return BackendStandIn.ok("OK", form);
            }
            case "get-marketplace-post-weekly-report-filter":
                return BackendStandIn.ok("OK", reportMonths());
            case "get-marketplace-post-weekly-report":
                return BackendStandIn.ok("OK", weeklyReport(store, seller(store, signedIn(me)), number(body, "month"), number(body, "year")));
            case "remove-marketplace-media":
                for (JsonObject post : store.all(POST)) {
                    JsonArray media = post.getAsJsonArray("market_place_media");
                    for (int i = media.size() - 1; i >= 0; i--) {
                        if (text(media.get(i).getAsJsonObject(), "media_id").equals(ids.get(0))) {
                            return BackendStandIn.ok("Deleted", media.remove(i));
                        }
                    }
                }
                throw new BackendStandIn.Failure(404, "No such media");
            default:
                return null;
        }
    }

    /** The job routes that the jobs list, the job search and a job's page call; null for the others. */
    private static JsonObject job(Store store, JsonObject me, String route, List<String> ids, JsonObject query, JsonObject body) {
        switch (route) {
            case "get-job-feeds":
                return jobFeed(store, me, query, text(query, "cityId"), text(query, "subTypeId"), null);
            case "get-job-feed":
                return jobFeed(store, me, query, null, ids.get(0).equals("0") ? null : ids.get(0), text(query, "sq").trim());
            case "set-job-bookmark":
            case "job-shortlist": {
                JsonObject job = found(store.find(JOB, ids.get(0)), "job post");
                JsonArray users = users(job, "saved_by");
                users.remove(signedIn(me).get("user_id"));
                if (!String.valueOf(ids.size() > 1 ? ids.get(1) : text(query, "action")).startsWith("un")) {
                    users.add(me.get("user_id"));
                }
                job.add("saved_by", users);
                return BackendStandIn.ok("OK", jobCard(job, me));
            }
            case "remove-job-post":
            case "remove-job-data": {
                // the signed-in poster's own job; the screens show the message under "data"
                JsonObject job = found(store.find(JOB, ids.get(0)), "job post");
                if (!text(job, "job_user_profile_id").equals(text(jobUser(store, signedIn(me)), "job_user_profile_id"))) {
                    throw new BackendStandIn.Failure(403, "Not your job post");
                }
                JsonObject removed = store.remove(JOB, ids.get(0));
                removed.addProperty("message", "Your job post is deleted");
                return BackendStandIn.ok("Deleted", removed);
            }
            case "get-job-detail-data": {
                JsonObject job = found(store.find(JOB, ids.get(0)), "job post");
                JsonObject poster = new JsonObject();
                poster.add("seller_or_job_user_id", job.get("job_user_profile_id"));
                poster.add("user_id", job.get("user_id"));
                poster.add("name", job.get("job_user_profile_name"));
                JsonObject details = new JsonObject();
                details.add("job_data", job);
                details.add("job_user_profile_info", poster);
                details.add("city_details", job.get("cities"));
                return BackendStandIn.ok("OK", details);
            }
            case "check-job-user-payment-flow": {
                // past the free posts of the job form data (the profile's other published jobs), a job needs a plan
                JsonObject profile = store.findBy("job-user-profile", "job_user_profile_id", ids.get(0));
                profile = profile != null ? profile : jobUser(store, signedIn(me));
                JsonObject job = store.find(JOB, ids.get(1));
                boolean pay = jobPosts(store, profile, false, ids.get(1)).size() >= number(store.object("job-form-data"), "free_post_limit");
                JsonObject flags = new JsonObject();
                flags.addProperty("is_payment_flag", pay);
                flags.addProperty("is_active_flag", !pay);
                flags.add("job_user_profile_id", profile.get("job_user_profile_id"));
                flags.addProperty("job_id", number(job == null ? new JsonObject() : job, "id"));
                flags.addProperty("plan_id", number(job == null ? new JsonObject() : job, "plan_id"));
                return BackendStandIn.ok("OK", flags);
            }
            case "get-buyer-job-posts":
                return BackendStandIn.page(jobPosts(store, found(store.findBy("job-user-profile", "job_user_profile_id", ids.get(0)), "job user profile"), false, ""), query);
            case "get-saved-job-post-all": {
                List<JsonObject> saved = new ArrayList<>();
                for (JsonObject job : store.all(JOB)) {
                    if (users(job, "saved_by").contains(signedIn(me).get("user_id"))) {
                        saved.add(0, job);
                    }
                }
                return BackendStandIn.page(saved, query);
            }
            case "get-city-with-active-users":
                return BackendStandIn.ok("OK", cities(store, ids.get(0)));
            case "add-job-post":
                return saveJob(store, signedIn(me), body);
            case "get-job-user-buyer-view-profile":
            case "get-job-user-profile": {
                // the profile with its latest 3 jobs (its owner sees drafts and closed ones too) and the page's labels
                boolean own = route.equals("get-job-user-profile");
                JsonObject profile = own ? jobUser(store, signedIn(me)) : found(store.findBy("job-user-profile", "job_user_profile_id", ids.get(0)), "job user profile");
                JsonObject shown = profile.deepCopy();
                shown.add("my_jobs", latest(jobPosts(store, profile, own, "")));
                shown.add("job_user_setting", store.object("job-user-setting"));
                return BackendStandIn.ok("OK", shown);
            }
            case "get-saved-job-post": {
                List<JsonObject> saved = new ArrayList<>();
                for (JsonObject job : store.all(JOB)) {
                    if (users(job, "saved_by").contains(signedIn(me).get("user_id"))) {
                        saved.add(0, job);
                    }
                }
                return BackendStandIn.ok("OK", latest(saved));
            }
            default:
                return null;
        }
    }

    /**
     * A job saved from the posting steps (a draft, or published from the preview) under the signed-in user's job
     * profile; an update names one of the user's jobs. A published job is live at once while the profile's other live
     * jobs are fewer than the job form data's free_post_limit; past it, it waits for a paid plan.
     */
    private static JsonObject saveJob(Store store, JsonObject me, JsonObject request) {
        JsonObject profile = jobUser(store, me);
        JsonObject job = request.has("updateId") ? found(store.find(JOB, text(request, "updateId")), "job post") : null;
        if (job != null && !text(job, "job_user_profile_id").equals(text(profile, "job_user_profile_id"))) {
            throw new BackendStandIn.Failure(403, "Not your job post");
        }
        String[][] fields = {{"title", "title"}, {"description", "description"}, {"tags", "tags"}, {"planId", "plan_id"},
                {"jobSubTypeMasterId", "job_sub_type_master_id"}, {"noOfPositions", "no_of_positions"}, {"qualifications", "qualifications"},
                {"experience", "experience"}, {"salary", "salary"}, {"salaryUnit", "salary_unit"}, {"contactType", "contact_type"},
                {"countryCode", "country_code"}, {"mobile", "mobile"}, {"website", "website"}, {"email", "email"},
                {"actionButtonName", "action_button_name"}, {"isDraft", "is_draft"}, {"isPublish", "is_publish"}};
        JsonObject values = new JsonObject();
        for (String[] field : fields) {
            if (request.has(field[0])) {
                values.add(field[1], request.get(field[0]));
            }
        }
        if (request.has("cityIds")) {
            values.add("cities", cities(store, text(request, "cityIds")));
        }
        // past the free posts a job needs a paid plan (payments stay unpaid): it is kept, not live
        boolean pay = jobPosts(store, profile, false, job == null ? "" : text(job, "id")).size() >= number(store.object("job-form-data"), "free_post_limit");
        values.addProperty("is_active", pay ? 0 : number(request, "isPublish"));
        if (job == null) {
            values.add("job_user_profile_id", profile.get("job_user_profile_id"));
            values.add("user_id", profile.get("user_id"));
            values.add("job_user_profile_name", profile.get("name"));
            values.addProperty("is_available", 1);
            values.addProperty("posted_date", now());
            job = store.add(JOB, values);
            job.add("job_id", job.get("id"));
        } else {
            store.update(JOB, text(job, "id"), values);
        }
        JsonObject answer = new JsonObject();
        answer.add("job_post_id", job.get("id"));
        answer.addProperty("is_payment_flag", pay);
        answer.add("data", job);
        return BackendStandIn.ok("Saved", answer);
    }

    /** The first 3 of a list. */
    private static JsonArray latest(List<JsonObject> records) {
        JsonArray first = new JsonArray();
        records.stream().limit(3).forEach(first::add);
        return first;
    }

    /** A job profile's posts, newest first: all of them, or only the published and active ones but the one of that id. */
    private static List<JsonObject> jobPosts(Store store, JsonObject profile, boolean all, String but) {
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject job : store.all(JOB)) {
            if (text(job, "job_user_profile_id").equals(text(profile, "job_user_profile_id")) && !text(job, "id").equals(but)
                    && (all || number(job, "is_publish") == 1 && number(job, "is_active") == 1)) {
                posts.add(0, job);
            }
        }
        return posts;
    }

    /** The signed-in user's job profile, made from the user's own fields on the first visit. */
    private static JsonObject jobUser(Store store, JsonObject me) {
        JsonObject profile = store.findBy("job-user-profile", "user_id", text(me, "user_id"));
        if (profile == null) {
            JsonObject fields = new JsonObject();
            for (String key : List.of("user_id", "name", "mobile", "city_id", "profile_photo")) {
                if (me.has(key)) {
                    fields.add(key, me.get(key));
                }
            }
            fields.addProperty("created_date", now());
            profile = store.add("job-user-profile", fields);
            profile.add("job_user_profile_id", profile.get("id"));
        }
        return profile;
    }

    /** The published jobs as feed cards, newest first, of any of the cities and sub types given, holding the words. */
    private static JsonObject jobFeed(Store store, JsonObject me, JsonObject query, String cities, String subTypes, String words) {
        List<JsonObject> cards = new ArrayList<>();
        for (JsonObject job : store.all(JOB)) {
            List<String> jobCities = new ArrayList<>();
            users(job, "cities").forEach(city -> jobCities.add(text(city.getAsJsonObject(), "pk_city_id")));
            if (number(job, "is_publish") == 1 && number(job, "is_active") == 1 && any(cities, jobCities)
                    && any(subTypes, List.of(String.valueOf(text(job, "job_sub_type_master_id"))))
                    && (words == null || (text(job, "title") + " " + text(job, "description")).toLowerCase().contains(words.toLowerCase()))) {
                cards.add(0, jobCard(job, me));
            }
        }
        JsonObject paging = new JsonObject();
        for (String key : List.of("pageno", "pagesize", "datetime")) {
            if (query.has(key)) {
                paging.add(key, query.get(key));
            }
        }
        return BackendStandIn.page(cards, paging);
    }

    /** A job as the feed shows it: the reader's shortlist, the job under "data". */
    private static JsonObject jobCard(JsonObject job, JsonObject me) {
        JsonObject card = new JsonObject();
        card.addProperty("_id", text(job, "id"));
        card.add("job_id", job.get("id"));
        card.addProperty("type", "job-post");
        card.add("published_date", job.get("posted_date"));
        card.addProperty("total_view", number(job, "total_view"));
        card.addProperty("is_bookmarked", me != null && users(job, "saved_by").contains(me.get("user_id")) ? 1 : 0);
        card.add("data", job);
        return card;
    }

    /** The published posts as feed cards, newest first, of any of the cities, categories, brand or words given. */
    private static JsonObject feed(Store store, JsonObject me, JsonObject query, String cities, String categories,
                                   String brand, String words) {
        List<JsonObject> cards = new ArrayList<>();
        for (JsonObject post : store.all(POST)) {
            if (number(post, "is_publish") == 1 && number(post, "is_active") == 1
                    && any(cities, cityIds(post)) && any(categories, List.of(String.valueOf(text(post, "sub_category_ids")).split(",")))
                    && (brand == null || brand.equals(text(post, "market_place_brand_id")))
                    && (words == null || (text(post, "title") + " " + text(post, "description")).toLowerCase().contains(words.toLowerCase()))) {
                cards.add(0, card(post, me));
            }
        }
        JsonObject paging = new JsonObject();
        for (String key : List.of("pageno", "pagesize", "datetime")) {
            for (String sent : query.keySet()) {
                if (sent.equalsIgnoreCase(key)) {
                    paging.add(key, query.get(sent));
                }
            }
        }
        return BackendStandIn.page(cards, paging);
    }

    /** A post as the feed shows it: its counts, the reader's like and save, the post itself under "data". */
    static JsonObject card(JsonObject post, JsonObject me) {
        JsonObject card = new JsonObject();
        card.addProperty("_id", text(post, "id"));
        card.add("market_place_id", post.get("id"));
        card.addProperty("type", "market-place-post");
        card.add("published_date", post.get("published_date"));
        card.addProperty("total_like", users(post, "liked_by").size());
        card.addProperty("total_view", number(post, "total_view"));
        card.addProperty("is_liked", me != null && users(post, "liked_by").contains(me.get("user_id")) ? 1 : 0);
        card.addProperty("is_bookmarked", me != null && users(post, "saved_by").contains(me.get("user_id")) ? 1 : 0);
        card.add("data", post);
        return card;
    }

    /** A post as its page shows it: the post, its seller, pictures, cities and tags. */
    static JsonObject details(Store store, JsonObject post) {
        JsonObject seller = store.findBy("marketplace-seller-profile", "seller_id", text(post, "seller_id"));
        JsonObject info = new JsonObject();
        info.add("seller_or_job_user_id", post.get("seller_id"));
        info.add("user_id", post.get("user_id"));
        info.add("name", post.get("seller_name"));
        if (seller != null) {
            info.add("city_name", seller.get("city_name"));
            info.add("profile_photo", seller.get("profile_photo"));
            info.addProperty("is_brand_seller", number(seller, "is_brand_seller"));
        }
        JsonObject details = new JsonObject();
        details.add("market_place_data", post);
        details.add("seller_or_job_user_info", info);
        details.add("market_place_media", post.get("market_place_media"));
        details.add("cities", post.get("cities"));
        details.add("tags", post.get("tags"));
        return details;
    }

    /** The other published posts of the same brand, else of a category the post is in, as recent ads. */
    private static JsonArray related(Store store, JsonObject post) {
        JsonArray related = new JsonArray();
        for (JsonObject other : store.all(POST)) {
            boolean alike = post.has("market_place_brand_id") ? text(post, "market_place_brand_id").equals(text(other, "market_place_brand_id"))
                    : any(text(post, "sub_category_ids"), List.of(String.valueOf(text(other, "sub_category_ids")).split(",")));
            if (alike && other != post && number(other, "is_publish") == 1 && number(other, "is_active") == 1) {
                JsonObject ad = new JsonObject();
                ad.addProperty("type", "recent-ad");
                ad.add("market_place_id", other.get("id"));
                ad.add("title", other.get("title"));
                JsonArray media = other.getAsJsonArray("market_place_media");
                ad.add("media", media.size() > 0 ? media.get(0).getAsJsonObject().get("media") : null);
                JsonArray cities = new JsonArray();
                other.getAsJsonArray("cities").forEach(city -> cities.add(city.getAsJsonObject().get("city_name")));
                ad.add("cities", cities);
                ad.add("seller_or_job_user_info", details(store, other).get("seller_or_job_user_info"));
                related.add(ad);
            }
        }
        return related;
    }

    /** Like/unlike or bookmark/unbookmark of a post by the signed-in reader: the post's card after it. */
    private static JsonObject mark(Store store, JsonObject me, String id, String field, String action) {
        JsonObject post = found(store.find(POST, id), "market place post");
        if (me == null) {
            throw new BackendStandIn.Failure(401, "Sign in first");
        }
        JsonArray users = users(post, field);
        users.remove(me.get("user_id"));
        if (action != null && !action.startsWith("un")) {
            users.add(me.get("user_id"));
        }
        post.add(field, users);
        return BackendStandIn.ok("OK", card(post, me));
    }

    /** A card seen (is_viewed 1) counts one more view of its post. */
    private static JsonObject viewed(Store store, JsonObject body) {
        JsonObject post = found(store.find(POST, text(body, "id")), "market place post");
        if (number(body, "is_viewed") == 1) {
            post.addProperty("total_view", number(post, "total_view") + 1);
        }
        return BackendStandIn.ok("OK", new JsonObject());
    }

    /** The words a signed-in reader searched for, kept for the recent searches. */
    private static void search(Store store, JsonObject me, String words) {
        if (me != null && !words.isBlank()) {
            JsonObject searched = new JsonObject();
            searched.add("user_id", me.get("user_id"));
            searched.addProperty("words", words.trim());
            store.add("market-place-search", searched);
        }
    }

    /** The reader's last five different searches, latest first. */
    private static JsonObject recentSearches(Store store, JsonObject me) {
        JsonArray recent = new JsonArray();
        List<JsonObject> searches = store.all("market-place-search");
        for (int i = searches.size() - 1; i >= 0 && recent.size() < 5; i--) {
            JsonPrimitive words = searches.get(i).getAsJsonPrimitive("words");
            if (me != null && searches.get(i).get("user_id").equals(me.get("user_id")) && !recent.contains(words)) {
                recent.add(words);
            }
        }
        return BackendStandIn.ok("OK", recent);
    }

    /** The filter's choices: the cities that published posts are offered in, and the categories of the form. */
    private static JsonObject filterData(Store store) {
        JsonArray cities = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonObject post : store.all(POST)) {
            for (JsonElement city : post.has("cities") ? post.getAsJsonArray("cities") : new JsonArray()) {
                String id = text(city.getAsJsonObject(), "city_id");
                if (number(post, "is_publish") == 1 && !seen.contains(id)) {
                    seen.add(id);
                    cities.add(city);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("cities", cities);
        data.add("category_data", store.object("marketplace-form-data").get("category_data"));
        return BackendStandIn.ok("OK", data);
    }

    /** The signed-in user, else the error envelope. */
    static JsonObject signedIn(JsonObject me) {
        if (me == null) {
            throw new BackendStandIn.Failure(401, "Sign in first");
        }
        return me;
    }

    /** The cities of those ids (comma-separated) with their active users, from the metadata. */
    static JsonArray cities(Store store, String ids) {
        JsonArray cities = new JsonArray();
        for (JsonElement city : store.object("metadata").getAsJsonArray("city")) {
            if (List.of(String.valueOf(ids).split(",")).contains(text(city.getAsJsonObject(), "pk_city_id"))) {
                JsonObject copy = city.getAsJsonObject().deepCopy();
                copy.add("city_id", copy.get("pk_city_id"));
                cities.add(copy);
            }
        }
        return cities;
    }

    /**
     * Whether a seller must pay for a post: past the free posts of the form data (counting the seller's other posts
     * that are published), a post needs a paid plan; a post that needs none may go live at once.
     */
    private static JsonObject payment(Store store, String sellerId, String postId) {
        int others = 0;
        for (JsonObject post : store.all(POST)) {
            if (sellerId.equals(text(post, "seller_id")) && !text(post, "id").equals(postId) && number(post, "is_publish") == 1) {
                others++;
            }
        }
        boolean pay = others >= number(store.object("marketplace-form-data"), "free_post_limit");
        JsonObject flags = new JsonObject();
        flags.addProperty("is_payment_flag", pay);
        flags.addProperty("is_active_flag", !pay);
        flags.addProperty("seller_id", sellerId);
        flags.addProperty("market_place_id", postId);
        return flags;
    }

    /** The signed-in user's seller profile, made on the first post. */
    static JsonObject seller(Store store, JsonObject me) {
        JsonObject seller = store.findBy("marketplace-seller-profile", "user_id", text(me, "user_id"));
        if (seller == null) {
            JsonObject fields = new JsonObject();
            for (String key : List.of("user_id", "name", "mobile", "country_code", "city_id", "profile_photo")) {
                if (me.has(key)) {
                    fields.add(key, me.get(key));
                }
            }
            fields.add("seller_id", me.get("user_id"));
            fields.addProperty("created_date", now());
            seller = store.add("marketplace-seller-profile", fields);
        }
        return seller;
    }

    /** The seller of that seller_id, else the error envelope. */
    private static JsonObject sellerOf(Store store, String sellerId) {
        return found(store.findBy("marketplace-seller-profile", "seller_id", sellerId), "seller");
    }

    /** A seller's posts, newest first: all of them, or only the live ones (published and active). */
    private static List<JsonObject> sellerPosts(Store store, JsonObject seller, boolean live) {
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject post : store.all(POST)) {
            if (text(seller, "seller_id").equals(text(post, "seller_id")) && (!live || number(post, "is_publish") == 1 && number(post, "is_active") == 1)) {
                posts.add(0, post);
            }
        }
        return posts;
    }

    /** The posts the reader saved. */
    private static List<JsonObject> saved(Store store, JsonObject me) {
        List<JsonObject> saved = new ArrayList<>();
        for (JsonObject post : store.all(POST)) {
            if (users(post, "saved_by").contains(me.get("user_id"))) {
                saved.add(post);
            }
        }
        return saved;
    }

    /**
     * A seller's profile: the seller, the latest three posts (for a buyer the live ones), the weekly report link; a
     * brand's seller with its ad banners.
     */
    private static JsonObject sellerProfile(Store store, JsonObject seller, boolean live) {
        JsonObject profile = seller.deepCopy();
        profile.add("my_post", latest(sellerPosts(store, seller, live)));
        profile.addProperty("is_display_weekly_report", 1);
        if (profile.has("market_place_brand_id")) {
            // a brand's seller: its ad banners, and the section that shows and adds them
            JsonObject setting = new JsonObject();
            setting.addProperty("IS_DISPLAY_AD_BANNER_SECTION", 1);
            setting.addProperty("IS_DISPLAY_AD_BANNER_ADD_BUTTON", 1);
            profile.add("seller_setting", setting);
            JsonArray ads = new JsonArray();
            for (JsonObject ad : store.all("market-brand-custom-ad")) {
                if (text(ad, "created_by").equals(text(seller, "user_id"))) {
                    ads.add(ad);
                }
            }
            profile.add("brand_ads", ads);
        }
        return profile;
    }

    /** A copy of one of the seller's posts under a new id: a draft to publish again, with no views, likes or saves yet. */
    private static JsonObject copy(Store store, JsonObject me, String id) {
        JsonObject post = found(store.find(POST, id), "market place post");
        if (!text(post, "seller_id").equals(text(seller(store, me), "seller_id"))) {
            throw new BackendStandIn.Failure(403, "Not your post");
        }
        JsonObject copy = post.deepCopy();
        copy.remove("published_date");
        copy.add("liked_by", new JsonArray());
        copy.add("saved_by", new JsonArray());
        for (String flag : List.of("is_publish", "is_active", "total_view")) {
            copy.addProperty(flag, 0);
        }
        copy.addProperty("is_draft", 1);
        copy.addProperty("is_available", 1);
        copy.addProperty("posted_date", now());
        copy = store.add(POST, copy);
        copy.add("market_place_id", copy.get("id"));
        return BackendStandIn.ok("Copied", copy);
    }

    /** The seller's own profile changed: name, city, number, e-mail and website. */
    private static JsonObject updateSeller(Store store, JsonObject me, JsonObject request) {
        JsonObject seller = seller(store, me);
        if (!text(seller, "seller_id").equals(text(request, "seller_id"))) {
            throw new BackendStandIn.Failure(403, "Not your seller profile");
        }
        JsonObject values = new JsonObject();
        for (String key : List.of("name", "mobile", "email", "website", "city_id")) {
            values.add(key, request.get(key));
        }
        JsonArray city = cities(store, text(request, "city_id"));
        if (city.size() == 0) {
            throw new BackendStandIn.Failure(422, "Choose a city from the list");
        }
        values.add("city_name", city.get(0).getAsJsonObject().get("city_name"));
        return BackendStandIn.ok("Your profile is updated", store.update("marketplace-seller-profile", text(seller, "id"), values));
    }

    /** The months a report can be asked for: this one and the two before it. */
    private static JsonArray reportMonths() {
        JsonArray months = new JsonArray();
        java.time.YearMonth month = java.time.YearMonth.now();
        for (int i = 0; i < 3; i++, month = month.minusMonths(1)) {
            JsonObject choice = new JsonObject();
            choice.addProperty("month", month.getMonthValue());
            choice.addProperty("year", month.getYear());
            choice.addProperty("text", month.getMonth().getDisplayName(java.time.format.TextStyle.FULL, java.util.Locale.ENGLISH) + " " + month.getYear());
            months.add(choice);
        }
        return months;
    }

    /**
     * The seller's report of a month (this month for -1), week by week: the posts published that week, and
     * the views and likes of the seller's posts published up to the week's end.
     */
    private static JsonObject weeklyReport(Store store, JsonObject seller, int month, int year) {
        java.time.YearMonth asked = month < 1 ? java.time.YearMonth.now() : java.time.YearMonth.of(year, month);
        JsonArray reports = new JsonArray();
        for (int start = 1; start <= asked.lengthOfMonth(); start += 7) {
            java.time.LocalDate from = asked.atDay(start);
            java.time.LocalDate to = asked.atDay(Math.min(start + 6, asked.lengthOfMonth()));
            int published = 0, views = 0, likes = 0;
            for (JsonObject post : store.all(POST)) {
                String date = text(post, "published_date");
                if (!text(post, "seller_id").equals(text(seller, "seller_id")) || date == null) {
                    continue;
                }
                java.time.LocalDate day = java.time.LocalDate.parse(date.substring(0, 10));
                if (!day.isAfter(to)) {
                    views += number(post, "total_view");
                    likes += users(post, "liked_by").size();
                    published += day.isBefore(from) ? 0 : 1;
                }
            }
            JsonObject week = new JsonObject();
            week.addProperty("title", from.getDayOfMonth() + " - " + to.getDayOfMonth() + " " + asked.getMonth().getDisplayName(java.time.format.TextStyle.SHORT, java.util.Locale.ENGLISH));
            JsonArray figures = new JsonArray();
            for (Object[] figure : new Object[][]{{"Posts published", published}, {"Views", views}, {"Likes", likes}}) {
                JsonObject pair = new JsonObject();
                pair.addProperty("title", (String) figure[0]);
                pair.addProperty("value", String.valueOf(figure[1]));
                figures.add(pair);
            }
            week.add("data", figures);
            reports.add(week);
        }
        JsonObject report = new JsonObject();
        report.add("reports", reports);
        return report;
    }

    /**
     * A post saved from the posting steps (a draft, a preview published, an edit): created for the signed-in
     * seller, or updated when it names one of the seller's posts. It goes live once activated.
     */
    private static JsonObject save(Store store, JsonObject me, JsonObject request) {
        JsonObject seller = seller(store, me);
        JsonObject post = store.find(POST, String.valueOf(number(request, "marketPlaceId")));
        if (post != null && !text(post, "seller_id").equals(text(seller, "seller_id"))) {
            throw new BackendStandIn.Failure(403, "Not your post");
        }
        String[][] fields = {{"title", "title"}, {"description", "description"}, {"price", "price"}, {"tags", "tags"},
                {"subCategoryIds", "sub_category_ids"}, {"contactType", "contact_type"}, {"countryCode", "country_code"},
                {"mobile", "mobile"}, {"website", "website_url"}, {"email", "email"}, {"actionButtonName", "action_button_name"},
                {"planId", "plan_id"}, {"currencySymbol", "currency_symbol"}, {"isDraft", "is_draft"}, {"isPublish", "is_publish"}};
        JsonObject values = new JsonObject();
        for (String[] field : fields) {
            if (request.has(field[0])) {
                values.add(field[1], request.get(field[0]));
            }
        }
        if (request.has("cityIds")) {
            values.add("cities", cities(store, text(request, "cityIds")));
        }
        if (post == null) {
            values.add("seller_id", seller.get("seller_id"));
            values.add("user_id", seller.get("user_id"));
            values.add("seller_name", seller.get("name"));
            values.add("profile_photo", seller.get("profile_photo"));
            values.add("market_place_media", new JsonArray());
            values.addProperty("is_active", 0);
            values.addProperty("is_available", 1);
            values.addProperty("total_view", 0);
            values.addProperty("posted_date", now());
            post = store.add(POST, values);
            post.add("market_place_id", post.get("id"));
        } else {
            store.update(POST, text(post, "id"), values);
        }
        JsonObject answer = payment(store, text(seller, "seller_id"), text(post, "id"));
        answer.add("data", post);
        return BackendStandIn.ok("Saved", answer);
    }

    /** The seller's post goes live: published and active from now, unless a plan must be paid for first. */
    private static JsonObject activate(Store store, JsonObject me, String id) {
        JsonObject post = found(store.find(POST, id), "market place post");
        if (!text(post, "seller_id").equals(text(seller(store, me), "seller_id"))) {
            throw new BackendStandIn.Failure(403, "Not your post");
        }
        if (payment(store, text(post, "seller_id"), id).get("is_payment_flag").getAsBoolean()) {
            throw new BackendStandIn.Failure(75044, "Choose a plan to publish more posts");
        }
        post.addProperty("is_draft", 0);
        post.addProperty("is_publish", 1);
        post.addProperty("is_active", 1);
        post.addProperty("published_date", now());
        return BackendStandIn.ok("Published", post);
    }

    /** A picture uploaded for a post: kept among the post's media. */
    private static JsonObject upload(Store store, JsonObject body) {
        JsonObject post = found(store.find(POST, text(body, "market_place_id")), "market place post");
        JsonObject media = new JsonObject();
        int last = 0;
        for (JsonObject other : store.all(POST)) {
            for (JsonElement held : other.getAsJsonArray("market_place_media")) {
                last = Math.max(last, number(held.getAsJsonObject(), "media_id"));
            }
        }
        media.addProperty("media_id", last + 1);
        for (JsonElement part : body.entrySet().stream().map(e -> e.getValue()).toArray(JsonElement[]::new)) {
            if (part.isJsonObject() && part.getAsJsonObject().has("name")) {
                media.add("media", part.getAsJsonObject().get("name"));
            }
        }
        media.addProperty("media_type", "image");
        post.getAsJsonArray("market_place_media").add(media);
        return BackendStandIn.ok("Uploaded", media);
    }

    /**
     * The chat's sign-in token of the signed-in user: a JWT whose claims name the user (uid = user id, name,
     * phone_number), as the chat's sign-in reads it; unsigned, the stand-in's sign-in checks no signature.
     */
    private static JsonObject customToken(JsonObject me) {
        java.util.Base64.Encoder base64 = java.util.Base64.getUrlEncoder().withoutPadding();
        JsonObject claims = new JsonObject();
        claims.addProperty("uid", text(me, "user_id"));
        claims.add("name", me.get("name"));
        claims.add("phone_number", me.get("mobile"));
        String token = base64.encodeToString("{\"alg\":\"none\"}".getBytes(java.nio.charset.StandardCharsets.UTF_8)) + "."
                + base64.encodeToString(claims.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8)) + ".unsigned";
        JsonObject answer = new JsonObject();
        answer.addProperty("firebase_token", token);
        answer.addProperty("token", token);
        return BackendStandIn.ok("OK", answer);
    }

    static String now() {
        return java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
    }

    /** Whether no values are asked for (null, empty, -1) or one of the comma-separated values is held. */
    private static boolean any(String asked, List<String> held) {
        if (asked == null || asked.isBlank() || asked.equals("-1")) {
            return true;
        }
        for (String value : asked.split(",")) {
            if (held.contains(value.trim())) {
                return true;
            }
        }
        return false;
    }

    private static List<String> cityIds(JsonObject post) {
        List<String> ids = new ArrayList<>();
        for (JsonElement city : post.has("cities") ? post.getAsJsonArray("cities") : new JsonArray()) {
            ids.add(text(city.getAsJsonObject(), "city_id"));
        }
        return ids;
    }

    private static JsonArray users(JsonObject record, String field) {
        return record.has(field) ? record.getAsJsonArray(field) : new JsonArray();
    }

    static JsonArray array(List<JsonObject> records) {
        JsonArray array = new JsonArray();
        records.forEach(array::add);
        return array;
    }

    static JsonObject found(JsonObject record, String what) {
        if (record == null) {
            throw new BackendStandIn.Failure(404, "No such " + what);
        }
        return record;
    }

    static String text(JsonObject record, String key) {
        JsonElement value = record.get(key);
        return value == null || value.isJsonNull() ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    static int number(JsonObject record, String key) {
        try {
            return Integer.parseInt(text(record, key));
        } catch (RuntimeException notANumber) {
            return 0;
        }
    }
}
