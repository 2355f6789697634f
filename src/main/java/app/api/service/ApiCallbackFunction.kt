package app.api.service

import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse

/**
 * An ApiCallback made from an (error, response) function, as many screens write it:
 * ApiCallback { errorResponse, response -> ... }. One of the two is null, as in onApiResult.
 */
fun ApiCallback(result: ApiCallback.Result): ApiCallback = object : ApiCallback {
    override fun onApiResult(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
        result.onApiResult(errorResponse, baseResponse)
    }
}
