package app.api.service;

/** Key of the country list in the master data that the backend sends at sign-up. */
public final class CountryJsonKey {
    public static final String KEY = "country";

    private CountryJsonKey() {
    }
}
