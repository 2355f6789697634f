package app.core.main.database;

/** Local SQLite table of every ball bowled. Column names are the constants below; CREATE makes the table. */
public final class BallStatisticsTable {
    public static final String TABLE = "ball_statistics";
    public static final String TABLE_NAME = TABLE;
    public static final String TABLE_BALL_STATISTICS = TABLE;
    public static final String PK_MATCH_STAT_ID = "pk_match_stat_id";
    public static final String FK_MATCH_ID = "fk_match_id";
    public static final String FK_TEAM_ID = "fk_team_id";
    public static final String INNING = "inning";
    public static final String BALL = "ball";
    public static final String BOWLER_PLAYER_ID = "fk_bowler_player_id";
    public static final String CURRENT_OVER = "current_over";
    public static final String RUNS = "run";
    public static final String EXTRA_RUN = "extra_run";
    public static final String EXTRA_TYPE_RUNS = "extra_type_run";
    public static final String WICKETS = "is_out";
    public static final String IS_COUNT_BALL = "is_count_ball";
    public static final String CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
            + PK_MATCH_STAT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + FK_MATCH_ID + " INTEGER, "
            + FK_TEAM_ID + " INTEGER, "
            + INNING + " INTEGER, "
            + BALL + " TEXT, "
            + BOWLER_PLAYER_ID + " INTEGER, "
            + CURRENT_OVER + " INTEGER, "
            + RUNS + " INTEGER, "
            + EXTRA_RUN + " INTEGER, "
            + EXTRA_TYPE_RUNS + " INTEGER, "
            + WICKETS + " INTEGER, "
            + IS_COUNT_BALL + " INTEGER)";

    private BallStatisticsTable() {
    }
}
