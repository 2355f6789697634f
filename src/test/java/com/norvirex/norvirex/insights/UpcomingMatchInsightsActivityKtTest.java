package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.R;
import com.norvirex.standin.BackendStandIn;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An upcoming match's insights: the head shows the match and its teams from the backend, its quick insights are this
 * match's while another match's are in the store too, and the suggested batting order, scrolled fully into view, shows
 * this match's order likewise.
 */
@RunWith(RobolectricTestRunner.class)
public class UpcomingMatchInsightsActivityKtTest {
    private static BackendStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws IOException {
        standIn = BackendStandIn.startInProcess();
    }

    @Test
    public void headAndSuggestedOrderShowTheMatch() throws Exception {
        int matchId = send("update-match-details/1", "{\"tournament_name\": \"Coastal Cup\", \"city_name\": \"Pune\","
                + " \"start_datetime\": \"2026-12-20T10:00:00\", \"overs\": 20, \"team_aid\": 1, \"team_aname\": \"Harbour Strikers\","
                + " \"team_bid\": 2, \"team_bname\": \"Hilltop Titans\"}");
        for (int match : new int[]{matchId + 4300, matchId}) {
            standIn.getStore().add("quick-insight", JsonParser.parseString("{\"match_id\": " + match
                    + ", \"graph_config\": {\"name\": \"Quick insights of match " + match + "\"}, \"statement\": [\"Won 3 of 5\"]}").getAsJsonObject());
        }

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpcomingMatchInsightsActivityKt.class).putExtra("match_id", matchId);
        UpcomingMatchInsightsActivityKt screen = Robolectric.buildActivity(UpcomingMatchInsightsActivityKt.class, intent).setup().get();
        TextView teamA = screen.findViewById(R.id.tvTeamAName);
        for (int i = 0; i < 200 && teamA.getText().length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Harbour Strikers", ((TextView) screen.findViewById(R.id.tvTeamAName)).getText().toString());
        assertEquals("Hilltop Titans", ((TextView) screen.findViewById(R.id.tvTeamBName)).getText().toString());
        TextView quick = screen.findViewById(R.id.tvQuickInsightsTitle);
        for (int i = 0; i < 200 && quick.getText().length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Quick insights of match " + matchId, quick.getText().toString());

        standIn.getStore().add("suggested-batting-order-insight", suggestedOrder(matchId + 4300));
        standIn.getStore().add("suggested-batting-order-insight", suggestedOrder(matchId));
        // the user scrolls the section fully into view; the screen's scroll listener loads it (dispatched as a frame's draw would)
        NestedScrollView scroll = screen.findViewById(R.id.nestedScrollView);
        scroll.scrollTo(0, screen.findViewById(R.id.layBattingOrder).getTop());
        shadowOf(Looper.getMainLooper()).idle();
        Method scrolled = ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
        scrolled.setAccessible(true);
        scrolled.invoke(scroll.getViewTreeObserver());
        TextView title = screen.findViewById(R.id.tvBattingOrder);
        for (int i = 0; i < 200 && !title.getText().toString().startsWith("Suggested"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Suggested order of match " + matchId, title.getText().toString());
    }

    private static JsonObject suggestedOrder(int matchId) {
        return JsonParser.parseString("{\"match_id\": " + matchId + ", \"graph_config\": {\"name\": \"Suggested order of match " + matchId
                + "\", \"titles\": [" + String.join(",", Collections.nCopies(11, "{}")) + "]}, \"match_info\": {\"team_a_id\": 1, \"team_a_name\": \"Harbour Strikers\", \"team_b_id\": 2,"
                + " \"team_b_name\": \"Hilltop Titans\"}, \"graph_data\": {}}").getAsJsonObject();
    }

    /** Sends a record to the backend's upcoming-match insights and returns the record's id. */
    private static int send(String path, String json) throws IOException {
        HttpURLConnection add = (HttpURLConnection) new URL(standIn.url() + "insights/match/upcoming/" + path).openConnection();
        add.setRequestMethod("POST");
        add.setDoOutput(true);
        add.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = add.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        JsonObject answer = JsonParser.parseReader(new InputStreamReader(add.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
        return answer.getAsJsonObject("data").get("id").getAsInt();
    }
}
