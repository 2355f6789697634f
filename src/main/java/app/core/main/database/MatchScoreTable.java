package app.core.main.database;

/** Local SQLite table of score of each innings of a match. Column names are the constants below; CREATE makes the table. */
public final class MatchScoreTable {
    public static final String TABLE = "match_score";
    public static final String TABLE_NAME = TABLE;
    public static final String TABLE_MATCH_SCORE = TABLE;
    public static final String PK_MATCH_DET_ID = "pk_match_det_id";
    public static final String FK_MATCH_ID = "fk_match_id";
    public static final String FK_TEAM_ID = "fk_team_id";
    public static final String INNING = "inning";
    public static final String TOTAL_RUN = "total_run";
    public static final String CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
            + PK_MATCH_DET_ID + " INTEGER PRIMARY KEY, "
            + FK_MATCH_ID + " INTEGER, "
            + FK_TEAM_ID + " INTEGER, "
            + INNING + " INTEGER, "
            + TOTAL_RUN + " INTEGER)";

    private MatchScoreTable() {
    }
}
