package com.norvirex.norvirex.scorecard

import app.api.service.ApiCallback
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import f.o.a.e_2

class SponsorsListCallback: ApiCallback() {

    /**
     * Only errors are logged; a successful response is not used.
     */
    override fun onResponse(errorResponse: ErrorResponse?, response: BaseResponse?) {
        if (errorResponse != null) {
            e_2.b("getSponsorsList err $errorResponse")
            return
        }
    }
}
