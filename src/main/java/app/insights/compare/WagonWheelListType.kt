/*
 * Gson type token for nullable lists of wagon wheel balls, used by fromJson.
 */
package app.insights.compare

import com.norvirex.norvirex.model.WagonWheelDataItem
import com.google.gson.reflect.TypeToken

internal class WagonWheelListType : TypeToken<ArrayList<WagonWheelDataItem?>?>()
