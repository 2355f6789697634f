/*
 * Passed to FeatureUtils.promoteServiceToMarket for live-stream providers; both handlers do
 * nothing.
 */
package com.norvirex.norvirex.booking

import app.market.ecosystem.JsonResultListener

class StreamProviderPromoteCallback : JsonResultListener {
    override fun onResponse(data: Any?) {

    }

    override fun onError(data: Any?) {

    }
}
