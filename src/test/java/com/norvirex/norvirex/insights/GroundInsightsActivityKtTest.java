package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.norvirex.R;
import com.norvirex.standin.BackendStandIn;

import java.io.IOException;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A ground's insights: the tournament insights tab, given the ground, shows the cards the backend sends. */
@RunWith(RobolectricTestRunner.class)
public class GroundInsightsActivityKtTest {

    @BeforeClass
    public static void startStandIn() throws IOException {
        BackendStandIn.startInProcess();
    }

    @Test
    public void groundInsightsShowTheCardsWithData() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroundInsightsActivityKt.class)
                .putExtra("extra_ground_id", 5).putExtra("extra_ground_name", "Central Park");
        GroundInsightsActivityKt screen = Robolectric.buildActivity(GroundInsightsActivityKt.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));

        TextView title = screen.findViewById(R.id.tvScoreOnGround);
        for (int i = 0; i < 200 && !"Score on this ground".contentEquals(title.getText()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Score on this ground", title.getText().toString());
        // the summary rows come after the match rows, in one list
        RecyclerView scores = screen.findViewById(R.id.rvScoreOnGround);
        assertEquals(3, scores.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cardTotalBoundaries).getVisibility());
        assertEquals(" 9", ((TextView) screen.findViewById(R.id.tvWinningCountTotalMatches)).getText().toString());
        assertEquals("36", ((TextView) screen.findViewById(R.id.tvExtrasTotalRuns)).getText().toString());
        // no highlights were sent, so their card is hidden
        assertEquals(View.GONE, screen.findViewById(R.id.cardHighlights).getVisibility());
    }
}
