package app.api.service;

/** Key of the bowling type list in the master data that the backend sends at sign-up. */
public final class BowlingTypeJsonKey {
    public static final String KEY = "bowling_type";

    private BowlingTypeJsonKey() {
    }
}
