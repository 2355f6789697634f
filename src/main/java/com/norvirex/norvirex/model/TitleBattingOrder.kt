package com.norvirex.norvirex.model

/** One entry of a batting order's titles: the header text of the position that the entry names. */
class TitleBattingOrder {
    var first: String? = null
    var second: String? = null
    var third: String? = null
    var fourth: String? = null
    var fifth: String? = null
    var sixth: String? = null
    var seventh: String? = null
    var eighth: String? = null
    var ninth: String? = null
    var tenth: String? = null
    var eleventh: String? = null
}
