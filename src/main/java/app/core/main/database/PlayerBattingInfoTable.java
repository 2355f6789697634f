package app.core.main.database;

/** Local SQLite table of each batsman's innings. Column names are the constants below; CREATE makes the table. */
public final class PlayerBattingInfoTable {
    public static final String TABLE = "player_batting_info";
    public static final String TABLE_NAME = TABLE;
    public static final String TABLE_PLAYER_BATTING_INFO = TABLE;
    public static final String PK_PLAYER_BAT_ID = "pk_player_bat_id";
    public static final String FK_MATCH_ID = "fk_match_id";
    public static final String FK_TEAM_ID = "fk_team_id";
    public static final String FK_PLAYER_ID = "fk_player_id";
    public static final String INNING = "inning";
    public static final String STATUS = "status";
    public static final String POSITION = "position";
    public static final String CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
            + PK_PLAYER_BAT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + FK_MATCH_ID + " INTEGER, "
            + FK_TEAM_ID + " INTEGER, "
            + FK_PLAYER_ID + " INTEGER, "
            + INNING + " INTEGER, "
            + STATUS + " TEXT, "
            + POSITION + " INTEGER)";

    private PlayerBattingInfoTable() {
    }
}
