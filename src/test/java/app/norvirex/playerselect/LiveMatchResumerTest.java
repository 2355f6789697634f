package app.norvirex.playerselect;

import static com.norvirex.norvirex.matches.StartMatchActivityNewTest.pickPlayer;
import static com.norvirex.norvirex.matches.StartMatchActivityNewTest.tap;
import static com.norvirex.norvirex.matches.StartMatchActivityNewTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.MatchesFragmentHome;
import com.norvirex.norvirex.MatchesMyMatchesFragment;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.TeamScreens;
import com.norvirex.norvirex.matches.StartInningsActivity;
import com.norvirex.norvirex.matches.StartMatchActivityNew;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.YourAppConfig;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.scorecard.MatchScoreCardActivity;
import com.norvirex.standin.BackendStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/**
 * Resuming a match I score from my matches: the backend holds it as last synced (toss taken, openers not yet
 * picked), so the resume leads to the innings screen, and from there to the scorer; a match made but not synced
 * before its toss leads to the toss first.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveMatchResumerTest {
    private static BackendStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws IOException {
        standIn = BackendStandIn.startInProcess();
    }

    @Test
    public void liveMatchResumesAtTheOpenersThenTheScorer() throws InterruptedException {
        JsonObject listed = standIn.getStore().add("match", JsonParser.parseString("{\"type\": 1, \"team_a\": \"Northside Nomads\","
                + " \"team_aid\": 81, \"team_b\": \"Southside Sparks\", \"team_bid\": 82, \"overs\": \"5\", \"created_by\": 502}").getAsJsonObject());
        int matchId = listed.get("id").getAsInt();
        listed.addProperty("match_id", matchId);
        StringBuilder squad = new StringBuilder();
        String[][] players = {{"81", "811", "Neel Shah"}, {"81", "812", "Tom Reed"}, {"82", "821", "Sid Rao"}, {"82", "822", "Ali Khan"}};
        for (String[] p : players) {
            squad.append(squad.length() == 0 ? "" : ",").append("{\"pk_playing_squad_id\": ").append(p[1]).append(", \"fk_match_id\": ").append(matchId).append(", \"fk_team_id\": ")
                    .append(p[0]).append(", \"fk_player_id\": ").append(p[1]).append(", \"player_name\": \"").append(p[2]).append("\"}");
        }
        standIn.getStore().add("sync-scoring", JsonParser.parseString("{\"match_id\": " + matchId + ", \"matches\": [{\"pk_match_id\": "
                + matchId + ", \"fk_a_team_id\": 81, \"fk_b_team_id\": 82, \"team_aname\": \"Northside Nomads\", \"team_bname\":"
                + " \"Southside Sparks\", \"overs\": \"5\", \"inning\": 1, \"current_inning\": 1, \"fk_toss_won_team_id\": 81,"
                + " \"fk_bat_first_team_id\": 82, \"fk_field_first_team_id\": 81}], \"match_score\": [], \"playing_squad\": ["
                + squad + "], \"player_batting_info\": [], \"player_bowling_info\": [], \"ball_statistics\": []}").getAsJsonObject());

        ((NorviRex) RuntimeEnvironment.getApplication()).saveCurrentUser(standIn.getStore().add("user", JsonParser.parseString(
                "{\"user_id\": 502, \"name\": \"Ravi Kumar\", \"access_token\": \"token-502\"}").getAsJsonObject()).deepCopy());
        Intent inningsIntent = resumeFromMyMatches(matchId, StartInningsActivity.class);
        assertEquals(StartInningsActivity.class.getName(), inningsIntent.getComponent().getClassName());
        StartInningsActivity innings = Robolectric.buildActivity(StartInningsActivity.class, inningsIntent).setup().get();
        assertEquals("Southside Sparks", innings.tvBattingTeam.getText().toString());
        pickPlayer(innings, innings.tvStriker, "Sid Rao");
        pickPlayer(innings, innings.tvNonStriker, "Ali Khan");
        innings.btnStartScoring.performClick();
        assertEquals(innings.getString(R.string.start_error_openers), ShadowToast.getTextOfLatestToast());
        pickPlayer(innings, innings.tvBowler, "Tom Reed");
        innings.btnStartScoring.performClick();

        Intent scorerIntent = shadowOf(innings).getNextStartedActivity();
        assertEquals(MatchScoreCardActivity.class.getName(), scorerIntent.getComponent().getClassName());
        assertEquals("Tom Reed", ((Player) scorerIntent.getParcelableExtra("select_bowler")).getName());
        assertEquals(82, NorviRex.cache.getMatchScore(matchId, 1).getFkTeamId());
        assertTrue(NorviRex.cache.getPlayerBattingInfo(matchId, 82, 821, 1).isStriker());
    }

    @Test
    public void matchMadeBeforeItsTossResumesAtTheTossThenTheOpeners() throws InterruptedException {
        JsonObject made = standIn.getStore().add("match", JsonParser.parseString("{\"type\": 2, \"team_a\": \"Eastend Eagles\", \"team_aid\": 91,"
                + " \"team_b\": \"Westend Wolves\", \"team_bid\": 92, \"overs\": \"5\", \"inning\": 1,"
                + " \"match_date_time\": \"2099-11-20T10:00:00\", \"created_by\": 503}").getAsJsonObject());
        int matchId = made.get("id").getAsInt();
        made.addProperty("match_id", matchId);
        String[][] players = {{"91", "911", "Ian Gray"}, {"91", "912", "Joe Park"}, {"92", "921", "Raj Iyer"}, {"92", "922", "Sam Cole"}};
        for (String[] p : players) {
            standIn.getStore().add("player", JsonParser.parseString("{\"player_id\": " + p[1] + ", \"name\": \"" + p[2] + "\", \"team_id\": " + p[0] + "}").getAsJsonObject());
        }
        for (String team : new String[]{"91", "92"}) {
            standIn.getStore().add("playing-squad", JsonParser.parseString("{\"match_id\": " + matchId + ", \"team_id\": " + team
                    + ", \"player_ids\": [" + team + "1, " + team + "2]}").getAsJsonObject());
        }
        ((NorviRex) RuntimeEnvironment.getApplication()).saveCurrentUser(standIn.getStore().add("user", JsonParser.parseString(
                "{\"user_id\": 503, \"name\": \"Meena Iyer\", \"access_token\": \"token-503\"}").getAsJsonObject()).deepCopy());

        Intent inningsIntent = resumeFromMyMatches(matchId, StartInningsActivity.class);
        StartInningsActivity noToss = Robolectric.buildActivity(StartInningsActivity.class, inningsIntent).setup().get();
        assertTrue(noToss.isFinishing());
        StartMatchActivityNew start = Robolectric.buildActivity(StartMatchActivityNew.class, shadowOf(noToss).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, start.layToss.getVisibility());
        assertEquals(2, start.squadB.size());
        start.rgTossWon.check(R.id.rbTossTeamB);
        start.btnStartMatch.performClick();
        assertEquals(start.getString(R.string.start_error_toss), ShadowToast.getTextOfLatestToast());
        start.rgChoice.check(R.id.rbBat);
        start.btnStartMatch.performClick();
        waitFor(start::isFinishing);

        StartInningsActivity innings = Robolectric.buildActivity(StartInningsActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        assertEquals("Westend Wolves", innings.tvBattingTeam.getText().toString());
        pickPlayer(innings, innings.tvStriker, "Raj Iyer");
        pickPlayer(innings, innings.tvNonStriker, "Sam Cole");
        pickPlayer(innings, innings.tvBowler, "Ian Gray");
        innings.btnStartScoring.performClick();
        assertEquals(MatchScoreCardActivity.class.getName(), shadowOf(innings).getNextStartedActivity().getComponent().getClassName());
        assertEquals(92, NorviRex.cache.getMatchById(matchId).getFkBatFirstTeamID());
        assertEquals(92, made.get("toss_won_team_id").getAsInt());
        assertEquals(1, made.get("type").getAsInt());
    }

    @Test
    public void matchResumedAtTheStartOfItsSecondInningsOpensTheScorer() throws InterruptedException {
        JsonObject listed = standIn.getStore().add("match", JsonParser.parseString("{\"type\": 1, \"team_a\": \"Lakeside Larks\","
                + " \"team_aid\": 85, \"team_b\": \"Riverside Rams\", \"team_bid\": 86, \"overs\": \"5\", \"created_by\": 504}").getAsJsonObject());
        int matchId = listed.get("id").getAsInt();
        listed.addProperty("match_id", matchId);
        // the first innings ended all out at 4.5 overs; the second is not yet begun (0 overs)
        standIn.getStore().add("sync-scoring", JsonParser.parseString("{\"match_id\": " + matchId + ", \"matches\": [{\"pk_match_id\": "
                + matchId + ", \"fk_a_team_id\": 85, \"fk_b_team_id\": 86, \"team_aname\": \"Lakeside Larks\", \"team_bname\":"
                + " \"Riverside Rams\", \"overs\": \"5\", \"inning\": 1, \"current_inning\": 2, \"fk_toss_won_team_id\": 85,"
                + " \"fk_bat_first_team_id\": 86, \"fk_field_first_team_id\": 85}], \"match_score\": ["
                + "{\"pk_match_det_id\": " + (matchId * 10 + 1) + ", \"fk_match_id\": " + matchId + ", \"fk_team_id\": 86, \"inning\": 1,"
                + " \"overs_played\": \"4.5\", \"total_run\": 31, \"total_wicket\": 1, \"is_all_out\": 1, \"inning_end_time\": \"2026-12-20 10:40:00\"},"
                + "{\"pk_match_det_id\": " + (matchId * 10 + 2) + ", \"fk_match_id\": " + matchId + ", \"fk_team_id\": 85, \"inning\": 2,"
                + " \"overs_played\": \"0\", \"total_run\": 0, \"trail_by\": 31}],"
                + " \"playing_squad\": [{\"pk_playing_squad_id\": 851, \"fk_match_id\": " + matchId + ", \"fk_team_id\": 85, \"fk_player_id\": 851,"
                + " \"player_name\": \"Kai Dutta\"}, {\"pk_playing_squad_id\": 861, \"fk_match_id\": " + matchId + ", \"fk_team_id\": 86,"
                + " \"fk_player_id\": 861, \"player_name\": \"Lee Shaw\"}], \"player_batting_info\": [], \"player_bowling_info\": [],"
                + " \"ball_statistics\": [{\"pk_match_stat_id\": " + (matchId * 10 + 1) + ", \"fk_match_id\": " + matchId + ", \"fk_team_id\": 86,"
                + " \"fk_bowler_player_id\": 851, \"fk_sb_player_id\": 861, \"run\": 1, \"ball\": \"4.5\", \"current_over\": 5,"
                + " \"inning\": 1, \"is_count_ball\": 1}]}").getAsJsonObject());

        ((NorviRex) RuntimeEnvironment.getApplication()).saveCurrentUser(standIn.getStore().add("user", JsonParser.parseString(
                "{\"user_id\": 504, \"name\": \"Asha Menon\", \"access_token\": \"token-504\"}").getAsJsonObject()).deepCopy());
        Intent scorerIntent = resumeFromMyMatches(matchId, MatchScoreCardActivity.class);
        assertEquals(MatchScoreCardActivity.class.getName(), scorerIntent.getComponent().getClassName());
        assertEquals(85, NorviRex.cache.getMatchScore(matchId, 2).getFkTeamId());
    }

    /** Signed in as its scorer: the home's Matches tab, my matches, the match tapped and resumed; gives the screen of that class started. */
    public static Intent resumeFromMyMatches(int matchId, Class<? extends Activity> screen) throws InterruptedException {
        // the association's settings, as the launcher keeps them: the app scores matches
        NorviRex.getInstance().setAppConfig(new Gson().fromJson("{\"is_having_scoring\": 1}", YourAppConfig.class));
        Intent homeIntent = new Intent(RuntimeEnvironment.getApplication(), NewsFeedActivity.class)
                .putExtra("extra_parent_position", NewsFeedActivity.TAB_MATCHES);
        NewsFeedActivity home = Robolectric.buildActivity(NewsFeedActivity.class, homeIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MatchesFragmentHome matches = (MatchesFragmentHome) home.getSupportFragmentManager()
                .findFragmentByTag(MatchesFragmentHome.class.getName());
        MatchesMyMatchesFragment myMatches = null;
        for (Fragment fragment : matches.getChildFragmentManager().getFragments()) {
            if (fragment instanceof MatchesMyMatchesFragment) myMatches = (MatchesMyMatchesFragment) fragment;
        }
        MatchesMyMatchesFragment list = myMatches;
        waitFor(() -> list.matchItems != null && !list.matchItems.isEmpty());
        int row = -1;
        for (int i = 0; i < list.matchItems.size(); i++) {
            if (list.matchItems.get(i).getMatchId() == matchId) row = i;
        }
        tap(list.recyclerView, row);
        // the resume prompt, once the check's progress dialog is gone
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btnResume) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnResume).performClick();
        waitFor(() -> TeamScreens.started(home, screen));
        return shadowOf(home).getNextStartedActivity();
    }
}
