package com.norvirex.norvirex.model

import org.json.JSONObject

/**
 * A row of the arrange-match history (ChallengesFragment): the challenge between my team and another,
 * its state (SEND, ACCEPT, CALL...) and the message that tells of it.
 */
class ChallengesKt(json: JSONObject) {
    var arrangeMatchId: Int = json.optInt("arrange_match_id", -1)
    var teamId: Int = json.optInt("team_id")
    var teamName: String? = json.optString("team_name")
    var mobile: String? = json.optString("mobile")
    var logo: String? = json.optString("logo")
    var status: String? = json.optString("status")
    var statement: String? = json.optString("statement")
    var ago: String? = json.optString("ago")
}
