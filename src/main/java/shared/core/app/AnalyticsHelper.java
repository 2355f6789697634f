package shared.core.app;

import app.search.Analytics;

/**
 * The app's event log (Analytics) under the name some screens use.
 */
public class AnalyticsHelper extends Analytics {
    protected AnalyticsHelper() {
    }
}
