package app.core.main.db;

/** Local SQLite table of countries (master data). Column names are the constants below; CREATE makes the table. */
public final class CountryTable {
    public static final String TABLE = "country";
    public static final String TABLE_NAME = TABLE;
    public static final String PK_COUNTRY_ID = "pk_country_id";
    public static final String COUNTRY_NAME = "country_name";
    public static final String CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
            + PK_COUNTRY_ID + " INTEGER PRIMARY KEY, "
            + COUNTRY_NAME + " TEXT)";

    private CountryTable() {
    }
}
