package app.core.search.filter;

/** The kinds of filter tab (match, player profile and association filters); passed to a tab as "filterType". */
public enum FilterType {
    STATUS, MATCH_TYPE, BALL_TYPE, OVERS, INNINGS, YEARS, TOURNAMENT, TOURNAMENT_CATEGORY, TEAMS, GROUND, LOCATION,
    CATEGORY, CHILD_ASSOCIATION, OTHERS
}
