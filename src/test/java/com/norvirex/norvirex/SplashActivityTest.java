package com.norvirex.norvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.lookingfor.TournamentHostFragment;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.login.SignUpActivity;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.standin.BackendStandIn;
import com.norvirex.standin.Store;

import java.io.IOException;
import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @BeforeClass
    public static void startStandIn() throws IOException {
        BackendStandIn.startInProcess();
    }

    @Test
    public void signedInUserReachesTheHomeWithItsTabs() throws InterruptedException {
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 101);
        user.addProperty("name", "Asha Rao");
        user.addProperty("mobile", "9800000001");
        user.addProperty("access_token", "t101");
        user.addProperty("city_id", 1);
        ((NorviRex) RuntimeEnvironment.getApplication()).saveCurrentUser(user);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = nextScreen(splash);
        assertEquals(NewsFeedActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        NewsFeedActivity home = Robolectric.buildActivity(NewsFeedActivity.class, next).setup().get();
        // the tab strip holds the dashboard's tabs whose fragments are in the app, in their order
        List<String> inApp = new ArrayList<>();
        for (NewsFeedActivity.Tab tab : NewsFeedActivity.Companion.getALL_TABS()) {
            if (home.isInApp(tab.getFragmentClass())) inApp.add(home.getString(tab.getTitle()));
        }
        TabLayout tabs = home.findViewById(R.id.tabLayoutHome);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) shown.add(String.valueOf(tabs.getTabAt(i).getText()));
        assertEquals(inApp, shown);
        // the dashboard's tabs whose fragments are in the build (the shop's market feed among them) are there
        assertTrue(shown.contains(home.getString(R.string.home_tab_shop)));
        // a tab's filter count shows on the toolbar's filter action, the anchor of the tabs' filter pop-ups
        home.setMatchesBadge(3);
        shadowOf(Looper.getMainLooper()).idle();
        TextView badge = home.anchorView.findViewById(R.id.tvFilterBadge);
        assertEquals("3", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        // the first tab is open, and each tab opens its fragment, which loads from the backend
        assertEquals(home.getTabs().get(0).getFragmentClass(), shownFragment(home));
        // the Home tab's For-you feed is filled from the backend
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TournamentHostFragment hostTab = (TournamentHostFragment) home.getSupportFragmentManager().findFragmentById(R.id.layoutContainer);
        LocalMqtt.await(() -> feedSize(hostTab) > 0);
        assertTrue(feedSize(hostTab) > 0);
        for (int i = tabs.getTabCount() - 1; i >= 0; i--) {
            // a tab's pages load a moment after it opens
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            tabs.getTabAt(i).select();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(home.getTabs().get(i).getFragmentClass(), shownFragment(home));
        }
        // another one opens through the members the fragments call
        NewsFeedActivity.Tab last = home.getTabs().get(home.getTabs().size() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.showTab(last.getId(), 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(last.getFragmentClass(), shownFragment(home));
    }

    @Test
    public void aUserWithoutACitySeesTheForYouCardsOfEveryCity() throws Exception {
        // a card of a city of its own; a new user whose sign-up saved no city (0) sees the cards of every city
        Store store = BackendStandIn.startInProcess().getStore();
        store.add("news-feeds-for-you", JsonParser.parseString("{\"city_id\": 72, \"type\": \"followee\","
                + " \"sub_type\": \"matches\", \"title\": \"Matches in Nashik\", \"data\": [{\"match_id\": 3, \"type\": 1, \"team_a\": \"Harbour Strikers\","
                + " \"team_aid\": 1, \"team_b\": \"Hilltop Titans\", \"team_bid\": 2, \"team_a_innings\": [], \"team_b_innings\": []}]}").getAsJsonObject());
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 7201);
        user.addProperty("name", "Meera Iyer");
        user.addProperty("mobile", "9800007201");
        user.addProperty("access_token", "token-7201");
        store.add("user", user.deepCopy());
        ((NorviRex) RuntimeEnvironment.getApplication()).saveCurrentUser(user);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        NewsFeedActivity home = Robolectric.buildActivity(NewsFeedActivity.class, nextScreen(splash)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TournamentHostFragment hostTab = (TournamentHostFragment) home.getSupportFragmentManager().findFragmentById(R.id.layoutContainer);
        LocalMqtt.await(() -> hostTab.getForYouFragment() != null && hostTab.getForYouFragment().getAdapter() != null);
        List<String> titles = new ArrayList<>();
        hostTab.getForYouFragment().getAdapter().getData().forEach(card -> titles.add(card.getHeaderTitle()));
        assertTrue(titles.toString(), titles.contains("Matches in Nashik"));
    }

    /** The screen that the splash starts once the metadata and the app config are loaded. */
    static Intent nextScreen(SplashActivity splash) throws InterruptedException {
        LocalMqtt.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    static int feedSize(TournamentHostFragment hostTab) {
        RecyclerView feed = hostTab.getForYouFragment() == null || hostTab.getForYouFragment().getView() == null ? null
                : hostTab.getForYouFragment().getView().findViewById(R.id.rvDashboard);
        return feed == null || feed.getAdapter() == null ? 0 : feed.getAdapter().getItemCount();
    }

    static String shownFragment(NewsFeedActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.layoutContainer).getClass().getName();
    }

    @Test
    public void newUserReachesSignUp() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = nextScreen(splash);
        assertEquals(SignUpActivity.class.getName(), next.getComponent().getClassName());
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, next).setup().get();
        assertFalse(signUp.isFinishing());
    }
}
