package app.core.main.db;

/** Local SQLite table of bowling types (master data). Column names are the constants below; CREATE makes the table. */
public final class BowlingTypeTable {
    public static final String TABLE = "bowling_type";
    public static final String TABLE_NAME = TABLE;
    public static final String PK_BOWLING_TYPE_ID = "pk_bowling_type_id";
    public static final String CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
            + PK_BOWLING_TYPE_ID + " INTEGER PRIMARY KEY)";

    private BowlingTypeTable() {
    }
}
