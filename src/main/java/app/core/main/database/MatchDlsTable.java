package app.core.main.database;

/** Local SQLite table of Duckworth-Lewis-Stern revisions of a match. Column names are the constants below; CREATE makes the table. */
public final class MatchDlsTable {
    public static final String TABLE = "match_dls";
    public static final String TABLE_NAME = TABLE;
    public static final String PK_MATCH_DLS_ID = "pk_match_dls_id";
    public static final String FK_MATCH_ID = "fk_match_id";
    public static final String INNING = "inning";
    public static final String CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
            + PK_MATCH_DLS_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + FK_MATCH_ID + " INTEGER, "
            + INNING + " INTEGER)";

    private MatchDlsTable() {
    }
}
