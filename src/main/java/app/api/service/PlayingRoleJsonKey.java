package app.api.service;

/** Key of the playing role list in the master data that the backend sends at sign-up. */
public final class PlayingRoleJsonKey {
    public static final String KEY = "playing_role";

    private PlayingRoleJsonKey() {
    }
}
