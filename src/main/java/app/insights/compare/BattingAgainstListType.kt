/*
 * Gson type token for nullable lists of spin-versus-pace rows, used by fromJson.
 */
package app.insights.compare

import com.norvirex.norvirex.model.BattingPerformanceAgainstData
import com.google.gson.reflect.TypeToken

internal class BattingAgainstListType : TypeToken<ArrayList<BattingPerformanceAgainstData?>?>()
