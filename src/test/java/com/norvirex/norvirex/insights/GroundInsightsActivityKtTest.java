package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.TeamScreens;
import com.norvirex.norvirex.VideoYouTubePlayerActivity;
import com.norvirex.norvirex.tournament.TournamentFlow;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;
import com.norvirex.standin.BackendStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A tournament's insights and one ground's, for a Pro user (made Pro by the test): from the tournament's page, the
 * insights of the league at all its grounds, then, picked in the ground filter, at one ground, each from its record.
 */
@RunWith(RobolectricTestRunner.class)
public class GroundInsightsActivityKtTest {

    @BeforeClass
    public static void startStandIn() throws IOException {
        BackendStandIn.startInProcess();
    }

    private static void insightsOf(BackendStandIn standIn, JsonObject all, int groundId, String title) {
        JsonObject record = all.deepCopy();
        record.remove("id");
        record.addProperty("tournament_id", 2);
        if (groundId > 0) record.addProperty("ground_id", groundId);
        record.getAsJsonObject("score_on_ground").getAsJsonObject("graph_config").addProperty("name", title);
        standIn.getStore().add("tournament-ground-insight", record);
    }

    @Test
    public void aTournamentsInsightsThenAGroundsComeFromTheirRecords() throws Exception {
        BackendStandIn standIn = BackendStandIn.startInProcess();
        JsonObject user = standIn.getStore().find("user", "101").deepCopy();
        user.addProperty("is_pro", 1);
        user.addProperty("is_valid_device", 1);
        ((NorviRex) RuntimeEnvironment.getApplication()).saveCurrentUser(user);
        // a second ground of the league, and its insights at all its grounds and at that one
        JsonObject match = standIn.getStore().find("match", "6").deepCopy();
        match.remove("id");
        match.addProperty("ground_id", 2);
        match.addProperty("ground_name", "Oval Maidan");
        standIn.getStore().add("match", match);
        JsonObject all = standIn.getStore().find("tournament-ground-insight", "-1");
        insightsOf(standIn, all, -1, "Scores in the league");
        insightsOf(standIn, all, 2, "Scores at Oval Maidan");

        TeamScreens.home();
        TournamentMatchesActivity page = TournamentFlow.openTournament("Harbour Premier League");
        assertEquals(View.VISIBLE, page.layInsights.getVisibility());
        page.layInsights.performClick();
        TournamentInsightsActivityKt insights = Robolectric.buildActivity(TournamentInsightsActivityKt.class,
                TournamentFlow.started(page, TournamentInsightsActivityKt.class, false)).setup().get();
        TournamentFlow.waitFor(() -> insights.findViewById(R.id.tvScoreOnGround) != null
                && "Scores in the league".contentEquals(((TextView) insights.findViewById(R.id.tvScoreOnGround)).getText()));
        TextView title = insights.findViewById(R.id.tvScoreOnGround);
        assertEquals("Scores in the league", title.getText().toString());
        assertEquals(3, ((RecyclerView) insights.findViewById(R.id.rvScoreOnGround)).getAdapter().getItemCount());

        // the ground filter: Oval Maidan
        shadowOf(insights).getOptionsMenu().findItem(R.id.action_filter).getActionView().performClick();
        TournamentFlow.settle();
        ChangeGroundDialogFragmentKt grounds = (ChangeGroundDialogFragmentKt) insights.getSupportFragmentManager().findFragmentByTag("fragment_alert");
        int oval = -1;
        for (int i = 0; i < insights.getGroundList().size(); i++) {
            if ("Oval Maidan".equals(insights.getGroundList().get(i).getName())) oval = i;
        }
        TournamentFlow.tapRow(grounds.requireView().findViewById(R.id.rvFilters), oval);
        grounds.requireView().findViewById(R.id.btnDone).performClick();
        TournamentFlow.waitFor(() -> "Scores at Oval Maidan".contentEquals(((TextView) insights.findViewById(R.id.tvScoreOnGround)).getText()));
        assertEquals("Scores at Oval Maidan", ((TextView) insights.findViewById(R.id.tvScoreOnGround)).getText().toString());
    }

    @Test
    public void eachCardsVideoButtonPlaysThatCardsOwnHelpVideo() throws Exception {
        BackendStandIn standIn = BackendStandIn.startInProcess();
        JsonObject user = standIn.getStore().find("user", "101").deepCopy();
        user.addProperty("is_pro", 1);
        user.addProperty("is_valid_device", 1);
        ((NorviRex) RuntimeEnvironment.getApplication()).saveCurrentUser(user);
        JsonObject record = standIn.getStore().find("tournament-ground-insight", "-1").deepCopy();
        record.remove("id");
        record.addProperty("tournament_id", 2);
        record.getAsJsonObject("score_on_ground").getAsJsonObject("graph_config").addProperty("help_video", "score-video");
        record.getAsJsonObject("total_boundaries").getAsJsonObject("graph_config").addProperty("help_video", "boundaries-video");
        standIn.getStore().add("tournament-ground-insight", record);

        TeamScreens.home();
        TournamentMatchesActivity page = TournamentFlow.openTournament("Harbour Premier League");
        page.layInsights.performClick();
        TournamentInsightsActivityKt insights = Robolectric.buildActivity(TournamentInsightsActivityKt.class,
                TournamentFlow.started(page, TournamentInsightsActivityKt.class, false)).setup().get();
        TournamentFlow.waitFor(() -> insights.findViewById(R.id.tvTotalBoundaries) != null
                && ((TextView) insights.findViewById(R.id.tvTotalBoundaries)).getText().length() > 0);

        insights.findViewById(R.id.ivVideoTotalBoundaries).performClick();
        Intent video = TournamentFlow.started(insights, VideoYouTubePlayerActivity.class, false);
        assertNotNull(video);
        assertEquals("boundaries-video", video.getStringExtra("extra_video_id"));
    }
}
