/*
 * Implements JsonResultListener with empty handlers, discarding both responses and errors.
 */
package app.search

import app.market.ecosystem.JsonResultListener

class NoOpCallback : JsonResultListener {
    override fun onResponse(result: Any?) {}
    override fun onError(error: Any?) {}
}
