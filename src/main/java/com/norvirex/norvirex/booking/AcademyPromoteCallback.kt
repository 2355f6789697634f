/*
 * Passed to FeatureUtils.promoteServiceToMarket for academies; onResponse and onError do nothing.
 */
package com.norvirex.norvirex.booking

import app.market.ecosystem.JsonResultListener

class AcademyPromoteCallback : JsonResultListener {
    override fun onResponse(data: Any?) {

    }

    override fun onError(data: Any?) {

    }
}
