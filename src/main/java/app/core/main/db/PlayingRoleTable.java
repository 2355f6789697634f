package app.core.main.db;

/** Local SQLite table of playing roles (master data). Column names are the constants below; CREATE makes the table. */
public final class PlayingRoleTable {
    public static final String TABLE = "playing_role";
    public static final String TABLE_NAME = TABLE;
    public static final String PK_PLAYING_ROLE_ID = "pk_playing_role_id";
    public static final String CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
            + PK_PLAYING_ROLE_ID + " INTEGER PRIMARY KEY)";

    private PlayingRoleTable() {
    }
}
