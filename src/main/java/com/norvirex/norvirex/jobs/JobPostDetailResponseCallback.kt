/*
 * Logs an API reply: the error object when one is present, otherwise the response JSON through
 * Logger.json; nothing is stored or returned.
 */
package com.norvirex.norvirex.jobs

import app.api.service.ApiCallback
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.orhanobut.logger.Logger
import org.json.JSONException

class JobPostDetailResponseCallback() : ApiCallback {

   override fun onResponse(errResponse: ErrorResponse?, response: BaseResponse?) {
        if (errResponse != null) {
            Logger.d("err $errResponse")
            return
        }
        try {
            // If the response or its JSON is null, toString produces the text "null", which is
            // what gets logged.
            val jsonObject = response?.jsonObject
            Logger.json(jsonObject.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
