/*
 * Accepts and discards both success and error results, for callers that need no outcome.
 */
package com.norvirex.norvirex.booking

import app.market.ecosystem.JsonResultListener

class NoOpCallback : JsonResultListener {
    override fun onResponse(data: Any?) {}
    override fun onError(data: Any?) {}
}
