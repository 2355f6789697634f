package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.GetProPersonalizedModel;
import com.norvirex.norvirex.tournament.TournamentFlow;
import com.norvirex.standin.BackendStandIn;

import app.adapter.TabPagerAdapter;
import app.insights.compare.GoProLiveInsightsFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A single match's Pro offer: its cards are the match's charts the offer names and its quick insights from the backend. */
@RunWith(RobolectricTestRunner.class)
public class GoProPersonalizedActivityKtTest {

    @BeforeClass
    public static void startStandIn() throws Exception {
        BackendStandIn.startInProcess();
    }

    @Test
    public void theQuickInsightsJoinTheChartCards() throws Exception {
        BackendStandIn.startInProcess().getStore().add("match-quick-insight",
                JsonParser.parseString("{\"match_id\": 8801, \"quick_insights\": [\"Won 3 of 5\", \"Chased twice\"]}").getAsJsonObject());
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 7);
        user.addProperty("name", "Ravi Menon");
        user.addProperty("access_token", "token-7");
        ((NorviRex) RuntimeEnvironment.getApplication()).saveCurrentUser(user);
        GetProPersonalizedModel offer = new Gson().fromJson("{\"chart_types\": {\"attacking_batsmen\": 1, \"quick_upcoming_insights\": 1},"
                + " \"pro_personalized_card_data\": {\"header_text\": \"Your match\", \"last_card_footer_text\": \"\"}}", GetProPersonalizedModel.class);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GoProPersonalizedActivityKt.class).putExtra("isProFromType", "match")
                .putExtra("isProFromTypeId", 8801).putExtra("extra_pro_pesonalized_data", offer);
        GoProPersonalizedActivityKt screen = Robolectric.buildActivity(GoProPersonalizedActivityKt.class, open).setup().get();
        ViewPager pager = screen.findViewById(R.id.viewPager);
        TournamentFlow.waitFor(() -> pager.getAdapter().getCount() > 2);
        // the attacking batsmen chart, the two quick insights and the buy card
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(((TabPagerAdapter) pager.getAdapter()).getItem(0) instanceof GoProLiveInsightsFragment);
        TournamentFlow.settle();
    }
}
