package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.LocalMqtt;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.tournament.TournamentFlow;
import com.norvirex.standin.BackendStandIn;

import io.moquette.broker.Server;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Live insights, from an upcoming match's insights: when the match's event topic says it is live, the prompt opens the
 * live insights, which show the live score from the backend; when the topic says the match is over, they hand on to
 * the past insights.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveMatchInsightsActivityKtTest {

    private static final String LIVE_MATCH = "{\"tournament_name\": \"Coastal Cup\", \"city_name\": \"Pune\", \"start_datetime\": \"2026-12-20T10:00:00\","
            + " \"overs\": 20, \"current_inning\": 1, \"match_inning\": 1, \"rrr\": \"\","
            + " \"team_aid\": 1, \"team_aname\": \"Harbour Strikers\", \"team_bid\": 2, \"team_bname\": \"Hilltop Titans\","
            + " \"team_ascore\": {\"id\": 1, \"name\": \"Harbour Strikers\", \"summary\": \"86/2\", \"overs_played\": \"10.0\","
            + " \"innings\": [{\"inning\": 1, \"total_run\": 86, \"overs_played\": \"10.0\", \"revised_target\": 0, \"revised_overs\": 0, \"summary\": {\"rr\": \"8.60\"}}]},"
            + " \"team_bscore\": {\"id\": 2, \"name\": \"Hilltop Titans\", \"summary\": \"Yet to bat\", \"overs_played\": \"0.0\","
            + " \"innings\": [{\"inning\": 2, \"total_run\": 0, \"overs_played\": \"0.0\", \"revised_target\": 0, \"revised_overs\": 0, \"summary\": {\"rr\": \"0.00\"}}]}}";

    private static void publishUntil(MqttClient scorer, String topic, String message, java.util.function.BooleanSupplier done) throws Exception {
        // QoS 0 keeps nothing for later: sent until the screen's subscription is in place
        assertTrue(LocalMqtt.await(() -> {
            try {
                scorer.publish(topic, message.getBytes(StandardCharsets.UTF_8), 0, false);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return done.getAsBoolean();
        }));
    }

    /** The alert on screen with an action button, if any. */
    private static Dialog prompt() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(R.id.btnAction) != null ? d : null;
    }

    @Test
    public void aMatchGoneLiveOpensItsLiveInsightsUntilItIsOver() throws Exception {
        BackendStandIn standIn = BackendStandIn.startInProcess();
        Server broker = LocalMqtt.startBroker();
        MqttClient scorer = new MqttClient(System.getProperty("norvirex.mqtt.url"), "scorer-44", new MemoryPersistence());
        try {
            NorviRex app = (NorviRex) RuntimeEnvironment.getApplication();
            LocalMqtt.bindService(app);
            JsonObject user = new JsonObject();
            user.addProperty("user_id", 7);
            user.addProperty("name", "Ravi Menon");
            user.addProperty("access_token", "token-7");
            user.addProperty("is_pro", 0);
            app.saveCurrentUser(user);
            int matchId = addMatch(standIn);
            scorer.connect();

            Intent intent = new Intent(app, UpcomingMatchInsightsActivityKt.class).putExtra("match_id", matchId);
            UpcomingMatchInsightsActivityKt upcoming = Robolectric.buildActivity(UpcomingMatchInsightsActivityKt.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertTrue(LocalMqtt.await(app::isMqttConnected));
            publishUntil(scorer, "matchevent-" + matchId, "{\"type\": 1}", () -> prompt() != null);
            prompt().findViewById(R.id.btnAction).performClick();
            Intent started = shadowOf(upcoming).getNextStartedActivity();
            assertEquals(LiveMatchInsightsActivityKt.class.getName(), started.getComponent().getClassName());

            LiveMatchInsightsActivityKt live = Robolectric.buildActivity(LiveMatchInsightsActivityKt.class, started).setup().get();
            TextView teamA = live.findViewById(R.id.tvTeamAName);
            assertTrue(LocalMqtt.await(() -> teamA.getText().length() > 0));
            assertEquals("Harbour Strikers", teamA.getText().toString());
            assertEquals("86/2", ((TextView) live.findViewById(R.id.tvTeamAScore)).getText().toString());
            assertEquals("Hilltop Titans", ((TextView) live.findViewById(R.id.tvTeamBName)).getText().toString());

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            publishUntil(scorer, "matchevent-" + matchId, "{\"type\": 3}", () -> prompt() != null);
            prompt().findViewById(R.id.btnAction).performClick();
            Intent past = shadowOf(live).getNextStartedActivity();
            assertEquals(PastMatchInsightActivityKT.class.getName(), past.getComponent().getClassName());
            assertEquals(matchId, past.getIntExtra("match_id", 0));
            assertEquals(0, app.getCurrentUser().isPro);
            TournamentFlow.settle(); // the screens' last answers come in before the next test
        } finally {
            NorviRex.getApp().disconnectMqtt(false);
            scorer.disconnectForcibly();
            broker.stopServer();
        }
    }

    /** A match of the backend, live in its first innings; its id. */
    private static int addMatch(BackendStandIn standIn) throws Exception {
        HttpURLConnection add = (HttpURLConnection) new URL(standIn.url() + "insights/match/live/add-match").openConnection();
        add.setRequestMethod("POST");
        add.setDoOutput(true);
        add.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = add.getOutputStream()) {
            out.write(LIVE_MATCH.getBytes(StandardCharsets.UTF_8));
        }
        JsonObject answer = JsonParser.parseReader(new InputStreamReader(add.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
        return answer.getAsJsonObject("data").get("id").getAsInt();
    }
}
