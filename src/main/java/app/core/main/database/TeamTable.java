package app.core.main.database;

/** Local SQLite table of teams. Column names are the constants below; CREATE makes the table. */
public final class TeamTable {
    public static final String TABLE = "teams";
    public static final String TABLE_NAME = TABLE;
    public static final String TABLE_TEAM = TABLE;
    public static final String NAME = TABLE;
    public static final String PK_TEAM_ID = "pk_team_id";
    public static final String COLUMN_NAME = "name";
    public static final String CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
            + PK_TEAM_ID + " INTEGER PRIMARY KEY, "
            + COLUMN_NAME + " TEXT)";

    private TeamTable() {
    }
}
