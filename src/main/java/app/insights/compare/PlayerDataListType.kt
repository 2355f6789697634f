/*
 * Gson type token for nullable lists of bowling option rows, used by fromJson.
 */
package app.insights.compare

import com.norvirex.norvirex.model.PlayerDataItem
import com.google.gson.reflect.TypeToken

internal class PlayerDataListType : TypeToken<ArrayList<PlayerDataItem?>?>()
