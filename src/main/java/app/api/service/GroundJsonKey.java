package app.api.service;

/** Key of the ground list in the master data that the backend sends at sign-up. */
public final class GroundJsonKey {
    public static final String KEY = "ground";

    private GroundJsonKey() {
    }
}
