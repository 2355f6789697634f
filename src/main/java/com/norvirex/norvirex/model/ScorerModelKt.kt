package com.norvirex.norvirex.model

import org.json.JSONObject

/**
 * One scorer of a tournament, read from an entry of the "scorers" array of the tournament detail.
 */
class ScorerModelKt(json: JSONObject?) {
    var userId: Int = json?.optInt("user_id") ?: 0
    var name: String? = json?.optString("name")
    var profilePhoto: String? = json?.optString("profile_photo")
}
