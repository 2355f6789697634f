package app.core.main.database;

import android.net.Uri;

/** Local SQLite table of players of each team. Column names are the constants below; CREATE makes the table. */
public final class TeamPlayerTable {
    public static final String TABLE = "team_players";
    public static final String TABLE_NAME = TABLE;
    public static final String NAME = TABLE;
    public static final Uri uri = Uri.parse("content://" + TABLE + "/" + TABLE);
    public static final String PK_TEAM_PLAYER_ID = "pk_team_player_id";
    public static final String FK_TEAM_ID = "fk_team_id";
    public static final String FK_PLAYER_ID = "fk_player_id";
    public static final String CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
            + PK_TEAM_PLAYER_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + FK_TEAM_ID + " INTEGER, "
            + FK_PLAYER_ID + " INTEGER)";

    private TeamPlayerTable() {
    }
}
