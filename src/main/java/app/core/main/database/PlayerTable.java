package app.core.main.database;

import android.net.Uri;

/** Local SQLite table of players, from the server sync and those added on this device. Column names are the constants below; CREATE makes the table. */
public final class PlayerTable {
    public static final String TABLE = "players";
    public static final String TABLE_NAME = TABLE;
    public static final String TABLE_PLAYERS = TABLE;
    public static final String NAME = TABLE;
    public static final Uri uri = Uri.parse("content://" + TABLE + "/" + TABLE);
    public static final String PK_PLAYER_ID = "pk_player_id";
    public static final String COLUMN_NAME = "name";
    public static final String BATTING_STYLE = "batting_style";
    public static final String CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
            + PK_PLAYER_ID + " INTEGER PRIMARY KEY, "
            + COLUMN_NAME + " TEXT, "
            + BATTING_STYLE + " TEXT)";

    private PlayerTable() {
    }
}
