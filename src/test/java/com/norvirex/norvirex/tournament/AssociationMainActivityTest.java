package com.norvirex.norvirex.tournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.norvirex.norvirex.LocalMqtt;
import com.norvirex.norvirex.NewsLisAdapter;
import com.norvirex.norvirex.SplashActivity;
import com.norvirex.norvirex.R;
import com.google.gson.JsonObject;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.association.AssociationDetailActivity;
import com.norvirex.norvirex.association.AssociationFragment;
import com.norvirex.norvirex.association.AssociationMembersFragment;
import com.norvirex.norvirex.association.CommonFragmentContainerActivityKt;
import com.norvirex.norvirex.association.MultiLangWhiteLabelActivityKt;
import com.norvirex.norvirex.model.FilterModel;
import com.norvirex.norvirex.model.NewsFeed;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.search.SearchPlayerAdapter;
import com.norvirex.norvirex.search.SearchTeamAdapter;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;
import com.norvirex.norvirex.login.SignUpActivity;
import com.norvirex.standin.BackendStandIn;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A guest ("Later" on the sign-up) reaches the association home, with its pages, bottom bar and drawer. */
@RunWith(RobolectricTestRunner.class)
public class AssociationMainActivityTest {

    @BeforeClass
    public static void startStandIn() throws IOException {
        BackendStandIn.startInProcess();
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void guestUsesTheAssociationHome() throws Exception {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        signUp.findViewById(R.id.btnLater).performClick();
        Intent next = shadowOf(signUp).getNextStartedActivity();
        assertEquals(AssociationMainActivity.class.getName(), next.getComponent().getClassName());

        AssociationMainActivity home = Robolectric.buildActivity(AssociationMainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the first page (the association's tournaments) is shown, and the centre button opens My Cricket
        assertEquals(0, home.viewPager.getCurrentItem());
        assertNotNull(home.tournamentFragment);
        RecyclerView tournaments = home.tournamentFragment.requireView().findViewById(R.id.recycle_tournament);
        TournamentFlow.waitFor(() -> tournaments.getAdapter().getItemCount() > 0 && home.tournamentFragment.getFilterOptions() != null);
        assertEquals("City Winter Cup", ((TournamentAdapter) tournaments.getAdapter()).getData().get(0).getName());
        // its filter offers the years its tournaments start in
        home.openFilter();
        List<FilterModel> years = shadowOf(home).getNextStartedActivity().getParcelableArrayListExtra("associations_years");
        assertEquals("2026", years.get(0).getName());
        home.fabCenter.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, home.viewPager.getCurrentItem());
        assertNotNull(home.myCricketFragment);
        BottomNavigationView bottom = home.findViewById(R.id.navigation);
        assertEquals(home.getString(R.string.my_cricket), bottom.getMenu().findItem(R.id.action_my_cricket).getTitle().toString());
        // the drawer's About us opens the association's about-us page
        NavigationView drawer = home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.navAbousUs));
        Intent about = shadowOf(home).getNextStartedActivity();
        assertEquals(CommonFragmentContainerActivityKt.class.getName(), about.getComponent().getClassName());
        assertEquals(CommonFragmentContainerActivityKt.ContentType.ABOUT_US, about.getSerializableExtra("Content Type"));

        // the drawer's Grounds lists the association's grounds
        home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.navGround));
        GroundListingActivityKt grounds = Robolectric.buildActivity(GroundListingActivityKt.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView list = grounds.findViewById(R.id.rvMatches);
        TournamentFlow.waitFor(() -> list.getAdapter() != null && !((GroundListingAdapterKt) list.getAdapter()).getData().isEmpty());
        assertEquals("Riverside Ground", ((GroundListingAdapterKt) list.getAdapter()).getData().get(0).getName());
        // on a phone's screen the list has room and its first row shows the ground's name
        TournamentFlow.settle();
        assertTrue(list.getHeight() > 0);
        android.widget.TextView name = list.getChildAt(0).findViewById(R.id.txt_name);
        assertTrue(name.isShown() && name.getHeight() > 0);
        assertEquals("Riverside Ground", name.getText().toString());
    }

    /** The drawer's Teams, Players and Leaderboard open the association's page at its teams, players and leaderboard. */
    @Test
    public void drawerOpensTheAssociationsTeamsPlayersAndLeaderboard() throws Exception {
        JsonObject team = new JsonObject();
        team.addProperty("team_name", "Western Colts");
        team.addProperty("association_id", 1);
        JsonObject stored = BackendStandIn.startInProcess().getStore().add("team", team);
        stored.addProperty("team_id", stored.get("id").getAsInt());
        String teamId = stored.get("id").getAsString();
        JsonObject player = new JsonObject();
        player.addProperty("name", "Meera Joshi");
        player.addProperty("association_id", 1);
        BackendStandIn.startInProcess().getStore().add("player", player);
        AssociationMainActivity home = Robolectric.buildActivity(AssociationMainActivity.class).setup().get();
        NavigationView drawer = home.findViewById(R.id.nav_view);

        home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.navTeams));
        AssociationDetailActivity teamsPage = Robolectric.buildActivity(AssociationDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        AssociationMembersFragment teams = (AssociationMembersFragment) teamsPage.pagerAdapter.getItem(((ViewPager) teamsPage.findViewById(R.id.viewPager)).getCurrentItem());
        TournamentFlow.waitFor(() -> teams.list.getAdapter() != null && !((SearchTeamAdapter) teams.list.getAdapter()).getData().isEmpty());
        List<String> teamNames = new ArrayList<>();
        for (Team t : ((SearchTeamAdapter) teams.list.getAdapter()).getData()) teamNames.add(t.getName());
        assertTrue(teamNames.contains("Western Colts"));
        TournamentFlow.tapRow(teams.list, teamNames.indexOf("Western Colts"));
        assertEquals(teamId, TournamentFlow.started(teamsPage, TeamDetailProfileActivity.class, false).getStringExtra("teamId"));

        home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.navPlayer));
        AssociationDetailActivity playersPage = Robolectric.buildActivity(AssociationDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        AssociationMembersFragment players = (AssociationMembersFragment) playersPage.pagerAdapter.getItem(((ViewPager) playersPage.findViewById(R.id.viewPager)).getCurrentItem());
        TournamentFlow.waitFor(() -> players.list.getAdapter() != null && !((SearchPlayerAdapter) players.list.getAdapter()).getData().isEmpty());
        List<String> playerNames = new ArrayList<>();
        for (Player p : ((SearchPlayerAdapter) players.list.getAdapter()).getData()) playerNames.add(p.getName());
        assertTrue(playerNames.contains("Meera Joshi"));
        assertFalse(playerNames.contains("Western Colts"));

        home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.navLeaderboard));
        AssociationDetailActivity board = Robolectric.buildActivity(AssociationDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        LeaderBoardFragment leaderboard = (LeaderBoardFragment) board.pagerAdapter.getItem(((ViewPager) board.findViewById(R.id.viewPager)).getCurrentItem());
        TournamentFlow.waitFor(() -> leaderboard.battingFragment != null && !leaderboard.battingFragment.leaderboardList.isEmpty());
        assertFalse(leaderboard.battingFragment.leaderboardList.isEmpty());
        // the page's first tab lists the association's tournaments
        TournamentFragment tournaments = (TournamentFragment) board.pagerAdapter.getItem(0);
        TournamentFlow.waitFor(() -> !tournaments.tournamentList.isEmpty());
        assertEquals("City Winter Cup", tournaments.tournamentList.get(0).getName());
    }

    static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(30);
        }
    }

    /** The app's association from the drawer: its about us, its representatives and its contacts (from the app's config). */
    @Test
    public void drawerOpensTheAssociationsPages() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        LocalMqtt.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        AssociationMainActivity home = Robolectric.buildActivity(AssociationMainActivity.class).setup().get();
        NavigationView drawer = home.findViewById(R.id.nav_view);

        home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.navAbousUs));
        CommonFragmentContainerActivityKt about = Robolectric.buildActivity(CommonFragmentContainerActivityKt.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        settle();
        TournamentAboutUsFragment aboutUs = (TournamentAboutUsFragment) about.getSupportFragmentManager().findFragmentById(R.id.layContainer);
        String shown = new String(Base64.decode(shadowOf(aboutUs.web).getLastLoadData().data, Base64.DEFAULT));
        assertTrue(shown.startsWith("The Western Cricket Association runs"));

        home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.navRepresentatives));
        Intent representativesIntent = shadowOf(home).getNextStartedActivity();
        RepresentativesActivity representatives = Robolectric.buildActivity(RepresentativesActivity.class, representativesIntent).setup().get();
        settle();
        TabLayout groups = representatives.findViewById(R.id.tabLayout);
        assertEquals(2, groups.getTabCount());

        home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.navContactUs));
        CommonFragmentContainerActivityKt contact = Robolectric.buildActivity(CommonFragmentContainerActivityKt.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        settle();
        RecyclerView contacts = contact.findViewById(R.id.recyclerView);
        assertEquals(2, contacts.getAdapter().getItemCount());

        // the drawer's News lists the association's news
        home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.navNews));
        CommonFragmentContainerActivityKt news = Robolectric.buildActivity(CommonFragmentContainerActivityKt.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView newsList = news.findViewById(R.id.rvNews);
        TournamentFlow.waitFor(() -> newsList.getAdapter() != null && !((NewsLisAdapter) newsList.getAdapter()).getData().isEmpty());
        List<String> titles = new ArrayList<>();
        for (NewsFeed.News item : ((NewsLisAdapter) newsList.getAdapter()).getData()) titles.add(item.getTitle());
        assertTrue(titles.contains("City Winter Cup fixtures are out"));

        // the drawer's child associations list the association's clubs; one opens its page
        home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.navChildAssociation));
        CommonFragmentContainerActivityKt clubs = Robolectric.buildActivity(CommonFragmentContainerActivityKt.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        AssociationFragment children = (AssociationFragment) clubs.getSupportFragmentManager().findFragmentById(R.id.layContainer);
        TournamentFlow.waitFor(() -> children.associationAdapter != null && !children.associationAdapter.getData().isEmpty());
        assertEquals("Pune District Cricket Club", children.associationAdapter.getData().get(0).getName());
        TournamentFlow.tapRow(children.rvAssociation, 0);
        AssociationDetailActivity club = Robolectric.buildActivity(AssociationDetailActivity.class,
                TournamentFlow.started(clubs, AssociationDetailActivity.class, false)).setup().get();
        TextView name = club.findViewById(R.id.tvAssociationName);
        TournamentFlow.waitFor(() -> name.getText().length() > 0);
        assertEquals("Pune District Cricket Club", name.getText().toString());
    }

    /** The drawer's language screen applies the language it shows as chosen, with no row tapped. */
    @Test
    public void drawerLanguageShownAsChosenIsApplied() throws Exception {
        AssociationMainActivity home = Robolectric.buildActivity(AssociationMainActivity.class).setup().get();
        NavigationView drawer = home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.navChangesLanguage));
        MultiLangWhiteLabelActivityKt languages = Robolectric.buildActivity(MultiLangWhiteLabelActivityKt.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        languages.findViewById(R.id.btnApplyFilter).performClick();
        assertTrue(languages.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(languages).getResultCode());
        assertEquals(languages.getString(R.string.english),
                shadowOf(languages).getResultIntent().getStringExtra("pref_key_app_guide_language"));
    }
}
