package app.core.main.api;

import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;

import app.api.service.ApiCallback;

/** ApiCallback as a single function (err, response), for the screens that hand a lambda to ApiClient. */
@FunctionalInterface
public interface RequestCompleteListener extends ApiCallback {

    @Override
    void onComplete(ErrorResponse errorResponse, BaseResponse baseResponse);
}
