package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.insights.compare.FieldingInsightsFragment;
import app.insights.compare.MatchBattingInsightFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.R;
import com.norvirex.standin.BackendStandIn;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A past match's insights: the batting page shows the match's batting insights, the fielding page its dropped catches. */
@RunWith(RobolectricTestRunner.class)
public class PastMatchInsightActivityKTTest {
    private static BackendStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws IOException {
        standIn = BackendStandIn.startInProcess();
    }

    @Test
    public void battingAndFieldingPagesShowTheMatchInsights() throws Exception {
        int matchId = add("batting-runs-comparison", "{\"title\": \"Runs comparison\", \"statements\": [\"Hilltop Titans scored 40 more runs in the powerplay\"]}");
        assertEquals(matchId, add("dropped-catch", "{\"title\": \"Dropped catches\", \"inning\": [{\"title\": \"1st innings\","
                + " \"fielding_data\": [{\"fielder_name\": \"Vikram Rao\", \"batsman_name\": \"Arjun Mehta\", \"ball\": \"12.3\", \"runs\": 31}]}]}"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PastMatchInsightActivityKT.class).putExtra("match_id", matchId);
        PastMatchInsightActivityKT screen = Robolectric.buildActivity(PastMatchInsightActivityKT.class, intent).setup().get();
        MatchBattingInsightFragment batting = null;
        FieldingInsightsFragment fielding = null;
        for (int i = 0; i < 200; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof FieldingInsightsFragment) fielding = (FieldingInsightsFragment) f;
                else if (f.getClass() == MatchBattingInsightFragment.class) batting = (MatchBattingInsightFragment) f;
            }
            if (batting != null && fielding != null && ((LinearLayout) batting.requireView().findViewById(R.id.lnrSections)).getChildCount() > 0
                    && ((RecyclerView) fielding.requireView().findViewById(R.id.recycleDroppedCatch)).getAdapter() != null) break;
        }
        View card = ((LinearLayout) batting.requireView().findViewById(R.id.lnrSections)).getChildAt(0);
        assertEquals("Runs comparison", ((TextView) card.findViewById(R.id.tvTitle)).getText().toString());
        assertTrue(((TextView) card.findViewById(R.id.tvStatements)).getText().toString().contains("Hilltop Titans scored 40 more runs in the powerplay"));

        RecyclerView drops = fielding.requireView().findViewById(R.id.recycleDroppedCatch);
        assertEquals(1, drops.getAdapter().getItemCount());
        assertEquals(View.GONE, fielding.requireView().findViewById(R.id.tvDroppedCatchNoData).getVisibility());
    }

    /** Records one insight of a match on the backend; the record's id is the match's id. */
    private static int add(String insight, String json) throws IOException {
        HttpURLConnection add = (HttpURLConnection) new URL(standIn.url() + "insights/match/past/add-" + insight).openConnection();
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
