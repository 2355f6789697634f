package app.core.main.api;

import com.google.gson.JsonElement;

import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import retrofit2.Call;

/** ApiClient under the name a screen uses: the same tagged start. */
public final class ApiRequest {

    private ApiRequest() {
    }

    public static <T extends JsonElement> void enqueue(String tag, Call<T> call, ApiCallback callback) {
        ApiClient.enqueue(tag, call, callback);
    }
}
