package app.api.service;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs the Calls of ApiService under a tag, so that a screen can cancel its calls by tag when it
 * stops, and hands the outcome to an ApiCallback as a BaseResponse (the success envelope) or an
 * ErrorResponse (the error envelope, the HTTP status, or the network failure). The screens name
 * the one behaviour in several ways: enqueue and its other names start a call, cancel and its
 * other names cancel the running call of a tag.
 */
public final class ApiClient {

    private static final Map<String, Set<Call<?>>> calls = new ConcurrentHashMap<>();

    private ApiClient() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends JsonElement> void enqueue(String tag, Call<T> call, ApiCallback callback) {
        calls.computeIfAbsent(tag, t -> ConcurrentHashMap.newKeySet()).add(call);
        ((Call<JsonElement>) call).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> c, Response<JsonElement> response) {
                forget(tag, c);
                if (!c.isCanceled()) {
                    deliver(callback, response);
                }
            }

            @Override
            public void onFailure(Call<JsonElement> c, Throwable t) {
                forget(tag, c);
                if (!c.isCanceled()) {
                    callback.onApiResponse(new ErrorResponse(-1, t.getMessage()), null);
                }
            }
        });
    }

    /**
     * Hands an answer to the callback: the success envelope (or a bare list) as BaseResponse, anything
     * else as ErrorResponse.
     */
    static void deliver(ApiCallback callback, Response<? extends JsonElement> response) {
        JsonElement body = response.body();
        if (response.isSuccessful() && body != null && body.isJsonArray()) {
            JsonObject envelope = new JsonObject();
            envelope.add("data", body);
            callback.onApiResponse(null, new BaseResponse(envelope));
        } else if (response.isSuccessful() && body != null && body.isJsonObject() && isSuccess(body.getAsJsonObject())) {
            callback.onApiResponse(null, new BaseResponse(body.getAsJsonObject()));
        } else {
            JsonObject error = body != null && body.isJsonObject() ? body.getAsJsonObject() : errorBody(response);
            callback.onApiResponse(ErrorResponse.fromJson(error, response.code()), null);
        }
    }

    private static boolean isSuccess(JsonObject body) {
        JsonElement status = body.get("status");
        return status == null || !status.isJsonPrimitive() || status.getAsBoolean();
    }

    private static JsonObject errorBody(Response<?> response) {
        try {
            JsonElement e = JsonParser.parseString(response.errorBody() == null ? "" : response.errorBody().string());
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static void forget(String tag, Call<?> call) {
        Set<Call<?>> running = calls.get(tag);
        if (running != null) {
            running.remove(call);
        }
    }

    /** Cancels every running call of the tag; their callbacks are not called. */
    public static void cancel(String tag) {
        Set<Call<?>> running = calls.remove(tag);
        if (running != null) {
            for (Call<?> call : running) {
                call.cancel();
            }
        }
    }

    // The same start under the other names that the screens use.

    public static <T extends JsonElement> void execute(String tag, Call<T> call, ApiCallback callback) {
        enqueue(tag, call, callback);
    }

    public static <T extends JsonElement> void makeApiCall(String tag, Call<T> call, ApiCallback callback) {
        enqueue(tag, call, callback);
    }

    public static <T extends JsonElement> void callApi(String tag, Call<T> call, ApiCallback callback) {
        enqueue(tag, call, callback);
    }

    public static <T extends JsonElement> void makeCall(String tag, Call<T> call, ApiCallback callback) {
        enqueue(tag, call, callback);
    }

    public static <T extends JsonElement> void request(String tag, Call<T> call, ApiCallback callback) {
        enqueue(tag, call, callback);
    }

    public static <T extends JsonElement> void call(String tag, Call<T> call, ApiCallback callback) {
        enqueue(tag, call, callback);
    }

    public static <T extends JsonElement> void enqueueCall(String tag, Call<T> call, ApiCallback callback) {
        enqueue(tag, call, callback);
    }

    public static <T extends JsonElement> void sendRequest(String tag, Call<T> call, ApiCallback callback) {
        enqueue(tag, call, callback);
    }

    public static <T extends JsonElement> void makeRequest(String tag, Call<T> call, ApiCallback callback) {
        enqueue(tag, call, callback);
    }

    public static <T extends JsonElement> void enqueueRequest(String tag, Call<T> call, ApiCallback callback) {
        enqueue(tag, call, callback);
    }

    public static <T extends JsonElement> void makeJSONApiRequest(String tag, Call<T> call, ApiCallback callback) {
        enqueue(tag, call, callback);
    }

    public static <T extends JsonElement> void processRequest(String tag, Call<T> call, ApiCallback callback) {
        enqueue(tag, call, callback);
    }

    /** The start for a screen that hands a function (a lambda or a method reference) as the callback. */
    public static <T extends JsonElement> void enqueue(String tag, Call<T> call, BiConsumer<ErrorResponse, BaseResponse> callback) {
        enqueue(tag, call, new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                callback.accept(errorResponse, baseResponse);
            }
        });
    }

    public static <T extends JsonElement> void execute(String tag, Call<T> call, BiConsumer<ErrorResponse, BaseResponse> callback) {
        enqueue(tag, call, callback);
    }

    // The same cancel under the other names that the screens use when they stop.

    public static void cancelCall(String tag) {
        cancel(tag);
    }

    public static void cancelRequest(String tag) {
        cancel(tag);
    }

    public static void cancelRequests(String tag) {
        cancel(tag);
    }

    public static void cancelApiCall(String tag) {
        cancel(tag);
    }

    public static void removeCall(String tag) {
        cancel(tag);
    }

    public static void cancelAllRequestsWithTag(String tag) {
        cancel(tag);
    }

    public static void cancelPendingRequests(String tag) {
        cancel(tag);
    }
}
