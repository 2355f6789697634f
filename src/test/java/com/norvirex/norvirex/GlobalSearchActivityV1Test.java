package com.norvirex.norvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.booking.BookGroundDetailActivity;
import com.norvirex.norvirex.booking.BookingFragmentHome;
import com.norvirex.norvirex.booking.CoachDetailActivity;
import com.norvirex.norvirex.booking.EcosystemListingActivityKt;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.standin.BackendStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;

import app.search.SearchResultsFragment;
import com.norvirex.norvirex.scorecard.MatchScreens;

/**
 * Global search from the home's search action: the result tabs come from the backend; a blank search is refused;
 * "Rao" lists the players whose name holds it, and a player tapped opens the player's profile; a match found shows
 * its two teams' names. The explore hub's search lists the grounds and academies a word finds, each opening its page.
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalSearchActivityV1Test {

    @BeforeClass
    public static void startStandIn() throws IOException {
        BackendStandIn.startInProcess();
    }

    private static SearchResultsFragment tab(GlobalSearchActivityV1 search, String type) {
        for (Fragment fragment : search.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SearchResultsFragment && ((SearchResultsFragment) fragment).getSearchText().equals(type)) {
                return (SearchResultsFragment) fragment;
            }
        }
        return null;
    }

    @Test
    public void searchingRaoListsThePlayersAndOpensOne() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsFeedActivity.class)
                .putExtra("extra_parent_position", NewsFeedActivity.TAB_MATCHES);
        NewsFeedActivity home = Robolectric.buildActivity(NewsFeedActivity.class, intent).setup().get();
        shadowOf(home).clickMenuItem(R.id.action_search);
        Intent next = shadowOf(home).getNextStartedActivity();
        GlobalSearchActivityV1 search = Robolectric.buildActivity(GlobalSearchActivityV1.class, next).setup().get();
        TabLayout tabs = search.findViewById(R.id.tabLayout);
        MatchScreens.waitFor(() -> tabs.getTabCount() == 4);
        assertEquals(4, tabs.getTabCount());

        EditText box = search.findViewById(R.id.edt_tool_search);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        MatchScreens.settle();
        SearchResultsFragment players = tab(search, SearchResultsFragment.TYPE_PLAYER);
        RecyclerView rows = players.requireView().findViewById(R.id.rvSearchResults);
        assertNull(rows.getAdapter());

        box.setText("Rao");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        MatchScreens.waitFor(() -> search.findViewById(R.id.mainLayoutForTab).getVisibility() == View.VISIBLE && tab(search, SearchResultsFragment.TYPE_TEAM) != null
                && ((RecyclerView) tab(search, SearchResultsFragment.TYPE_TEAM).requireView().findViewById(R.id.rvSearchResults)).getAdapter() != null);
        tabs.getTabAt(1).select();
        MatchScreens.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 2);
        assertEquals(2, rows.getAdapter().getItemCount());

        MatchScreens.tapRow(rows, 0);
        Intent profile = shadowOf(search).getNextStartedActivity();
        assertTrue(profile != null && profile.getComponent() != null);
    }

    @Test
    public void aMatchFoundShowsItsTeamsAsItsTitle() throws Exception {
        BackendStandIn.startInProcess().getStore().add("match", JsonParser.parseString("{\"type\": 2, \"team_a\": \"Ferngully Otters\", \"team_aid\": 781,"
                + " \"team_b\": \"Basalt Herons\", \"team_bid\": 782, \"overs\": 20}").getAsJsonObject());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsFeedActivity.class)
                .putExtra("extra_parent_position", NewsFeedActivity.TAB_MATCHES);
        NewsFeedActivity home = Robolectric.buildActivity(NewsFeedActivity.class, intent).setup().get();
        shadowOf(home).clickMenuItem(R.id.action_search);
        GlobalSearchActivityV1 search = Robolectric.buildActivity(GlobalSearchActivityV1.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TabLayout tabs = search.findViewById(R.id.tabLayout);
        MatchScreens.waitFor(() -> tabs.getTabCount() == 4);
        EditText box = search.findViewById(R.id.edt_tool_search);
        box.setText("Ferngully");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        MatchScreens.waitFor(() -> search.findViewById(R.id.mainLayoutForTab).getVisibility() == View.VISIBLE);
        tabs.getTabAt(3).select();
        MatchScreens.waitFor(() -> tab(search, SearchResultsFragment.TYPE_MATCH) != null
                && ((RecyclerView) tab(search, SearchResultsFragment.TYPE_MATCH).requireView().findViewById(R.id.rvSearchResults)).getAdapter() != null
                && ((RecyclerView) tab(search, SearchResultsFragment.TYPE_MATCH).requireView().findViewById(R.id.rvSearchResults)).getAdapter().getItemCount() > 0);
        RecyclerView rows = tab(search, SearchResultsFragment.TYPE_MATCH).requireView().findViewById(R.id.rvSearchResults);
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Ferngully Otters vs Basalt Herons", ((TextView) rows.getChildAt(0).findViewById(R.id.tvRecentSearch)).getText().toString());
    }

    /** The tab at that position selected; its first row, laid out on the screen, tapped; the row's text. */
    public static String tapFirst(GlobalSearchActivityV1 search, int position, String type) throws InterruptedException {
        ((TabLayout) search.findViewById(R.id.tabLayout)).getTabAt(position).select();
        MatchScreens.waitFor(() -> tab(search, type) != null && ((RecyclerView) tab(search, type).requireView().findViewById(R.id.rvSearchResults))
                .getLayoutManager().findViewByPosition(0) != null);
        RecyclerView rows = tab(search, type).requireView().findViewById(R.id.rvSearchResults);
        View row = rows.getLayoutManager().findViewByPosition(0);
        assertTrue(row.isShown() && row.getHeight() > 0 && row.getWidth() <= 480);
        String text = ((TextView) row.findViewById(R.id.tvRecentSearch)).getText().toString();
        MatchScreens.tapRow(rows, 0);
        return text;
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void theExploreHubsSearchListsGroundsAndAcademiesThatOpenTheirPages() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MatchScreens.waitFor(() -> TeamScreens.started(splash, NewsFeedActivity.class));
        NewsFeedActivity home = Robolectric.buildActivity(NewsFeedActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        home.getTabLayout().getTabAt(NewsFeedActivity.TAB_BOOKING).select();
        BookingFragmentHome[] hub = new BookingFragmentHome[1];
        MatchScreens.waitFor(() -> (hub[0] = (BookingFragmentHome) home.getSupportFragmentManager()
                .findFragmentByTag(BookingFragmentHome.class.getName())) != null && hub[0].ecoSystemList.size() > 1);
        assertEquals("Grounds", hub[0].ecoSystemList.get(1).title);
        MatchScreens.tapRow(hub[0].recycleTop, 1);
        EcosystemListingActivityKt grounds = MatchScreens.next(home, EcosystemListingActivityKt.class);
        shadowOf(grounds).clickMenuItem(R.id.action_search);
        GlobalSearchActivityV1 search = MatchScreens.next(grounds, GlobalSearchActivityV1.class);
        TabLayout tabs = search.findViewById(R.id.tabLayout);
        MatchScreens.waitFor(() -> tabs.getTabCount() == 7);
        assertEquals("Shops", tabs.getTabAt(6).getText().toString());

        EditText box = search.findViewById(R.id.edt_tool_search);
        box.setText("Riverside");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        MatchScreens.waitFor(() -> search.findViewById(R.id.mainLayoutForTab).getVisibility() == View.VISIBLE);
        assertEquals("Riverside Ground", tapFirst(search, 2, SearchResultsFragment.TYPE_GROUND));
        Intent ground = shadowOf(search).getNextStartedActivity();
        assertEquals(BookGroundDetailActivity.class.getName(), ground.getComponent().getClassName());
        assertEquals(1, ground.getIntExtra("groundId", 0));
        assertEquals("Riverside Cricket Academy", tapFirst(search, 5, SearchResultsFragment.TYPE_ACADEMY));
        Intent academy = shadowOf(search).getNextStartedActivity();
        assertEquals(CoachDetailActivity.class.getName(), academy.getComponent().getClassName());
        assertEquals(1, academy.getIntExtra("centerId", 0));
        assertEquals("Riverside Cricket Academy", academy.getStringExtra("title"));
    }

    @Test
    public void aSignedOutUsersNewsChipOpensTheNews() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsFeedActivity.class)
                .putExtra("extra_parent_position", NewsFeedActivity.TAB_MATCHES);
        NewsFeedActivity home = Robolectric.buildActivity(NewsFeedActivity.class, intent).setup().get();
        assertTrue(NorviRex.getApp().isUserLoggedOut());
        shadowOf(home).clickMenuItem(R.id.action_search);
        GlobalSearchActivityV1 search = Robolectric.buildActivity(GlobalSearchActivityV1.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ViewGroup chips = search.findViewById(R.id.chipCloud);
        View news = null;
        for (int i = 0; i < chips.getChildCount(); i++) {
            if (((TextView) chips.getChildAt(i)).getText().toString().equals(search.getString(R.string.nav_news))) news = chips.getChildAt(i);
        }
        news.performClick();
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertTrue(!search.isFinishing() && opened != null);
        assertEquals(NewsListingActivity.class.getName(), opened.getComponent().getClassName());
    }
}
