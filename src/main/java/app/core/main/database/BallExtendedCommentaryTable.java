package app.core.main.database;

/** Local SQLite table of extra commentary of a ball. Column names are the constants below; CREATE makes the table. */
public final class BallExtendedCommentaryTable {
    public static final String TABLE = "ball_extended_commentary";
    public static final String TABLE_NAME = TABLE;
    public static final String TABLE_BALL_EXTENDED_COMMENTARY = TABLE;
    public static final String PK_COMMENTARY_ID = "pk_commentary_id";
    public static final String FK_MATCH_ID = "fk_match_id";
    public static final String FK_MATCH_STAT_ID = "fk_match_stat_id";
    public static final String CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
            + PK_COMMENTARY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + FK_MATCH_ID + " INTEGER, "
            + FK_MATCH_STAT_ID + " INTEGER)";

    private BallExtendedCommentaryTable() {
    }
}
