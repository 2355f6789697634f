package app.core.main.database;

/** Local SQLite table of fall of each wicket. Column names are the constants below; CREATE makes the table. */
public final class FallOfWicketTable {
    public static final String TABLE = "fall_of_wicket";
    public static final String TABLE_NAME = TABLE;
    public static final String TABLE_FALL_OF_WICKET = TABLE;
    public static final String PK_FALL_OF_WICKET_ID = "pk_fall_of_wicket_id";
    public static final String FK_MATCH_ID = "fk_match_id";
    public static final String FK_TEAM_ID = "fk_team_id";
    public static final String INNING = "inning";
    public static final String CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
            + PK_FALL_OF_WICKET_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + FK_MATCH_ID + " INTEGER, "
            + FK_TEAM_ID + " INTEGER, "
            + INNING + " INTEGER)";

    private FallOfWicketTable() {
    }
}
