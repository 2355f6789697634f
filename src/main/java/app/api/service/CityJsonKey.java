package app.api.service;

/** Key of the city list in the master data that the backend sends at sign-up. */
public final class CityJsonKey {
    public static final String KEY = "city";

    private CityJsonKey() {
    }
}
