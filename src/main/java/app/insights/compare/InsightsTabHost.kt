package app.insights.compare

/**
 * The screen that hosts the face-off pages: each page reports whether it has data to show, and the
 * host shows its share/save bar for the page in view. The batsman page reports through
 * [setLoading], the bowler page through [setContentVisible].
 */
interface InsightsTabHost {
    fun setLoading(loaded: Boolean)
    fun setContentVisible(visible: Boolean)
}
