/*
 * Callback taking a JSON response together with a message, status flags, a result code and whether
 * the result came from cache.
 */
package app.search;

import org.json.JSONObject;

public interface ResultListener {
    void onResultReceived(JSONObject response, String message, boolean response_state, int result_code, boolean shouldDismiss, boolean checkStatus, boolean isFromCache);
}
