package app.insights.compare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.VideoYouTubePlayerActivity;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerInsights;
import com.norvirex.norvirex.tournament.TournamentFlow;
import com.norvirex.standin.BackendStandIn;

import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Comparing two players' bowling: the extras card takes the batsmen's filter. */
@RunWith(RobolectricTestRunner.class)
public class BowlingCompareFragmentTest {

    @BeforeClass
    public static void startStandIn() throws IOException {
        BackendStandIn.startInProcess();
    }

    private static BowlingCompareFragment open(int playerId) throws InterruptedException {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BowlingCompareFragment fragment = new BowlingCompareFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        PlayerInsights insights = new PlayerInsights();
        insights.setPlayerId(playerId);
        insights.setName("Ravi");
        Player other = new Player();
        other.pkPlayerId = 34;
        other.name = "Arjun";
        fragment.setData(insights, other, null, null, null, null, null, null);
        View progress = fragment.requireView().findViewById(R.id.progressBar);
        TournamentFlow.waitFor(() -> progress.getVisibility() == View.GONE);
        return fragment;
    }

    @Test
    public void theExtrasCardTakesTheBatsmensFilter() throws Exception {
        BowlingCompareFragment fragment = open(21);
        View root = fragment.requireView();
        root.findViewById(R.id.ivFilterExtras).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FilterDialogFragment filter = (FilterDialogFragment) fragment.getChildFragmentManager().findFragmentByTag("fragment_alert");
        TournamentFlow.tapRow(filter.requireView().findViewById(R.id.rvFilters), 1);
        filter.requireView().findViewById(R.id.btnDone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(fragment.getString(R.string.extra_given_compare_note, "0", "Left Handed Batsmen"),
                ((TextView) root.findViewById(R.id.tvExtrasPlayerANote)).getText().toString());
    }

    @Test
    public void aTypesOfRunsNameTappedRightAfterTheLoadHidesThatPlayerOnly() throws Exception {
        BowlingCompareFragment fragment = open(21);
        View root = fragment.requireView();
        root.findViewById(R.id.tvTypesOfRunsPlayerAName).performClick();
        assertEquals(0, ((TextView) root.findViewById(R.id.tvTypesOfRunsPlayerAName)).getPaintFlags());
        assertEquals(fragment.getString(R.string.types_of_runs_bowling_compare_note, "377", "All Batsmen"),
                ((TextView) root.findViewById(R.id.tvTypesOfRunsPlayerBNote)).getText().toString());
    }

    @Test
    public void theWicketsFilterOpensAgainOnItsPick() throws Exception {
        BowlingCompareFragment fragment = open(21);
        View root = fragment.requireView();
        root.findViewById(R.id.ivFilterTypeOfWicket).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FilterDialogFragment filter = (FilterDialogFragment) fragment.getChildFragmentManager().findFragmentByTag("fragment_alert");
        TournamentFlow.tapRow(filter.requireView().findViewById(R.id.rvFilters), 1);
        filter.requireView().findViewById(R.id.btnDone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        root.findViewById(R.id.ivFilterTypeOfWicket).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FilterDialogFragment again = (FilterDialogFragment) fragment.getChildFragmentManager().findFragmentByTag("fragment_alert");
        RecyclerView rows = again.requireView().findViewById(R.id.rvFilters);
        TournamentFlow.layOut(rows);
        assertTrue(((RadioButton) rows.getLayoutManager().findViewByPosition(1).findViewById(R.id.chkFilter)).isChecked());
    }

    @Test
    public void eachCardsVideoButtonPlaysItsOwnHelpVideo() throws Exception {
        BowlingCompareFragment fragment = open(21);
        View root = fragment.requireView();
        int[] buttons = {R.id.ivVideoCurrentForm, R.id.ivVideoBowlingBadges, R.id.ivVideoTypeOfWicket, R.id.ivVideoWicketsInMatches,
                R.id.ivVideoTypeOfRuns, R.id.ivVideoExtras, R.id.ivVideoBowlingPosition};
        String[] videos = {"vid-current-form", "vid-bowling-badges", "vid-types-of-wickets", "vid-wickets-in-innings",
                "vid-types-of-runs", "vid-extras", "vid-bowling-position"};
        for (int i = 0; i < buttons.length; i++) {
            root.findViewById(buttons[i]).performClick();
            android.content.Intent started = shadowOf(fragment.requireActivity()).getNextStartedActivity();
            assertEquals(VideoYouTubePlayerActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(videos[i], started.getStringExtra("extra_video_id"));
        }
    }
}
