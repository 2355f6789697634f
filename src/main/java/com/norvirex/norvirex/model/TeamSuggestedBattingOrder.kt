package com.norvirex.norvirex.model

/** The players suggested for each of a team's eleven batting positions. */
class TeamSuggestedBattingOrder {
    var first: List<SuggestedPlayerData>? = null
    var second: List<SuggestedPlayerData>? = null
    var third: List<SuggestedPlayerData>? = null
    var fourth: List<SuggestedPlayerData>? = null
    var fifth: List<SuggestedPlayerData>? = null
    var sixth: List<SuggestedPlayerData>? = null
    var seventh: List<SuggestedPlayerData>? = null
    var eighth: List<SuggestedPlayerData>? = null
    var ninth: List<SuggestedPlayerData>? = null
    var tenth: List<SuggestedPlayerData>? = null
    var eleventh: List<SuggestedPlayerData>? = null
}
