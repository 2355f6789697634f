/*
 * Passed to FeatureUtils.promoteServiceToMarket for grounds; onResponse and onError do nothing.
 */
package com.norvirex.norvirex.booking

import app.market.ecosystem.JsonResultListener

class GroundPromoteCallback : JsonResultListener {
    override fun onResponse(data: Any?) {

    }

    override fun onError(data: Any?) {

    }

}
