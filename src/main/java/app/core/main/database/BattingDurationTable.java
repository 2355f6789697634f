package app.core.main.database;

/** Local SQLite table of time spans a batsman spent at the crease. Column names are the constants below; CREATE makes the table. */
public final class BattingDurationTable {
    public static final String TABLE = "batting_duration";
    public static final String TABLE_NAME = TABLE;
    public static final String TABLE_BATTING_DURATION = TABLE;
    public static final String PK_BATTING_DURATION_ID = "pk_batting_duration_id";
    public static final String FK_MATCH_ID = "fk_match_id";
    public static final String FK_PLAYER_ID = "fk_player_id";
    public static final String INNING = "inning";
    public static final String START_TIME = "start_time";
    public static final String END_TIME = "end_time";
    public static final String CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
            + PK_BATTING_DURATION_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + FK_MATCH_ID + " INTEGER, "
            + FK_PLAYER_ID + " INTEGER, "
            + INNING + " INTEGER, "
            + START_TIME + " TEXT, "
            + END_TIME + " TEXT)";

    private BattingDurationTable() {
    }
}
