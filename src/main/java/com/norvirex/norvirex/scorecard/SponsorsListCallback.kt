/*
 * Handles the sponsors list reply. An error is logged and the method returns, and a successful
 * response is not used.
 */
package com.norvirex.norvirex.scorecard

import app.api.service.ApiCallback
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.orhanobut.logger.Logger

class SponsorsListCallback: ApiCallback {

    override fun onResponse(errorResponse: ErrorResponse?, response: BaseResponse?) {
        if (errorResponse != null) {
            Logger.d("getSponsorsList err $errorResponse")
            return
        }
    }
}
