package app.core.main.database;

/** Local SQLite table of each bowler's figures in an innings. Column names are the constants below; CREATE makes the table. */
public final class PlayerBowlingInfoTable {
    public static final String TABLE = "player_bowling_info";
    public static final String TABLE_NAME = TABLE;
    public static final String TABLE_PLAYER_BOWLING_INFO = TABLE;
    public static final String COLUMN_PK_PLAYER_BOWL_ID = "pk_player_bowl_id";
    public static final String COLUMN_ID = COLUMN_PK_PLAYER_BOWL_ID;
    public static final String PK_PLAYER_BOWL_ID = COLUMN_PK_PLAYER_BOWL_ID;
    public static final String FK_MATCH_ID = "fk_match_id";
    public static final String FK_TEAM_ID = "fk_team_id";
    public static final String FK_PLAYER_ID = "fk_player_id";
    public static final String COLUMN_INNING = "inning";
    public static final String CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
            + COLUMN_PK_PLAYER_BOWL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + FK_MATCH_ID + " INTEGER, "
            + FK_TEAM_ID + " INTEGER, "
            + FK_PLAYER_ID + " INTEGER, "
            + COLUMN_INNING + " INTEGER)";

    private PlayerBowlingInfoTable() {
    }
}
