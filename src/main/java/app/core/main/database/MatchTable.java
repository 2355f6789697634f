package app.core.main.database;

/** Local SQLite table of matches scored or followed here. Column names are the constants below; CREATE makes the table. */
public final class MatchTable {
    public static final String TABLE = "matches";
    public static final String TABLE_NAME = TABLE;
    public static final String TABLE_MATCH = TABLE;
    public static final String COLUMN_PK_MATCH_ID = "pk_match_id";
    public static final String CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
            + COLUMN_PK_MATCH_ID + " INTEGER PRIMARY KEY)";

    private MatchTable() {
    }
}
