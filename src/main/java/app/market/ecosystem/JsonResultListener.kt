/*
 * Callback pair reporting a JSON request's untyped response or error.
 */
package app.market.ecosystem

import org.json.JSONException

interface JsonResultListener {
    @Throws(JSONException::class)
    fun onResponse(response: Any?)
    fun onError(error: Any?)
}
