package app.core.main.api;

import com.google.gson.JsonElement;

import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import retrofit2.Call;

/** ApiClient under the name some screens use: the same tagged start and cancel. */
public final class ApiCallManager {

    private ApiCallManager() {
    }

    public static <T extends JsonElement> void enqueue(String tag, Call<T> call, ApiCallback callback) {
        ApiClient.enqueue(tag, call, callback);
    }

    public static void cancel(String tag) {
        ApiClient.cancel(tag);
    }

    public static void cancelRequest(String tag) {
        ApiClient.cancel(tag);
    }

    public static void cancelCall(String tag) {
        ApiClient.cancel(tag);
    }
}
