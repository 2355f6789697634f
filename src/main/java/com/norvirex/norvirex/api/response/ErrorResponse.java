package com.norvirex.norvirex.api.response;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A failed call: the backend's error envelope {"status": false, "error": {"code", "message"}},
 * or the HTTP status, or the network failure when no answer came.
 */
public class ErrorResponse {

    private final int code;
    private final String message;
    private String helpLink;

    public ErrorResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** Reads the error envelope of a body; the HTTP status stands in where the body has no code. */
    public static ErrorResponse fromJson(JsonObject body, int httpCode) {
        JsonElement error = body == null ? null : body.get("error");
        if (error != null && error.isJsonObject()) {
            JsonObject e = error.getAsJsonObject();
            ErrorResponse response = new ErrorResponse(e.has("code") ? e.get("code").getAsInt() : httpCode,
                    e.has("message") ? e.get("message").getAsString() : null);
            response.helpLink = e.has("help_link") ? e.get("help_link").getAsString() : null;
            return response;
        }
        if (body != null && body.has("message") && body.get("message").isJsonPrimitive()) {
            return new ErrorResponse(httpCode, body.get("message").getAsString());
        }
        return new ErrorResponse(httpCode, "HTTP " + httpCode);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /** A page that explains the error, where the backend gives one. */
    public String getHelpLink() {
        return helpLink;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
