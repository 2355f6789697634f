package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.LocalMqtt;
import com.norvirex.norvirex.TeamScreens;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.SplashActivity;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.scorecard.MatchScreens;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.tournament.TournamentFlow;
import com.norvirex.standin.BackendStandIn;
import com.norvirex.standin.Store;

import app.insights.compare.SuggestedOrderFragment;
import app.scorecard.MatchInfoFragment;

import io.moquette.broker.Server;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Live insights, from an upcoming match's insights: when the match's event topic says it is live, the prompt opens the
 * live insights, which show the live score from the backend; when the topic says the match is over, they hand on to
 * the past insights. A live match opened from the home's live matches shows, in its insights, each side's score made
 * from the balls its scorer last synced.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveMatchInsightsActivityKtTest {

    private static final String LIVE_MATCH = "{\"tournament_name\": \"Coastal Cup\", \"city_name\": \"Pune\", \"start_datetime\": \"2026-12-20T10:00:00\","
            + " \"overs\": 20, \"current_inning\": 1, \"match_inning\": 1, \"rrr\": \"\","
            + " \"team_aid\": 1, \"team_aname\": \"Harbour Strikers\", \"team_a\": \"Harbour Strikers\", \"team_bid\": 2,"
            + " \"team_bname\": \"Hilltop Titans\", \"team_b\": \"Hilltop Titans\"}";

    @BeforeClass
    public static void startStandIn() throws IOException {
        // before the app is made, which reads the backend's address
        BackendStandIn.startInProcess();
    }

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

    @Test
    public void aLiveMatchsInsightsShowEachSidesScoreFromItsSyncedBalls() throws Exception {
        Store store = BackendStandIn.startInProcess().getStore();
        // a live match and its scorer's last sync: Quarry Hawks 11/1 off four balls, Saltmarsh Kestrels yet to bat
        JsonObject match = store.add("match", JsonParser.parseString("{\"type\": 1, \"status\": 1, \"team_a\": \"Quarry Hawks\", \"team_aid\": 441,"
                + " \"team_b\": \"Saltmarsh Kestrels\", \"team_bid\": 442, \"overs\": 10, \"city_id\": 1, \"match_start_time\": \"2026-12-18T09:00:00\"}").getAsJsonObject());
        int matchId = match.get("id").getAsInt();
        match.addProperty("match_id", matchId);
        StringBuilder balls = new StringBuilder();
        int[][] bowled = {{4, 0}, {1, 0}, {0, 1}, {6, 0}};
        for (int i = 0; i < bowled.length; i++) {
            balls.append(i == 0 ? "" : ",").append("{\"pk_match_stat_id\": ").append(i + 1).append(", \"fk_team_id\": 441, \"inning\": 1, \"current_over\": 0,")
                    .append(" \"ball\": \"0.").append(i + 1).append("\", \"run\": ").append(bowled[i][0]).append(", \"is_out\": ").append(bowled[i][1])
                    .append(", \"is_count_ball\": 1, \"fk_sb_player_id\": 4411, \"fk_nsb_player_id\": 4412, \"fk_bowler_player_id\": 4421}");
        }
        store.add("sync-scoring", JsonParser.parseString("{\"match_id\": " + matchId + ", \"matches\": [{\"pk_match_id\": " + matchId
                + ", \"fk_a_team_id\": 441, \"fk_b_team_id\": 442, \"team_aname\": \"Quarry Hawks\", \"team_bname\": \"Saltmarsh Kestrels\","
                + " \"overs\": 10, \"inning\": 1, \"current_inning\": 1}], \"match_score\": [{\"fk_team_id\": 441, \"inning\": 1}],"
                + " \"playing_squad\": [], \"ball_statistics\": [" + balls + "]}").getAsJsonObject());
        // a Pro member opens the app, the home's live matches, the match and, from its info, its insights
        Server broker = LocalMqtt.startBroker();
        NorviRex app = (NorviRex) RuntimeEnvironment.getApplication();
        LocalMqtt.bindService(app);
        try {
            app.saveCurrentUser(store.add("user", JsonParser.parseString("{\"user_id\": 4404, \"name\": \"Kavya Menon\","
                    + " \"access_token\": \"token-4404\", \"is_pro\": 1}").getAsJsonObject()).deepCopy());
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            MatchScreens.waitFor(() -> TeamScreens.started(splash, NewsFeedActivity.class));
            NewsFeedActivity home = MatchScreens.next(splash, NewsFeedActivity.class);
            home.showTab(NewsFeedActivity.TAB_MATCHES, 1);
            MatchScreens.tapLiveMatch(home, matchId);
            MatchScreens.waitFor(() -> TeamScreens.started(home, ScoreBoardActivity.class));
            ScoreBoardActivity board = MatchScreens.next(home, ScoreBoardActivity.class);
            board.selectTab(0);
            // the info tab shows its insights card once the match's summary has come in
            MatchScreens.waitFor(() -> MatchScreens.find(board, MatchInfoFragment.class) != null && MatchScreens.find(board, MatchInfoFragment.class).getView() != null
                    && MatchScreens.find(board, MatchInfoFragment.class).requireView().findViewById(R.id.btnViewInsights).isShown());
            View viewInsights = MatchScreens.find(board, MatchInfoFragment.class).requireView().findViewById(R.id.btnViewInsights);
            assertTrue(viewInsights.isShown());
            viewInsights.performClick();
            LiveMatchInsightsActivityKt insights = MatchScreens.next(board, LiveMatchInsightsActivityKt.class);
            TextView teamA = insights.findViewById(R.id.tvTeamAName);
            MatchScreens.waitFor(() -> teamA.getText().length() > 0);
            assertEquals("Quarry Hawks", teamA.getText().toString());
            assertEquals("11/1", ((TextView) insights.findViewById(R.id.tvTeamAScore)).getText().toString());
            assertEquals("(0.4)", ((TextView) insights.findViewById(R.id.tvTeamAOvers)).getText().toString());
            assertEquals("Saltmarsh Kestrels", ((TextView) insights.findViewById(R.id.tvTeamBName)).getText().toString());
            assertEquals("Yet to bat", ((TextView) insights.findViewById(R.id.tvTeamBScore)).getText().toString());
            TournamentFlow.settle();
        } finally {
            NorviRex.getApp().disconnectMqtt(false);
            broker.stopServer();
        }
    }

    @Test
    public void theBattingOrderScrolledIntoViewLoadsASuggestedOrderThatCameLate() throws Exception {
        BackendStandIn standIn = BackendStandIn.startInProcess();
        int matchId = addMatch(standIn);
        LiveMatchInsightsActivityKt live = openLive(matchId);
        // the suggested order comes after the screen asked for it: scrolled fully into view, the card loads it
        standIn.getStore().add("suggested-batting-order-insight", battingOrder(matchId, "Suggested", "Sunil Rao"));
        NestedScrollView scroll = live.findViewById(R.id.nestedScrollView);
        scroll.scrollTo(0, live.findViewById(R.id.cardBattingOrder).getTop());
        shadowOf(Looper.getMainLooper()).idle();
        Method scrolled = ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
        scrolled.setAccessible(true);
        scrolled.invoke(scroll.getViewTreeObserver());
        TextView title = live.findViewById(R.id.tvBattingOrder);
        TournamentFlow.waitFor(() -> title.getText().toString().startsWith("Suggested"));
        assertEquals("Suggested order", title.getText().toString());
        assertEquals("Sunil Rao", firstBatsman(live));
        TournamentFlow.settle();
    }

    @Test
    public void theSwapIconShowsTheActualBattingOrder() throws Exception {
        BackendStandIn standIn = BackendStandIn.startInProcess();
        int matchId = addMatch(standIn);
        standIn.getStore().add("suggested-batting-order-insight", battingOrder(matchId, "Suggested", "Sunil Rao"));
        standIn.getStore().add("actual-batting-order-insight", battingOrder(matchId, "Actual", "Arjun Das"));
        LiveMatchInsightsActivityKt live = openLive(matchId);
        TextView title = live.findViewById(R.id.tvBattingOrder);
        TournamentFlow.waitFor(() -> title.getText().toString().startsWith("Suggested"));
        assertEquals("Sunil Rao", firstBatsman(live));
        live.findViewById(R.id.ivSwapBattingOrder).performClick();
        TournamentFlow.waitFor(() -> title.getText().toString().startsWith("Actual"));
        assertEquals("Arjun Das", firstBatsman(live));
        TournamentFlow.settle();
    }

    @Test
    public void aSwapThatFindsNoActualOrderLeavesTheSuggestedOneToShare() throws Exception {
        BackendStandIn standIn = BackendStandIn.startInProcess();
        int matchId = addMatch(standIn);
        standIn.getStore().add("suggested-batting-order-insight", battingOrder(matchId, "Suggested", "Sunil Rao"));
        LiveMatchInsightsActivityKt live = openLive(matchId);
        TextView title = live.findViewById(R.id.tvBattingOrder);
        TournamentFlow.waitFor(() -> title.getText().toString().startsWith("Suggested"));
        // no actual order of the match yet: the backend refuses it
        live.findViewById(R.id.ivSwapBattingOrder).performClick();
        TournamentFlow.settle();
        assertEquals("Suggested order", title.getText().toString());
        live.findViewById(R.id.ivShareBattingOrder).performClick();
        assertTrue(prompt() != null);
        TournamentFlow.settle();
    }

    /** The match's live insights, opened by a signed-in user, once their first answers are in. */
    private static LiveMatchInsightsActivityKt openLive(int matchId) throws InterruptedException {
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 7);
        user.addProperty("name", "Ravi Menon");
        user.addProperty("access_token", "token-7");
        ((NorviRex) RuntimeEnvironment.getApplication()).saveCurrentUser(user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveMatchInsightsActivityKt.class).putExtra("match_id", matchId);
        LiveMatchInsightsActivityKt live = Robolectric.buildActivity(LiveMatchInsightsActivityKt.class, intent).setup().get();
        TournamentFlow.waitFor(() -> ((TextView) live.findViewById(R.id.tvTeamAName)).getText().length() > 0);
        TournamentFlow.settle();
        return live;
    }

    /** A batting order of the match: its first batsman of team A, the other places empty. */
    private static JsonObject battingOrder(int matchId, String name, String opener) {
        StringBuilder places = new StringBuilder("\"first\": [{\"player_id\": 31, \"player_name\": \"" + opener + "\"}]");
        for (String place : new String[]{"second", "third", "fourth", "fifth", "sixth", "seventh", "eighth", "ninth", "tenth", "eleventh"}) {
            places.append(", \"").append(place).append("\": []");
        }
        return JsonParser.parseString("{\"match_id\": " + matchId + ", \"graph_config\": {\"name\": \"" + name + " order\", \"titles\": ["
                + String.join(",", Collections.nCopies(11, "{}")) + "]}, \"match_info\": {\"team_a_id\": 1, \"team_a_name\": \"Harbour Strikers\","
                + " \"team_b_id\": 2, \"team_b_name\": \"Hilltop Titans\"}, \"graph_data\": {\"team_a\": {" + places + "}}}").getAsJsonObject();
    }

    /** The name in the first row under the first place of team A's page of the batting order card. */
    private static String firstBatsman(LiveMatchInsightsActivityKt live) {
        SuggestedOrderFragment page = (SuggestedOrderFragment) live.getPagerAdapter().getCachedFragment(0);
        RecyclerView rows = page.requireView().findViewById(R.id.recycle_player);
        TournamentFlow.layOut(rows);
        return ((TextView) rows.getLayoutManager().findViewByPosition(1).findViewById(R.id.tvPlayerName)).getText().toString();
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
