package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.norvirex.R;
import com.norvirex.standin.BackendStandIn;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The purchased match insights list shows the matches whose insights the user bought, each with its bought-on info icon. */
@RunWith(RobolectricTestRunner.class)
public class MatchesInsightsOrderActivityTest {
    private static BackendStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws IOException {
        standIn = BackendStandIn.startInProcess();
    }

    @Test
    public void aBoughtMatchIsListedWithItsBoughtOnInfo() throws Exception {
        // the backend records a purchase of match 2's insights
        HttpURLConnection add = (HttpURLConnection) new URL(standIn.url() + "insights/match/add-buy-match-insights-history").openConnection();
        add.setRequestMethod("POST");
        add.setDoOutput(true);
        add.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = add.getOutputStream()) {
            out.write(("{\"type\": 3, \"match_id\": 2, \"team_a\": \"Hilltop Titans\", \"team_b\": \"Harbour Strikers\","
                    + " \"match_result\": \"Resulted\", \"buy_on\": \"2026-12-01T10:00:00\"}").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, add.getResponseCode());

        MatchesInsightsOrderActivity screen = Robolectric.buildActivity(MatchesInsightsOrderActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvMatches);
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getChildCount() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
        }
        View card = list.getChildAt(0);
        assertEquals("Hilltop Titans", ((TextView) card.findViewById(R.id.tvTeamA)).getText().toString());
        assertEquals("Harbour Strikers", ((TextView) card.findViewById(R.id.tvTeamB)).getText().toString());
        assertEquals(View.VISIBLE, card.findViewById(R.id.ivInfo).getVisibility());
    }
}
