package app.api.service;

import com.google.gson.JsonElement;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;

import retrofit2.Call;

/**
 * Receives the outcome of a call started through ApiClient, on the main thread: either an
 * ErrorResponse (and no BaseResponse) or a BaseResponse (and no ErrorResponse). The screens
 * override it under several names; each one hands on to the next, so whichever a screen
 * overrides is the one that runs.
 */
public interface ApiCallback {

    /** ApiClient.enqueue, as some screens call it. */
    static <T extends JsonElement> void enqueue(String tag, Call<T> call, ApiCallback callback) {
        ApiClient.enqueue(tag, call, callback);
    }

    default void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
        onResponse(errorResponse, baseResponse);
    }

    default void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
        onResult(errorResponse, baseResponse);
    }

    default void onResult(ErrorResponse errorResponse, BaseResponse baseResponse) {
        onComplete(errorResponse, baseResponse);
    }

    default void onComplete(ErrorResponse errorResponse, BaseResponse baseResponse) {
        onApiResult(errorResponse, baseResponse);
    }

    default void onApiResult(ErrorResponse errorResponse, BaseResponse baseResponse) {
    }
}
