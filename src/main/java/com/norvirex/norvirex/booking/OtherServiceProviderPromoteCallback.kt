/*
 * Passed to FeatureUtils.promoteServiceToMarket for other service providers; handlers do nothing.
 */
package com.norvirex.norvirex.booking

import app.market.ecosystem.JsonResultListener

class OtherServiceProviderPromoteCallback : JsonResultListener {
    override fun onResponse(data: Any?) {

    }

    override fun onError(data: Any?) {

    }
}
