/*
 * Gson type token for nullable lists of bowling legend entries, used by fromJson.
 */
package app.insights.compare

import com.norvirex.norvirex.model.TitleValueModel
import com.google.gson.reflect.TypeToken

internal class TitleValueListType : TypeToken<ArrayList<TitleValueModel?>?>()
