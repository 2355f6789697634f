/*
 * Passed to FeatureUtils.promoteServiceToMarket for shops; onResponse and onError do nothing.
 */
package com.norvirex.norvirex.booking

import app.market.ecosystem.JsonResultListener

class ShopPromoteCallback : JsonResultListener {
    override fun onResponse(data: Any?) {

    }

    override fun onError(data: Any?) {

    }

}
