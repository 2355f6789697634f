package app.util;

/**
 * Constants shared by the screens. Every preference file name stands for the one preferences file of the
 * app, so that a value written under one of these names is read back under any other.
 */
public final class AppConstants {
    private AppConstants() {
    }

    public static final String PREF_NAME = "norvirex_prefs";
    public static final String PREFS_NAME = PREF_NAME;
    public static final String APP_PREF = PREF_NAME;
    public static final String PREF_FILE_NAME = PREF_NAME;
    public static final String PREF_FILE = PREF_NAME;
    public static final String prefName = PREF_NAME;
    public static final String PREF_APP = PREF_NAME;
    public static final String PREF_NAME_LOGIN = PREF_NAME;
    public static final String PREFS_MAIN = PREF_NAME;
    public static final String SHARED_PREF_NAME = PREF_NAME;
    public static final String PREFS_PROFILE = PREF_NAME;
    public static final String PREFS_META = PREF_NAME;
    public static final String MEDIA_PREF_NAME = PREF_NAME;
    public static final String GUIDE_PREF_NAME = PREF_NAME;
    public static final String APP_PREF_NAME = PREF_NAME;
    public static final String PREF_SCORING = PREF_NAME;
    public static final String PREFS_SECONDARY = PREF_NAME;
    public static final String PREFS_FILE = PREF_NAME;
    public static final String PREFERENCE_NAME = PREF_NAME;

    // preference keys
    public static final String RATED_KEY = "pref_rated";
    public static final String PRO_RATED_KEY = "pref_pro_rated";
    public static final String LAST_RATE_TIME_KEY = "pref_last_rate_time";
    public static final String KEY_SHOW_SUGGESTED_PLAYER_COUNT = "pref_show_suggested_player_count";
    public static final String PREF_SCORING_HELP = "pref_scoring_help";
    public static final String PREF_HELP_SHOWN = "pref_help_shown";
    public static final String PREF_SELECTED_GALLERY_IMAGE = "pref_selected_gallery_image";
    public static final String PREF_IMAGE = "pref_image";
    public static final String PREF_PUBLIC_PROFILE_SOURCE = "pref_public_profile_source";
    public static final String PREF_KEY_TOURNAMENT_ROUNDS = "pref_key_tournament_rounds";
    public static final String PREF_KEY_SKIP_GROUPS = "pref_key_skip_groups";
    public static final String PREF_KEY_REFRESH_STANDINGS = "pref_key_refresh_standings";
    public static final String PREF_KEY = "pref_key";
    public static final String KEY_TOURNAMENT_GROUPS = "key_tournament_groups";
    public static final String KEY_TOKEN = "key_token";
    public static final String KEY_PROFILE_IMAGE = "key_profile_image";
    public static final String KEY_IS_APPLY_FILTER_FROM_TOP = "key_is_apply_filter_from_top";
    public static final String KEY_APP_GUIDE = "key_app_guide";
    public static final String KEY_PICKED_IMAGE_PATH = "key_picked_image_path";
    public static final String KEY_IMAGE_PATH = "key_image_path";
    public static final String KEY_FILE_PATH = "key_file_path";

    // intent extras
    public static final String EXTRA_IMAGE_PATH = "extra_image_path";
    public static final String EXTRA_FILE_PATH = EXTRA_IMAGE_PATH;
    public static final String EXTRA_FLAG = "extra_flag";
    public static final String EXTRA_FEED_ID = "extra_feed_id";
    public static final String EXTRA_RESTRICTED_FILTERS = "extra_restricted_filters";
    public static final String EXTRA_TOURNAMENT_CATEGORY = "extra_tournament_category";

    // social media link types
    public static final String FACEBOOK = "facebook";
    public static final String TWITTER = "twitter";
    public static final String INSTAGRAM = "instagram";
    public static final String YOUTUBE = "youtube";
    public static final String LINKEDIN = "linkedin";
    public static final String REGISTER = "register";

    public static final String WHATSAPP_NUMBER = "";
    public static final String HELP_VIDEO_ID = "";
    public static final int HELP_VIDEO_SEEK_SECONDS = 0;
    public static final int PAGE_SIZE = AppConstants.ASSOCIATION_ID;
    public static final String BATCH_LIST_TYPE = "batch";
    // The association this app is built for (its about us, news, representatives, white-label settings and config)
    public static final int ASSOCIATION_ID = 1;
    public static int associationId = ASSOCIATION_ID;
    public static int sportType = 1;
}
