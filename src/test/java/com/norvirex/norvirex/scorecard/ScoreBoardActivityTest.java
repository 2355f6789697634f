package com.norvirex.norvirex.scorecard;

import static com.norvirex.norvirex.scorecard.MatchScreens.find;
import static com.norvirex.norvirex.scorecard.MatchScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.LocalMqtt;
import com.norvirex.norvirex.MatchesLiveFragment;
import com.norvirex.norvirex.MatchesPastFragment;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.tournament.TournamentFlow;
import com.norvirex.standin.BackendStandIn;
import com.norvirex.standin.Store;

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
import java.util.List;

import app.scorecard.MatchInfoFragment;
import app.scorecard.RateMatchOfficialDialog;

/**
 * Viewing a finished match from the home's Matches tab: its row opens the scoreboard, whose tabs load as they are
 * shown: the summary (result, scores, officials), the scorecard (an inning card per inning, a batsman's row opening
 * his innings' figures, wagon wheel and head to head), the commentary, the info (toss, ground), the MVP, the media and
 * the overs, all from the backend's stand-in; a past match without heroes says so on its heroes tab. A live match's
 * summary follows the scores pushed on its topic, and its scorecard shows the inning being played. A signed-in viewer
 * rates the ground with a comment from the summary's "Rate here", and reviews an umpire from the info tab, then edits
 * that review, also once the match's page is opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreBoardActivityTest {

    @BeforeClass
    public static void startStandIn() throws IOException {
        BackendStandIn.startInProcess();
    }

    @Test
    public void aPastMatchOpensAndEachTabShowsItsPart() throws InterruptedException {
        MatchesPastFragment past = pastMatches();
        ScoreBoardActivity board = open(past, 2);

        board.selectTab(1);
        waitFor(() -> find(board, SummaryFragment.class) != null && find(board, SummaryFragment.class).txtWinBy.length() > 0);
        SummaryFragment summary = find(board, SummaryFragment.class);
        assertEquals("Hilltop Titans won by 12 runs", summary.txtWinBy.getText().toString());
        assertEquals("96/4", summary.tvTeamAScore.getText().toString());
        assertEquals(1, summary.officialRecyclerView.getAdapter().getItemCount());
        assertTrue(summary.cardMatchOfficial.isShown());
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

        ScoreBoardActivity other = open(past, 4);
        waitFor(() -> find(other, HeroesFragment.class) != null && find(other, HeroesFragment.class).tvTitle.length() > 0);
        HeroesFragment heroes = find(other, HeroesFragment.class);
        assertEquals("Match heroes", heroes.tvTitle.getText().toString());
        assertTrue(heroes.tvTitle.isShown() && heroes.players.isEmpty());
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void theCommentarysTypePickerOpensTheOversAndListsOnlyTheWickets() throws InterruptedException {
        ScoreBoardActivity board = open(pastMatches(), 2);
        board.selectTab(3);
        waitFor(() -> find(board, app.search.CommentaryFragment.class) != null
                && find(board, app.search.CommentaryFragment.class).getCommentaryAdapter() != null
                && find(board, app.search.CommentaryFragment.class).getCommentaryAdapter().getData().size() == 3);
        CommentaryFragment commentary = find(board, CommentaryFragment.class);
        // a loaded tab shows its pickers within its page, and no Try again
        assertFalse(commentary.btnTryAgain.isShown());
        Spinner type = commentary.spinnerCommentaryType;
        for (View picker : new View[]{type, commentary.spinnerTeamName}) {
            assertTrue(picker.isShown() && picker.getHeight() > 0 && picker.getBottom() <= commentary.requireView().getHeight());
        }

        List<String> labels = commentary.commentaryTypes;
        type.setSelection(labels.indexOf("Overs"));
        waitFor(() -> find(board, app.search.CommentaryFragment.class).getOverAdapter() != null);
        assertTrue(find(board, app.search.CommentaryFragment.class).getOverAdapter().getData().size() > 0);

        type.setSelection(labels.indexOf("Wickets")); // the stand-in keeps the balls that took a wicket
        waitFor(() -> find(board, app.search.CommentaryFragment.class).getCommentaryAdapter() != null
                && find(board, app.search.CommentaryFragment.class).getCommentaryAdapter().getData().size() == 1);
        MatchScreens.settle();
        assertEquals(1, find(board, app.search.CommentaryFragment.class).getCommentaryAdapter().getData().size());
        assertEquals("9.4", find(board, app.search.CommentaryFragment.class).getCommentaryAdapter().getData().get(0).getBall());

        // all the balls of the other innings (Hilltop Titans batting first): its own
        type.setSelection(labels.indexOf("All"));
        waitFor(() -> find(board, app.search.CommentaryFragment.class).getCommentaryAdapter().getData().size() == 3);
        MatchScreens.settle(); // the answer refills the innings picker, whose own first selection is skipped
        commentary.spinnerTeamName.setSelection(1);
        waitFor(() -> find(board, app.search.CommentaryFragment.class).getCommentaryAdapter().getData().size() == 2);
        assertEquals("Pereira to Nair, SIX, over long on", find(board, app.search.CommentaryFragment.class).getCommentaryAdapter().getData().get(0).getCommentry());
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

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void theGroundIsRatedAndAnOfficialsReviewIsEdited() throws InterruptedException, IOException {
        Store store = BackendStandIn.startInProcess().getStore();
        ((NorviRex) RuntimeEnvironment.getApplication()).saveCurrentUser(store.add("user", JsonParser.parseString(
                "{\"user_id\": 516, \"name\": \"Meera Iyer\", \"access_token\": \"token-516\"}").getAsJsonObject()).deepCopy());
        ScoreBoardActivity board = open(pastMatches(), 2);

        board.selectTab(1);
        waitFor(() -> find(board, SummaryFragment.class) != null && find(board, SummaryFragment.class).txtWinBy.length() > 0);
        find(board, SummaryFragment.class).btnRateHere.performClick();
        waitFor(() -> find(board, RateMatchOfficialDialog.class) != null && find(board, RateMatchOfficialDialog.class).getView() != null);
        View sheet = find(board, RateMatchOfficialDialog.class).requireView();
        TextView comment = sheet.findViewById(R.id.edtComment);
        ((RatingBar) sheet.findViewById(R.id.ratingBar)).setRating(4);
        comment.setText("Quick outfield");
        View submit = sheet.findViewById(R.id.btnSubmit);
        // the ground's comment is a field that the viewer sees and types in, above the officials and Submit
        assertTrue(comment.onCheckIsTextEditor() && comment.getWidth() > 0 && comment.getGlobalVisibleRect(new Rect()));
        assertTrue(submit.getGlobalVisibleRect(new Rect()));
        submit.performClick();
        waitFor(() -> store.findBy("rating", "comment", "Quick outfield") != null);
        JsonObject rated = store.findBy("rating", "comment", "Quick outfield");
        assertEquals("516 1 GROUND 4", rated.get("user_id") + " " + rated.get("ecosystem_id") + " " + rated.get("ecosystem_type").getAsString() + " " + rated.get("rating").getAsInt());

        board.selectTab(0);
        waitFor(() -> find(board, MatchInfoFragment.class).getOfficialsAdapter() != null);
        MatchInfoFragment info = find(board, MatchInfoFragment.class);
        RecyclerView officials = info.requireView().findViewById(R.id.rvMatchOfficials);
        review(board, info, officials, 3, "Fair calls");
        JsonObject mine = store.findBy("rating", "comment", "Fair calls");
        review(board, info, officials, 5, "Sharp all day");
        assertEquals("Sharp all day", mine.get("comment").getAsString());
        assertEquals(5, mine.get("rating").getAsInt());
        assertEquals(2, store.all("rating").stream().filter(r -> mine.get("user_id").equals(r.get("user_id"))).count());

        // the match's page opened again edits that review, and makes no second rating
        ScoreBoardActivity again = open(pastMatches(), 2);
        again.selectTab(0);
        waitFor(() -> find(again, MatchInfoFragment.class).getOfficialsAdapter() != null);
        MatchInfoFragment infoAgain = find(again, MatchInfoFragment.class);
        review(again, infoAgain, infoAgain.requireView().findViewById(R.id.rvMatchOfficials), 2, "Late signals");
        assertEquals("Late signals", mine.get("comment").getAsString());
        assertEquals(2, store.all("rating").stream().filter(r -> mine.get("user_id").equals(r.get("user_id"))).count());
    }

    /** The viewer taps the official's rate link, gives stars and a comment, and submits; the list reloads. */
    private static void review(ScoreBoardActivity board, MatchInfoFragment info, RecyclerView officials, int stars, String text)
            throws InterruptedException {
        Object shown = info.getOfficialsAdapter();
        TournamentFlow.tapChild(officials, 0, R.id.tvRate);
        WriteReviewFromScorecardFragment dialog = find(board, WriteReviewFromScorecardFragment.class);
        dialog.ratingBar.setRating(stars);
        dialog.edtReviewMessage.setText(text);
        dialog.btnOk.performClick();
        waitFor(() -> find(board, WriteReviewFromScorecardFragment.class) == null && info.getOfficialsAdapter() != shown);
    }

    /** The home's Matches tab on its past matches, loaded. */
    private static MatchesPastFragment pastMatches() throws InterruptedException {
        NewsFeedActivity home = MatchScreens.matchesHome(3);
        waitFor(() -> find(home, MatchesPastFragment.class) != null && find(home, MatchesPastFragment.class).adapter != null);
        return find(home, MatchesPastFragment.class);
    }

    /** The scoreboard that the past match's row opens. */
    private static ScoreBoardActivity open(MatchesPastFragment past, int matchId) throws InterruptedException {
        int row = 0;
        while (past.adapter.getData().get(row).getMatchId() != matchId) row++;
        MatchScreens.tapRow(past.recyclerView, row);
        return MatchScreens.next(past.getActivity(), ScoreBoardActivity.class);
    }
}
