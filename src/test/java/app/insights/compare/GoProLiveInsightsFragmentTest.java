package app.insights.compare;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.tournament.TournamentFlow;
import com.norvirex.standin.BackendStandIn;

import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Go Pro's live match page of the attacking batsmen: it shows the match's batsmen, also after the screen turns. */
@RunWith(RobolectricTestRunner.class)
public class GoProLiveInsightsFragmentTest {

    @BeforeClass
    public static void startStandIn() throws IOException {
        BackendStandIn.startInProcess();
    }

    @Test
    public void theAttackingBatsmenShowAfterTheScreenTurns() throws Exception {
        JsonObject insight = new JsonObject();
        JsonObject config = new JsonObject();
        config.addProperty("name", "Attacking batsmen");
        insight.add("graph_config", config);
        JsonObject match = new JsonObject();
        match.addProperty("team_a_name", "Falcons");
        match.addProperty("team_b_name", "Tigers");
        insight.add("match_info", match);
        JsonObject best = new JsonObject();
        best.add("team_a", new JsonArray());
        best.add("team_b", new JsonArray());
        insight.add("graph_data_best_batsman", best);
        JsonObject stored = BackendStandIn.startInProcess().getStore().add("attacking-batsmen-insight", insight);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class)
                .putExtra("isProFromTypeId", stored.get("id").getAsInt());
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class, open).setup();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                GoProLiveInsightsFragment.Companion.newInstance(InsightType2.MATCH_ATTACKING_BATSMAN, "")).commitNow();

        // the screen turns: the system builds the screen and the page again
        controller.recreate();
        Fragment page = controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        TextView title = page.requireView().findViewById(R.id.tvAttackingBatsmanTitle);
        TournamentFlow.waitFor(() -> title.getText().length() > 0);
        assertEquals("Attacking batsmen", title.getText().toString());
        assertEquals("Falcons", ((TextView) page.requireView().findViewById(R.id.tvTeamAAttackingBatsmanTitle)).getText().toString());
        assertEquals(View.VISIBLE, page.requireView().findViewById(R.id.layAttackingBatsman).getVisibility());
    }
}
