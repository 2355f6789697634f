package app.core.main.database;

/** Local SQLite table of summary of each over. Column names are the constants below; CREATE makes the table. */
public final class MatchOverSummaryTable {
    public static final String TABLE = "match_over_summary";
    public static final String TABLE_NAME = TABLE;
    public static final String TABLE_MATCH_OVER_SUMMARY = TABLE;
    public static final String PK_OVER_SUMMARY_ID = "pk_over_summary_id";
    public static final String FK_MATCH_ID = "fk_match_id";
    public static final String INNING = "inning";
    public static final String OVER = "over_no";
    public static final String CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
            + PK_OVER_SUMMARY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + FK_MATCH_ID + " INTEGER, "
            + INNING + " INTEGER, "
            + OVER + " INTEGER)";

    private MatchOverSummaryTable() {
    }
}
