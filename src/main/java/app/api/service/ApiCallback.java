package app.api.service;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives the outcome of a call started through ApiClient, on the main thread: either an
 * ErrorResponse (and no BaseResponse) or a BaseResponse (and no ErrorResponse). The screens
 * override it under several names; each one hands on to the next, so whichever a screen
 * overrides is the one that runs. It is also a Retrofit Callback, for the screens that enqueue a
 * Call themselves.
 */
public interface ApiCallback extends Callback<JsonObject> {

    @Override
    default void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        ApiClient.deliver(this, response);
    }

    @Override
    default void onFailure(Call<JsonObject> call, Throwable t) {
        if (!call.isCanceled()) {
            onApiResponse(new ErrorResponse(-1, t.getMessage()), null);
        }
    }

    /** ApiClient.enqueue, as some screens call it. */
    static <T extends JsonElement> void enqueue(String tag, Call<T> call, ApiCallback callback) {
        ApiClient.enqueue(tag, call, callback);
    }

    /** ApiClient.enqueue with the outcome handed to a (error, response) function, as some screens call it. */
    static <T extends JsonElement> void callApi(String tag, Call<T> call,
            kotlin.jvm.functions.Function2<ErrorResponse, BaseResponse, kotlin.Unit> result) {
        ApiClient.enqueue(tag, call, new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse errorResponse, BaseResponse baseResponse) {
                result.invoke(errorResponse, baseResponse);
            }
        });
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
        invoke(errorResponse, baseResponse);
    }

    default void invoke(ErrorResponse errorResponse, BaseResponse baseResponse) {
    }

    /** The (error, response) function of ApiCallback { errorResponse, response -> ... }; one of the two is null. */
    interface Result {
        void onApiResult(ErrorResponse errorResponse, BaseResponse baseResponse);
    }
}
