package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.marketplace.SellerProfileActivityKt;
import com.norvirex.norvirex.tournament.TournamentFlow;
import com.norvirex.standin.BackendStandIn;

import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** My insights' batting tab, its current form's "view all": the player's last matches open under their column header. */
@RunWith(RobolectricTestRunner.class)
public class CurrentFormViewAllActivityTest {

    @BeforeClass
    public static void startStandIn() throws IOException {
        BackendStandIn.startInProcess();
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void theBattingCurrentFormOpensWithItsHeaderAndMatches() throws InterruptedException {
        PlayerInsighsActivityTest.signInUnpaid();

        SellerProfileActivityKt profile = Robolectric.buildActivity(SellerProfileActivityKt.class).setup().get();
        profile.findViewById(R.id.btnMyInsights).performClick();
        PlayerInsighsActivity insights = Robolectric.buildActivity(PlayerInsighsActivity.class,
                TournamentFlow.started(profile, PlayerInsighsActivity.class, false)).setup().get();
        Fragment batting = insights.getPagerAdapter().getFragmentList().get(0);
        TournamentFlow.waitFor(() -> batting.getView() != null && ((TextView) batting.requireView().findViewById(R.id.tvStats)).length() > 0);
        batting.requireView().findViewById(R.id.tvCurrentFormViewAll).performClick();

        Intent viewAll = TournamentFlow.started(insights, CurrentFormViewAllActivity.class, false);
        CurrentFormViewAllActivity page = Robolectric.buildActivity(CurrentFormViewAllActivity.class, viewAll).setup().get();
        RecyclerView list = page.findViewById(R.id.rvList);
        TournamentFlow.waitFor(() -> list.getAdapter() != null);
        View root = page.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);

        BaseQuickAdapter<?, ?> matches = (BaseQuickAdapter<?, ?>) list.getAdapter();
        assertEquals(1, matches.getHeaderLayoutCount());
        assertEquals(2, matches.getData().size());
        // on a phone's screen the header's columns and the first match show
        View header = list.getLayoutManager().findViewByPosition(0);
        TextView match = list.getLayoutManager().findViewByPosition(1).findViewById(R.id.tvMatch);
        assertTrue(header.getHeight() > 0 && header.getGlobalVisibleRect(new Rect()));
        assertEquals("Hilltop Titans vs Harbour Strikers", match.getText().toString());
        assertTrue(match.getHeight() > 0 && match.getGlobalVisibleRect(new Rect()));
    }
}
