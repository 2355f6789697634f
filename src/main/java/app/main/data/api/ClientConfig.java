package app.main.data.api;

/**
 * Settings of the HTTP client that ServiceFactory builds. The base URL is the setting
 * "norvirex.api.url" (a system property); by default it points at the backend's stand-in on this
 * machine (stubs/server), never at a host of its own.
 */
public class ClientConfig {

    public static final String BASE_URL_SETTING = "norvirex.api.url";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8090/";

    public String getBaseUrl() {
        return System.getProperty(BASE_URL_SETTING, DEFAULT_BASE_URL);
    }

    public long getTimeoutSeconds() {
        return 60;
    }
}
