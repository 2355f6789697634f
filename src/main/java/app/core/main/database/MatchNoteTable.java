package app.core.main.database;

/** Local SQLite table of notes kept during a match. Column names are the constants below; CREATE makes the table. */
public final class MatchNoteTable {
    public static final String TABLE = "match_notes";
    public static final String TABLE_NAME = TABLE;
    public static final String TABLE_MATCH_NOTES = TABLE;
    public static final String PK_MATCH_NOTE_ID = "pk_match_note_id";
    public static final String FK_MATCH_ID = "fk_match_id";
    public static final String INNING = "inning";
    public static final String CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
            + PK_MATCH_NOTE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + FK_MATCH_ID + " INTEGER, "
            + INNING + " INTEGER)";

    private MatchNoteTable() {
    }
}
