/*
 * Gson type token used to deserialize lists of market brand models.
 */
package app.market.ecosystem

import com.norvirex.norvirex.marketplace.model.MarketBrandDataModel
import com.google.gson.reflect.TypeToken

class BrandListTypeToken: TypeToken<ArrayList<MarketBrandDataModel>>() {

}
