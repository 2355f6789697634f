package app.core.main.database;

/** Local SQLite table of players named to play a match. Column names are the constants below; CREATE makes the table. */
public final class PlayingSquadTable {
    public static final String TABLE = "playing_squad";
    public static final String TABLE_NAME = TABLE;
    public static final String TABLE_PLAYING_SQUAD = TABLE;
    public static final String COLUMN_ID = "pk_playing_squad_id";
    public static final String COLUMN_MATCH_ID = "fk_match_id";
    public static final String COLUMN_TEAM_ID = "fk_team_id";
    public static final String COLUMN_PLAYER_ID = "fk_player_id";
    public static final String COLUMN_PLAYER_NAME = "player_name";
    public static final String COLUMN_FLAG_1 = "flag_1";
    public static final String COLUMN_FLAG_2 = "flag_2";
    public static final String COLUMN_FLAG_3 = "flag_3";
    public static final String COLUMN_FLAG_4 = "flag_4";
    public static final String COLUMN_FLAG_5 = "flag_5";
    public static final String CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COLUMN_MATCH_ID + " INTEGER, "
            + COLUMN_TEAM_ID + " INTEGER, "
            + COLUMN_PLAYER_ID + " INTEGER, "
            + COLUMN_PLAYER_NAME + " TEXT, "
            + COLUMN_FLAG_1 + " INTEGER, "
            + COLUMN_FLAG_2 + " INTEGER, "
            + COLUMN_FLAG_3 + " INTEGER, "
            + COLUMN_FLAG_4 + " INTEGER, "
            + COLUMN_FLAG_5 + " INTEGER)";

    private PlayingSquadTable() {
    }
}
