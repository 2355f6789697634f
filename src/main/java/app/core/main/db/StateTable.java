package app.core.main.db;

/** Local SQLite table of states (master data). Column names are the constants below; CREATE makes the table. */
public final class StateTable {
    public static final String TABLE = "state";
    public static final String TABLE_NAME = TABLE;
    public static final String PK_STATE_ID = "pk_state_id";
    public static final String FK_COUNTRY_ID = "fk_country_id";
    public static final String STATE_NAME = "state_name";
    public static final String CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
            + PK_STATE_ID + " INTEGER PRIMARY KEY, "
            + FK_COUNTRY_ID + " INTEGER, "
            + STATE_NAME + " TEXT)";

    private StateTable() {
    }
}
