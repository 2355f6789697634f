package app.core.main.db;

/** Local SQLite table of cities (master data); the "_id" column lets a cursor adapter list them. Column names are the constants below; CREATE makes the table. */
public final class CityColumns {
    public static final String TABLE = "city";
    public static final String TABLE_NAME = TABLE;
    public static final String ID = "_id";
    public static final String FK_STATE_ID = "fk_state_id";
    public static final String CITY_NAME = "cityName";
    public static final String CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
            + ID + " INTEGER PRIMARY KEY, "
            + FK_STATE_ID + " INTEGER, "
            + CITY_NAME + " TEXT)";

    private CityColumns() {
    }
}
