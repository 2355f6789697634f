package com.norvirex.norvirex.model

import android.content.Intent

/**
 * A trending chip of the global search: its text, its kind and the screen it opens (none when the
 * chip only hands its kind back to the caller). The chip shows the text.
 */
class TrendingModel(val text: String, val type: String, val intent: Intent?) {
    override fun toString(): String = text
}
