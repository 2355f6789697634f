package app.core.shared.database;

import android.net.Uri;

/** Addresses of the local tables written through a Uri; the table is the last path segment. */
public final class ContentProviderContract {
    public static final String AUTHORITY = "com.norvirex.norvirex.provider";
    public static final Uri BASE_URI = Uri.parse("content://" + AUTHORITY);
    public static final Uri MATCH_AUDIT_LOG_URI = Uri.withAppendedPath(BASE_URI, "match_audit_log");

    private ContentProviderContract() {
    }
}
