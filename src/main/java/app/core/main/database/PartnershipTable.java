package app.core.main.database;

/** Local SQLite table of batting partnerships. Column names are the constants below; CREATE makes the table. */
public final class PartnershipTable {
    public static final String TABLE = "partnership";
    public static final String TABLE_NAME = TABLE;
    public static final String TABLE_PARTNERSHIP = TABLE;
    public static final String PK_PARTNERSHIP_ID = "pk_partnership_id";
    public static final String FK_MATCH_ID = "fk_match_id";
    public static final String FK_TEAM_ID = "fk_team_id";
    public static final String INNING = "inning";
    public static final String CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
            + PK_PARTNERSHIP_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + FK_MATCH_ID + " INTEGER, "
            + FK_TEAM_ID + " INTEGER, "
            + INNING + " INTEGER)";

    private PartnershipTable() {
    }
}
