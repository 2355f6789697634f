package com.norvirex.norvirex.scorecard;

import static com.norvirex.norvirex.scorecard.MatchScreens.find;
import static com.norvirex.norvirex.scorecard.MatchScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.LocalMqtt;
import com.norvirex.norvirex.MatchesLiveFragment;
import com.norvirex.norvirex.MatchesPastFragment;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.standin.BackendStandIn;

import io.moquette.broker.Server;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;

import app.scorecard.MatchInfoFragment;

/**
 * Viewing a finished match from the home's Matches tab: its row opens the scoreboard, whose tabs load as they are
 * shown: the summary (result, scores, officials), the scorecard (an inning card per inning, a batsman's row opening
 * his innings' figures, wagon wheel and head to head), the commentary, the info (toss, ground), the MVP, the media and
 * the overs, all from the backend's stand-in; a past match without heroes says so on its heroes tab. A live match's
 * summary follows the scores pushed on its topic, and its scorecard shows the inning being played.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreBoardActivityTest {

    @BeforeClass
    public static void startStandIn() throws IOException {
        BackendStandIn.startInProcess();
    }

    @Test
    public void aPastMatchOpensAndEachTabShowsItsPart() throws InterruptedException {
        NewsFeedActivity home = MatchScreens.matchesHome(3);
        waitFor(() -> find(home, MatchesPastFragment.class) != null && find(home, MatchesPastFragment.class).adapter != null);
        MatchesPastFragment past = find(home, MatchesPastFragment.class);
        int row = 0;
        while (past.adapter.getData().get(row).getMatchId() != 2) row++;
        MatchScreens.tapRow(past.recyclerView, row);
        ScoreBoardActivity board = MatchScreens.next(past.getActivity(), ScoreBoardActivity.class);

        board.selectTab(1);
        waitFor(() -> find(board, SummaryFragment.class) != null && find(board, SummaryFragment.class).txtWinBy.length() > 0);
        SummaryFragment summary = find(board, SummaryFragment.class);
        assertEquals("Hilltop Titans won by 12 runs", summary.txtWinBy.getText().toString());
        assertEquals("96/4", summary.tvTeamAScore.getText().toString());
        assertEquals(1, summary.officialRecyclerView.getAdapter().getItemCount());
        assertFalse(summary.txt_error.isShown());

        board.selectTab(2);
        waitFor(() -> find(board, TeamFullScoreFragment.class) != null && find(board, TeamFullScoreFragment.class).battingDetails.size() > 0);
        TeamFullScoreFragment inning = find(board, TeamFullScoreFragment.class);
        assertEquals("96/4", inning.txtScore.getText().toString());
        assertEquals(2, inning.battingDetails.size());
        MatchScreens.tapRow(inning.recyclerBatting, 1);
        PlayerMatchDetailActivity detail = MatchScreens.next(board, PlayerMatchDetailActivity.class);
        waitFor(() -> !detail.getHeadToHeadList().isEmpty());
        assertEquals("54 (31)", ((TextView) detail.findViewById(R.id.tvRun)).getText().toString());
        assertEquals("Sam Pereira", detail.getHeadToHeadList().get(0).name);
        assertEquals(Integer.valueOf(7), detail.getHeadToHeadList().get(1).runs);
        View wagonWheel = detail.getStatesPagerAdapter().getCachedFragment(0).requireView();
        assertEquals(View.GONE, wagonWheel.findViewById(R.id.layEmptyView).getVisibility());

        board.selectTab(3);
        waitFor(() -> find(board, app.search.CommentaryFragment.class) != null
                && find(board, app.search.CommentaryFragment.class).getCommentaryAdapter() != null
                && find(board, app.search.CommentaryFragment.class).getCommentaryAdapter().getData().size() == 3);
        assertEquals(3, find(board, app.search.CommentaryFragment.class).getCommentaryAdapter().getData().size());
        assertFalse(find(board, app.search.CommentaryFragment.class).requireView().findViewById(R.id.tvDetail).isShown());

        board.selectTab(0);
        waitFor(() -> find(board, MatchInfoFragment.class).getMatchId() == 2);
        MatchInfoFragment info = find(board, MatchInfoFragment.class);
        assertEquals("Hilltop Titans won the toss and chose to bat",
                ((TextView) info.requireView().findViewById(R.id.tvTossDetails)).getText().toString());
        assertFalse(info.requireView().findViewById(R.id.txt_error).isShown());

        board.selectTab(5);
        waitFor(() -> find(board, MatchMVPFragment.class) != null && find(board, MatchMVPFragment.class).players.size() > 0);
        assertEquals("Arjun Rao", find(board, MatchMVPFragment.class).players.get(0).getName());

        board.selectTab(4);
        waitFor(() -> find(board, MediaFragment.class) != null && find(board, MediaFragment.class).mediaAdapter != null);
        assertTrue(find(board, MediaFragment.class).mediaAdapter.getData().size() == 2);

        board.selectTab(7);
        waitFor(() -> find(board, OversFragment.class) != null && find(board, OversFragment.class).adapter.getData().size() > 0);
        OversFragment overs = find(board, OversFragment.class);
        assertEquals(2, overs.adapter.getData().size());
        assertEquals("Arjun Rao", overs.adapter.getData().get(0).getBowlerName());
        assertEquals("W", overs.adapter.getData().get(0).getBallTypeTextList().get(3).getText());

        int noHeroes = 0;
        while (past.adapter.getData().get(noHeroes).getMatchId() != 4) noHeroes++;
        MatchScreens.tapRow(past.recyclerView, noHeroes);
        ScoreBoardActivity other = MatchScreens.next(past.getActivity(), ScoreBoardActivity.class);
        waitFor(() -> find(other, HeroesFragment.class) != null && find(other, HeroesFragment.class).tvTitle.length() > 0);
        HeroesFragment heroes = find(other, HeroesFragment.class);
        assertEquals("Match heroes", heroes.tvTitle.getText().toString());
        assertTrue(heroes.tvTitle.isShown() && heroes.players.isEmpty());
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void aLiveMatchFollowsTheScorePushedOnItsTopic() throws Exception {
        Server broker = LocalMqtt.startBroker();
        MqttClient backend = new MqttClient(System.getProperty("norvirex.mqtt.url"), "backend", new MemoryPersistence());
        try {
            backend.connect();
            NorviRex app = (NorviRex) RuntimeEnvironment.getApplication();
            LocalMqtt.bindService(app);
            NewsFeedActivity home = MatchScreens.matchesHome(1);
            waitFor(() -> find(home, MatchesLiveFragment.class) != null && find(home, MatchesLiveFragment.class).adapter != null);
            MatchesLiveFragment live = find(home, MatchesLiveFragment.class);
            int row = 0;
            while (live.adapter.getData().get(row).getMatchId() != 3) row++;
            MatchScreens.tapRow(live.recyclerView, row);
            ScoreBoardActivity board = MatchScreens.next(live.getActivity(), ScoreBoardActivity.class);

            board.selectTab(1);
            waitFor(() -> find(board, SummaryFragment.class) != null && find(board, SummaryFragment.class).tvTeamAScore.length() > 0);
            SummaryFragment summary = find(board, SummaryFragment.class);
            assertEquals("LIVE", summary.tvMatchType.getText().toString());
            assertEquals("64/2", summary.tvTeamAScore.getText().toString());
            // on a phone the summary shows the live score once scrolled to
            summary.tvTeamAScore.requestRectangleOnScreen(new Rect(0, 0, summary.tvTeamAScore.getWidth(), summary.tvTeamAScore.getHeight()), true);
            assertTrue(summary.tvTeamAScore.getGlobalVisibleRect(new Rect()));

            JsonObject score = BackendStandIn.startInProcess().getStore().find("mini-score", "3").deepCopy();
            score.getAsJsonObject("team_a").getAsJsonArray("innings").get(0).getAsJsonObject().addProperty("score_summary", "70/3");
            JsonObject message = new JsonObject();
            message.add("data", score);
            assertTrue(LocalMqtt.await(() -> {
                try {
                    backend.publish("scorecard-3", message.toString().getBytes("UTF-8"), 0, false);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                return summary.tvTeamAScore.getText().toString().equals("70/3");
            }));

            board.selectTab(2);
            waitFor(() -> find(board, TeamFullScoreFragment.class) != null && find(board, TeamFullScoreFragment.class).battingDetails.size() > 0);
            assertEquals(3, find(board, TeamFullScoreFragment.class).battingDetails.size());
        } finally {
            backend.disconnectForcibly();
            broker.stopServer();
        }
    }
}
