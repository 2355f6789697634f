package app.core.main.db;

/** Local SQLite table of kinds of extra (master data). Column names are the constants below; CREATE makes the table. */
public final class ExtraTypeTable {
    public static final String TABLE = "extra_type";
    public static final String TABLE_NAME = TABLE;
    public static final String PK_EXTRA_TYPE_ID = "pk_extra_type_id";
    public static final String TYPE_CODE = "type_code";
    public static final String CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
            + PK_EXTRA_TYPE_ID + " INTEGER PRIMARY KEY, "
            + TYPE_CODE + " TEXT)";

    private ExtraTypeTable() {
    }
}
