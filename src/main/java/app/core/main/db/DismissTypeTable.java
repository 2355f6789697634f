package app.core.main.db;

/** Local SQLite table of kinds of dismissal (master data). Column names are the constants below; CREATE makes the table. */
public final class DismissTypeTable {
    public static final String TABLE = "dismiss_type";
    public static final String TABLE_NAME = TABLE;
    public static final String PK_DISMISS_TYPE_ID = "pk_dismiss_type_id";
    public static final String TYPE = "type";
    public static final String TYPE_CODE = "type_code";
    public static final String DISPLAY_TEMPLATE = "display_template";
    public static final String IS_ACTIVE = "is_active";
    public static final String CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
            + PK_DISMISS_TYPE_ID + " INTEGER PRIMARY KEY, "
            + TYPE + " TEXT, "
            + TYPE_CODE + " TEXT, "
            + DISPLAY_TEMPLATE + " TEXT, "
            + IS_ACTIVE + " INTEGER)";

    private DismissTypeTable() {
    }
}
