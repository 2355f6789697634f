package app.insights.compare

/** Whose current form a "view all" list shows: a player's batting or bowling, or a team's results. */
enum class InsightType {
    BATTING_INSIGHTS,
    BOWLING_INSIGHTS,
    TEAM_INSIGHTS,
}
