package com.norvirex.norvirex.model

import org.json.JSONObject

/** One question of a FAQ section with its answer, read from the section's JSON item. */
class FaqsQueAnsModel(json: JSONObject?) {
    var question: String? = json?.optString("question")
    var answer: String? = json?.optString("answer")
}
