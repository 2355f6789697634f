package app.api.service;

/** Key of the extra type list in the master data that the backend sends at sign-up. */
public final class ExtraTypeJsonKey {
    public static final String KEY = "extra_type";

    private ExtraTypeJsonKey() {
    }
}
