package com.norvirex.norvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.standin.BackendStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import app.search.SearchResultsFragment;
import com.norvirex.norvirex.scorecard.MatchScreens;

/**
 * Global search from the home's search action: the result tabs come from the backend; a blank search is refused;
 * "Rao" lists the players whose name holds it, and a player tapped opens the player's profile; a match found shows
 * its two teams' names.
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
}
