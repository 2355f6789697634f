package app.api.service;

/** Keys of a dismissal type in the master data that the backend sends at sign-up. */
public final class DismissTypeJsonKey {
    public static final String KEY = "dismiss_type";
    public static final String PK_DISMISS_TYPE_ID = "pk_dismiss_type_id";
    public static final String TYPE = "type";
    public static final String TYPE_CODE = "type_code";
    public static final String IS_ACTIVE = "is_active";
    public static final String DISPLAY_TEMPLATE = "display_template";

    private DismissTypeJsonKey() {
    }
}
