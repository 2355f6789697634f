package com.norvirex.norvirex.team;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.norvirex.norvirex.GlobalSearchActivityV1;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.TeamScreens;
import com.norvirex.norvirex.login.TeamFragment;
import com.norvirex.norvirex.model.ChallengesKt;
import com.norvirex.norvirex.model.TeamData;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.standin.BackendStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.adapter.TabPagerAdapter;
import app.selection.ChallengesFragment;

/** From global search, a team around is challenged with one of the user's teams, once; the challenge is then listed as sent. */
@RunWith(RobolectricTestRunner.class)
public class ArrangeMatchActivityKtTest {

    @BeforeClass
    public static void startStandIn() throws java.io.IOException {
        BackendStandIn.startInProcess();
    }

    @Test
    public void aTeamAroundIsChallengedOnceAndTheChallengeIsListed() throws Exception {
        BackendStandIn standIn = TeamScreens.signIn();
        JsonObject near = new JsonObject();
        near.addProperty("team_name", "Bayview Bulls");
        near.addProperty("city_id", 1);
        near.addProperty("created_by", 3);
        near = standIn.getStore().add("team", near);
        near.add("team_id", near.get("id"));

        ArrangeMatchActivityKt arrange = arrangeFromSearch();
        TeamFragment around = (TeamFragment) TeamScreens.page(arrange.findViewById(R.id.pager), 0);
        TeamScreens.waitFor("the teams around", () -> teamNames(around).contains("Bayview Bulls"));
        TeamScreens.tap(around.recyclerView, teamNames(around).indexOf("Bayview Bulls"), 0);

        TeamDetailProfileActivity profile = TeamScreens.next(arrange, TeamDetailProfileActivity.class);
        TeamScreens.waitFor("the team", () -> profile.teamJson != null);
        for (int attempt = 0; attempt < 2; attempt++) {
            profile.btnChallenge.performClick();
            TeamScreens.waitFor("the user's teams", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                    && ShadowDialog.getLatestDialog().isShowing());
            ListView ownTeams = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            assertEquals("Harbour Strikers", ownTeams.getAdapter().getItem(0));
            ownTeams.performItemClick(null, 0, 0);
            String expected = attempt == 0 ? "Challenge sent to Bayview Bulls" : "A challenge between these teams is still open";
            TeamScreens.waitFor(expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
        }
        assertEquals(1, standIn.getStore().all("arrange-match").size());

        shadowOf(arrange).clickMenuItem(R.id.action_challenge_sent);
        ArrangeMatchHistoryActivityKt history = TeamScreens.next(arrange, ArrangeMatchHistoryActivityKt.class);
        TeamScreens.waitFor("the sent challenges", () -> sent(history) != null && sent(history).getChallenges().size() == 1);
        ChallengesKt challenge = sent(history).getChallenges().get(0);
        assertEquals("Bayview Bulls", challenge.getTeamName());
        assertEquals("SEND", challenge.getStatus());
    }

    /** No team has challenged the user's teams; the received challenges show their empty state, which offers to find a team. */
    @Test
    public void noReceivedChallengeShowsTheFindATeamOffer() throws Exception {
        TeamScreens.signIn();
        ArrangeMatchActivityKt arrange = arrangeFromSearch();
        shadowOf(arrange).clickMenuItem(R.id.action_challenge_received);
        ArrangeMatchHistoryActivityKt history = TeamScreens.next(arrange, ArrangeMatchHistoryActivityKt.class);
        TeamScreens.waitFor("the empty state", () -> TeamScreens.page(history.findViewById(R.id.pager), 0) != null
                && history.getString(R.string.find_a_team).equals(((TextView) ((ChallengesFragment) TeamScreens
                        .page(history.findViewById(R.id.pager), 0)).requireView().findViewById(R.id.btnAction)).getText().toString()));
        ChallengesFragment received = (ChallengesFragment) TeamScreens.page(history.findViewById(R.id.pager), 0);
        assertEquals(View.VISIBLE, received.requireView().findViewById(R.id.viewEmpty).getVisibility());
        assertEquals(0, received.getChallenges().size());
    }

    /** The home's matches tab, its search, and the search's arrange-a-match chip. */
    static ArrangeMatchActivityKt arrangeFromSearch() {
        NewsFeedActivity home = TeamScreens.home();
        TabLayout tabs = home.findViewById(R.id.tabLayoutHome);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (home.getString(R.string.home_tab_matches).equals(String.valueOf(tabs.getTabAt(i).getText()))) tabs.getTabAt(i).select();
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        shadowOf(home).clickMenuItem(R.id.action_search);
        GlobalSearchActivityV1 search = TeamScreens.next(home, GlobalSearchActivityV1.class);
        ((android.view.ViewGroup) search.findViewById(R.id.chipCloud)).getChildAt(3).performClick();
        return TeamScreens.next(search, ArrangeMatchActivityKt.class);
    }

    static ChallengesFragment sent(ArrangeMatchHistoryActivityKt history) {
        return (ChallengesFragment) ((TabPagerAdapter) ((androidx.viewpager.widget.ViewPager) history.findViewById(R.id.pager)).getAdapter()).getCachedFragment(1);
    }

    static List<String> teamNames(TeamFragment around) {
        List<String> names = new ArrayList<>();
        for (TeamData team : around.teams) names.add(team.getTeamName());
        return names;
    }
}
