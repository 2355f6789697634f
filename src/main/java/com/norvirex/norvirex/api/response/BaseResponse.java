package com.norvirex.norvirex.api.response;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A successful call: the backend's envelope {"status": true, "message", "data", "page", "config",
 * "total_count"}. data is the Gson tree (a JsonObject or a JsonArray); getJsonObject() and
 * getJsonArray() give the same data as org.json objects, or null where it has the other shape.
 */
public class BaseResponse {

    private final JsonObject body;
    private final Object data;
    private Page page;

    public BaseResponse(JsonObject body) {
        this.body = body;
        this.data = body.get("data");
        JsonElement p = body.get("page");
        if (p != null && p.isJsonObject()) {
            page = new Gson().fromJson(p, Page.class);
        }
    }

    public Object getData() {
        return data;
    }

    /** The screens read it inside a catch of JSONException, as the org.json parse may throw. */
    public JSONObject getJsonObject() throws JSONException {
        return data instanceof JsonElement && ((JsonElement) data).isJsonObject() ? new JSONObject(data.toString()) : null;
    }

    public JSONArray getJsonArray() {
        try {
            return data instanceof JsonElement && ((JsonElement) data).isJsonArray() ? new JSONArray(data.toString()) : null;
        } catch (JSONException e) {
            return null;
        }
    }

    public JSONObject getJsonConfig() {
        JsonElement config = body.get("config");
        return config != null && config.isJsonObject() ? toJson(config.toString()) : null;
    }

    public boolean hasPage() {
        return page != null;
    }

    public Page getPage() {
        return page;
    }

    public String getMessage() {
        JsonElement message = body.get("message");
        return message != null && message.isJsonPrimitive() ? message.getAsString() : null;
    }

    /** The filter choices that some list answers carry beside their data. */
    public JsonObject getFilter() {
        JsonElement filter = body.get("filter");
        return filter != null && filter.isJsonObject() ? filter.getAsJsonObject() : null;
    }

    /** The session token that the sign-in answers carry beside their data. */
    public String getAccessToken() {
        JsonElement token = body.get("access_token");
        return token != null && token.isJsonPrimitive() ? token.getAsString() : null;
    }

    /** A page that explains the data, where the backend gives one. */
    public String getHelpLink() {
        JsonElement link = body.get("help_link");
        return link != null && link.isJsonPrimitive() ? link.getAsString() : null;
    }

    public int getTotalCount() {
        JsonElement count = body.get("total_count");
        return count != null && count.isJsonPrimitive() ? count.getAsInt() : 0;
    }

    private static JSONObject toJson(String s) {
        try {
            return new JSONObject(s);
        } catch (JSONException e) {
            return null;
        }
    }
}
