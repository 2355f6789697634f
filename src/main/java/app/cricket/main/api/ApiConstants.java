package app.cricket.main.api;

import app.util.AppConstants;

/** Fixed values the association screens send to the API. */
public final class ApiConstants {
    /** The association this app is built for (the white-label app's own association). */
    public static final int ASSOCIATION_ID = AppConstants.ASSOCIATION_ID;
    /** Stands for "no id" where an intent extra is absent. */
    public static final int DEFAULT_ID = -1;
    /** The sport id of cricket, the app's default sport type. */
    public static final int SPORTS_ID_CRICKET = 1;
    /** The link opened when the app config has none for a social item: none, so nothing opens. */
    public static final String DEFAULT_LINK = "";

    private ApiConstants() {
    }
}
