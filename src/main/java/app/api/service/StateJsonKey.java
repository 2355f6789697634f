package app.api.service;

/** Key of the state list in the master data that the backend sends at sign-up. */
public final class StateJsonKey {
    public static final String KEY = "state";

    private StateJsonKey() {
    }
}
