package app.core.main.db;

/** Local SQLite table of grounds (master data). Column names are the constants below; CREATE makes the table. */
public final class GroundTable {
    public static final String TABLE = "grounds";
    public static final String TABLE_NAME = TABLE;
    public static final String PK_GROUND_ID = "pk_ground_id";
    public static final String FK_CITY_ID = "fk_city_id";
    public static final String GROUND_NAME = "ground_name";
    public static final String CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
            + PK_GROUND_ID + " INTEGER PRIMARY KEY, "
            + FK_CITY_ID + " INTEGER, "
            + GROUND_NAME + " TEXT)";

    private GroundTable() {
    }
}
