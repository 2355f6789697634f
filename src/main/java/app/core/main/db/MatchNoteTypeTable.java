package app.core.main.db;

/** Local SQLite table of kinds of match note (master data). Column names are the constants below; CREATE makes the table. */
public final class MatchNoteTypeTable {
    public static final String TABLE = "match_note_type";
    public static final String TABLE_NAME = TABLE;
    public static final String PK_MATCH_NOTE_TYPE_ID = "pk_match_note_type_id";
    public static final String CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
            + PK_MATCH_NOTE_TYPE_ID + " INTEGER PRIMARY KEY)";

    private MatchNoteTypeTable() {
    }
}
