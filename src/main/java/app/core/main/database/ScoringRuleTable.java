package app.core.main.database;

/**
 * Local SQLite table of the scoring rules: one row per run type ("0".."7", "rn"), extra type ("0", "wide_ball",
 * "no_ball", "bye"...) and out type ("0", "bowled", "run_out"...), each with what that part of a ball does.
 * CityRepository.getScoringRule joins the three rows of a ball.
 */
public final class ScoringRuleTable {
    public static final String TABLE = "scoring_rule";
    public static final String RULE_TYPE = "rule_type";
    public static final String CODE = "code";
    public static final String STRIKE_CHANGE = "strike_change";
    public static final String UPDATE_OVER = "update_over";
    public static final String COUNT_BALL_FOR_BOWLER = "count_ball_for_bowler";
    public static final String COUNT_BALL_FOR_BATSMAN = "count_ball_for_batsman";
    public static final String IS_EXTRA = "is_extra";
    public static final String EXTRA_TO_BOWLER = "extra_to_bowler";
    public static final String IS_WICKET = "is_wicket";
    public static final String BOWLER_WICKET = "bowler_wicket";
    public static final String CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
            + RULE_TYPE + " TEXT, "
            + CODE + " TEXT, "
            + STRIKE_CHANGE + " INTEGER DEFAULT 0, "
            + UPDATE_OVER + " INTEGER DEFAULT 1, "
            + COUNT_BALL_FOR_BOWLER + " INTEGER DEFAULT 1, "
            + COUNT_BALL_FOR_BATSMAN + " INTEGER DEFAULT 1, "
            + IS_EXTRA + " INTEGER DEFAULT 0, "
            + EXTRA_TO_BOWLER + " INTEGER DEFAULT 0, "
            + IS_WICKET + " INTEGER DEFAULT 0, "
            + BOWLER_WICKET + " INTEGER DEFAULT 0, "
            + "PRIMARY KEY (" + RULE_TYPE + ", " + CODE + "))";

    /** Run types: the batsmen change ends after an odd number of runs; "rn" (runs typed in) leaves it to the scorer. */
    public static final Object[][] RUN_RULES = {
            {"0", 0}, {"1", 1}, {"2", 0}, {"3", 1}, {"4", 0}, {"5", 1}, {"6", 0}, {"7", 1}, {"rn", 0}};
    /**
     * Extra types: update_over, count_ball_for_bowler, count_ball_for_batsman, is_extra, extra_to_bowler. The
     * bowler is charged the extra and the runs run on it for a wide (2), the extra alone for a no ball (1), and
     * nothing for byes and leg byes (0). "_l" types are legal deliveries by the match's settings.
     */
    public static final Object[][] EXTRA_RULES = {
            {"0", 1, 1, 1, 0, 0},
            {"wide_ball", 0, 0, 0, 1, 2},
            {"wide_ball_l", 1, 1, 0, 1, 2},
            {"no_ball", 0, 0, 1, 1, 1},
            {"no_ball_l", 1, 1, 1, 1, 1},
            {"no_ball_bye", 0, 0, 1, 1, 1},
            {"no_ball_bye_l", 1, 1, 1, 1, 1},
            {"no_ball_leg_bye", 0, 0, 1, 1, 1},
            {"no_ball_leg_bye_l", 1, 1, 1, 1, 1},
            {"bye", 1, 1, 1, 1, 0},
            {"leg_bye", 1, 1, 1, 1, 0}};
    /** Out types: is_wicket, bowler_wicket. */
    public static final Object[][] OUT_RULES = {
            {"0", 0, 0}, {"bowled", 1, 1}, {"lbw", 1, 1}, {"stumped", 1, 1}, {"hit_wicket", 1, 1},
            {"caught_out", 1, 1}, {"caught_behind", 1, 1}, {"caught_and_bowled", 1, 1}, {"caught_out_by_sub", 1, 1},
            {"caught_behind_by_sub", 1, 1}, {"run_out", 1, 0}, {"run_out_by_sub", 1, 0}, {"obstructing_the_field", 1, 0},
            {"handled_the_ball", 1, 0}, {"hit_the_ball_twice", 1, 0}, {"other", 1, 0}, {"timed_out", 1, 0}, {"retired_out", 1, 0}, {"retired_hurt", 0, 0}};

    private ScoringRuleTable() {
    }
}
