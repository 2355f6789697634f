package com.norvirex.norvirex.scorecard;

import static com.norvirex.norvirex.scorecard.MatchScreens.find;
import static com.norvirex.norvirex.scorecard.MatchScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.MatchesUpcomingFragment;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.matches.MatchDelayDialogFragment;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.standin.BackendStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import app.scorecard.BonusPointDialogFragment;
import app.scorecard.MatchInfoFragment;

/**
 * An upcoming match from the home's Matches tab: its row opens the match's info (teams, toss, ground, officials) from
 * the backend, the delay dialog pauses the match for the reason chosen (none chosen is refused), and the bonus points
 * dialog shows the teams' points and gives them the bonus typed (none typed is refused).
 */
@RunWith(RobolectricTestRunner.class)
public class UpcomingMatchInfoActivityKtTest {
    private static BackendStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws IOException {
        standIn = BackendStandIn.startInProcess();
    }

    @Test
    public void anUpcomingMatchShowsItsInfoAndIsPausedForRain() throws InterruptedException {
        NewsFeedActivity home = MatchScreens.matchesHome(2);
        waitFor(() -> find(home, MatchesUpcomingFragment.class) != null && find(home, MatchesUpcomingFragment.class).adapter != null);
        MatchesUpcomingFragment upcoming = find(home, MatchesUpcomingFragment.class);
        int row = 0;
        while (upcoming.adapter.getData().get(row).getMatchId() != 1) row++;
        MatchScreens.tapRow(upcoming.recyclerView, row);
        UpcomingMatchInfoActivityKt screen = MatchScreens.next(upcoming.getActivity(), UpcomingMatchInfoActivityKt.class);

        waitFor(() -> find(screen, MatchInfoFragment.class) != null && find(screen, MatchInfoFragment.class).getMatchId() == 1);
        MatchInfoFragment info = find(screen, MatchInfoFragment.class);
        assertEquals("Harbour Strikers won the toss and chose to field",
                ((TextView) info.requireView().findViewById(R.id.tvTossDetails)).getText().toString());
        assertEquals("Hilltop Titans", ((TextView) info.requireView().findViewById(R.id.tvTeamBName)).getText().toString());

        shadowOf(screen).clickMenuItem(R.id.action_match_delay);
        shadowOf(Looper.getMainLooper()).idle();
        MatchDelayDialogFragment delay = find(screen, MatchDelayDialogFragment.class);
        delay.btnOk.performClick();
        delay.rbRain.performClick();
        delay.btnOk.performClick();
        // the pauses of this match (other tests pause theirs in the shared stand-in)
        Supplier<List<JsonObject>> pausesOfMatch = () -> standIn.getStore().all("match-pause").stream()
                .filter(pause -> pause.has("matchId") && pause.get("matchId").getAsString().equals("1")).collect(Collectors.toList());
        waitFor(() -> !pausesOfMatch.get().isEmpty());
        List<JsonObject> pauses = pausesOfMatch.get();
        assertEquals(1, pauses.size());
        assertEquals(delay.rbRain.getText().toString(), pauses.get(0).get("eventName").getAsString());

        shadowOf(screen).clickMenuItem(R.id.action_bonus_points);
        waitFor(() -> find(screen, BonusPointDialogFragment.class) != null && find(screen, BonusPointDialogFragment.class).getTeamAId() > 0);
        View bonus = find(screen, BonusPointDialogFragment.class).requireView();
        assertEquals("Harbour Strikers", ((TextView) bonus.findViewById(R.id.tvTeamAName)).getText().toString());
        assertEquals("10", ((TextView) bonus.findViewById(R.id.tvTeamBPoints)).getText().toString());
        bonus.findViewById(R.id.btnSubmit).performClick();
        assertTrue(find(screen, BonusPointDialogFragment.class).getDialog().isShowing());
        ((EditText) bonus.findViewById(R.id.etTeamABonusPoint)).setText("3");
        assertEquals("15", ((TextView) bonus.findViewById(R.id.tvTeamATotal)).getText().toString());
        bonus.findViewById(R.id.btnSubmit).performClick();
        Supplier<List<JsonObject>> given = () -> standIn.getStore().all("bonus-point-in-match").stream()
                .filter(points -> points.get("match_id").getAsInt() == 1).collect(Collectors.toList());
        waitFor(() -> !given.get().isEmpty());
        assertEquals(3, given.get().get(0).getAsJsonArray("bonus_points").get(0).getAsJsonObject().get("bonus_point").getAsInt());
    }
}
